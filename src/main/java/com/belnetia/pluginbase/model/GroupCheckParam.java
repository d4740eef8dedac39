/*
 * Run parameters for function type 1003. get reads them from JSON, and save stores them through
 * PrefsHelper.saveRunParam under that type.
 */
package com.belnetia.pluginbase.model;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.util.PrefsHelper;

public class GroupCheckParam extends BaseParamModel {

    public static GroupCheckParam get(String paramString) {
        // Unlike GroupCheckData.get, an empty or null string returns null here, so callers must
        // check the result.
        if (TextUtils.isEmpty(paramString)) {
            return null;
        } else {
            return JSON.parseObject(paramString, GroupCheckParam.class);
        }
    }

    @Override
    public void save(Context context) {
        PrefsHelper.saveRunParam(context, getFuncType(), this);
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    /**
     * Fixed at 1003, the same type GroupCheckData reports.
     */
    @Override
    public int getFuncType() {
        return 1003;
    }
}
