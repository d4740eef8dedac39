/*
 * Run-state holder for function 313 with no fields of its own. It only fixes the function type,
 * reports executed as false and serialises itself to JSON with fastjson.
 */
package com.belnetia.pluginbase.model;

import androidx.annotation.NonNull;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import app.util.PrefsHelper;

public class CleanMomentData extends BaseData<CleanMomentParam>{

    public CleanMomentData() {
        setFuncType(313);
    }

    public static CleanMomentData get(Context pContext, int funcType) {
        return PrefsHelper.getRunData(pContext, funcType, CleanMomentData.class);
    }

    @Override
    public boolean executed() {
        // Always false, so this state never counts as already executed.
        return false;
    }

    @Override
    @NonNull
    public String toString() {
        return JSON.toJSONString(this);
    }

    @Override
    public int getFuncType() {
        return 313;
    }
}
