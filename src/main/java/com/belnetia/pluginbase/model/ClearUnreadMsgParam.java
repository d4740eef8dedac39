package com.belnetia.pluginbase.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.util.PrefsHelper;

public class ClearUnreadMsgParam extends BaseParamModel {
    public ClearUnreadMsgParam() {
        super();
    }

    public static ClearUnreadMsgParam get(Context pContext, int funcType) {
        return PrefsHelper.getRunParamOfClass(pContext, funcType, ClearUnreadMsgParam.class);
    }

    public static ClearUnreadMsgParam get(String s) {
        // Null or empty input yields a default instance rather than null.
        if (TextUtils.isEmpty(s)) {
            ClearUnreadMsgParam model = new ClearUnreadMsgParam();
            model.setFuncType(1001);
            return model;
        } else {
            return JSON.parseObject(s, ClearUnreadMsgParam.class);
        }
    }

    @Override
    public void save(Context context) {
        // The storage key comes from getFuncType(), which always returns 221 whatever was passed
        // to setFuncType.
        PrefsHelper.saveRunParam(context, getFuncType(), this);
    }

    @Override
    public int getFuncType() {
        return 221;
    }
}
