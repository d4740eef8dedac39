/*
 * Run data for function type 1003. get rebuilds it from a JSON string and toString turns it back
 * into JSON. save hands it, together with that type, to PrefsHelper.saveRunData.
 */
package com.belnetia.pluginbase.model;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.util.PrefsHelper;

public class GroupCheckData extends BaseData<GroupCheckParam> {

    public static GroupCheckData get(String dataString) {
        // An empty or null string gives a fresh instance instead of null.
        if (TextUtils.isEmpty(dataString)) {
            return new GroupCheckData();
        } else {
            return JSON.parseObject(dataString, GroupCheckData.class);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    /**
     * Always reports false, whatever the object holds.
     */
    @Override
    public boolean executed() {
        return false;
    }

    @Override
    public void save(Context context) {
        PrefsHelper.saveRunData(context, getFuncType(), this);
    }

    @Override
    public int getFuncType() {
        return 1003;
    }
}
