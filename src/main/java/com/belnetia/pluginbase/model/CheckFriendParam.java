/*
 * Settings for function 1001, holding only whether the friend name is needed. They are read from
 * PrefsHelper by function type or parsed from JSON text, and written back with save.
 */
package com.belnetia.pluginbase.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.util.PrefsHelper;

public class CheckFriendParam extends BaseParamModel{
    private boolean needFriendName = false;

    public CheckFriendParam() {
        super();
    }

    public static CheckFriendParam get(Context pContext, int funcType) {
        return PrefsHelper.getRunParamOfClass(pContext, funcType, CheckFriendParam.class);
    }

    public static CheckFriendParam get(String s) {
        // Null or empty text yields a fresh instance tagged with function 1001 instead of null, so
        // callers get a usable object with needFriendName false.
        if (TextUtils.isEmpty(s)) {
            CheckFriendParam model = new CheckFriendParam();
            model.setFuncType(1001);
            return model;
        } else {
            return JSON.parseObject(s, CheckFriendParam.class);
        }
    }

    @Override
    public void save(Context context) {
        // Stored under 1001, because getFuncType below always returns that value.
        PrefsHelper.saveRunParam(context, getFuncType(), this);
    }

    @Override
    public int getFuncType() {
        return 1001;
    }

    public boolean isNeedFriendName() {
        return needFriendName;
    }

    public void setNeedFriendName(boolean needFriendName) {
        this.needFriendName = needFriendName;
    }
}
