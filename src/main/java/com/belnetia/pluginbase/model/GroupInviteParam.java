/*
 * Invite parameters for function type 421, holding one SelectWhoModel that the constructor gives a
 * limit scope of 11. get(String) parses JSON, or returns a fresh instance with the type set when
 * the input is empty. get(Context) reads the stored instance through PrefsHelper, and save stores
 * it under the same constant.
 */
package com.belnetia.pluginbase.model;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.util.PrefsHelper;

public class GroupInviteParam extends BaseParamModel {

    private static final int Func_Type = 421;

    private SelectWhoModel selectWhoModel;

    public GroupInviteParam() {
        selectWhoModel = new SelectWhoModel();
        selectWhoModel.setLimitScope(11);
    }

    public static GroupInviteParam get(String paramString) {
        // Empty or null input still yields a usable instance, with its SelectWhoModel and function
        // type already set.
        if (TextUtils.isEmpty(paramString)) {
            GroupInviteParam groupInviteParam = new GroupInviteParam();
            groupInviteParam.setFuncType(Func_Type);
            return groupInviteParam;
        } else {
            return JSON.parseObject(paramString, GroupInviteParam.class);
        }
    }

    public static GroupInviteParam get(Context context) {
        return PrefsHelper.getRunParamOfClass(context, Func_Type, GroupInviteParam.class);
    }


    public SelectWhoModel getSelectWhoModel() {
        return selectWhoModel;
    }

    @Override
    public void save(Context context) {
        // Uses the constant directly; getFuncType returns the same value.
        PrefsHelper.saveRunParam(context, Func_Type, this);
    }

    public void setSelectWhoModel(SelectWhoModel selectWhoModel) {
        this.selectWhoModel = selectWhoModel;
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    @Override
    public int getFuncType() {
        return Func_Type;
    }

}
