/*
 * Run-state record for function type 311; it carries no fields of its own, and executed always
 * returns false.
 */
package com.belnetia.pluginbase.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

public class TransMomentData extends BaseData<TransMomentParam> {
    public TransMomentData() {
        super.setFuncType(311);
    }

    @Override
    public boolean executed() {
        return false;
    }

    @Override
    public int getFuncType() {
        return 311;
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
