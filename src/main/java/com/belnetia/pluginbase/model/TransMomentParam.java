/*
 * Settings for function type 311: auto-send and auto-delete flags plus a SelectWhoModel describing
 * the audience. The constructor builds the audience model already limited by friend sign, which
 * also sets its select type to friends. get parses JSON or, for empty input, returns defaults with
 * both flags on. save persists the object through PrefsHelper.saveRunParam.
 */
package com.belnetia.pluginbase.model;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.util.PrefsHelper;

public class TransMomentParam extends BaseParamModel {
    private boolean autoSend = true;
    private boolean autoDelete = true;
    private SelectWhoModel selectWhoModel;

    public TransMomentParam() {
        // Every instance made through this constructor, including the empty-input path of get,
        // starts with this non-null audience model.
        selectWhoModel = new SelectWhoModel();

        //默认按好友签名限定范围
        selectWhoModel.setLimitScope(SelectWhoModel.Limit_Scope_Friend_Sign);
    }

    public static TransMomentParam get(String str) {
        if (TextUtils.isEmpty(str)) {
            TransMomentParam paramModel = new TransMomentParam();
            paramModel.setFuncType(311);
            paramModel.setAutoSend(true);
            paramModel.setAutoDelete(true);
            return paramModel;
        }
        return JSON.parseObject(str, TransMomentParam.class);
    }

    @Override
    public int getFuncType() {
        return 311;
    }

    public SelectWhoModel getSelectWhoModel() {
        return selectWhoModel;
    }

    public boolean isAutoDelete() {
        return autoDelete;
    }

    public boolean isAutoSend() {
        return autoSend;
    }

    @Override
    public void save(Context context) {
        PrefsHelper.saveRunParam(context, getFuncType(), this);
    }

    public void setAutoDelete(boolean autoDelete) {
        this.autoDelete = autoDelete;
    }

    public void setAutoSend(boolean autoSend) {
        this.autoSend = autoSend;
    }

    public void setSelectWhoModel(SelectWhoModel selectWhoModel) {
        this.selectWhoModel = selectWhoModel;
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
