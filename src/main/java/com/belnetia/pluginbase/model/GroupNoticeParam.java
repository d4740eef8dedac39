/*
 * Settings for function 401, holding one SelectWhoModel, serialized with fastjson and stored
 * through PrefsHelper.saveRunParam.
 */
package com.belnetia.pluginbase.model;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.util.PrefsHelper;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GroupNoticeParam extends BaseParamModel {
    private SelectWhoModel selectWhoModel;

    public GroupNoticeParam() {
        this.selectWhoModel = new SelectWhoModel();
        // Every newly constructed param limits the selection scope to 12.
        this.selectWhoModel.setLimitScope(12);
    }
    public static GroupNoticeParam get(String string) {
        GroupNoticeParam param ;
        if (TextUtils.isEmpty(string)) {
            param = new GroupNoticeParam();
            // Only the fresh default has funcType set here; a parsed instance keeps whatever its
            // JSON held, though getFuncType below returns 401 either way.
            param.setFuncType(401);
        } else {
            param = JSON.parseObject(string, GroupNoticeParam.class);
        }

        return param;
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    @Override
    public void save(Context context) {
        PrefsHelper.saveRunParam(context, getFuncType(), this);
    }

    @Override
    public int getFuncType() {
        return 401;
    }
}
