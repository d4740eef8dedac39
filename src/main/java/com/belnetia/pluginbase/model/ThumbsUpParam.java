/*
 * Settings for function type 301, with flags for liking, commenting and running once. get parses
 * JSON, or for empty input returns a default with a max count of 30 and liking on. save writes the
 * object through PrefsHelper.saveRunParam, keyed by the function type.
 */
package com.belnetia.pluginbase.model;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.util.PrefsHelper;

public class ThumbsUpParam extends BaseParamModel {

    /**
     * These initial values also apply to objects built by the no-arg constructor, so a parsed JSON
     * without a field keeps the default shown here.
     */
    private boolean once = false;
    private boolean thumbUp = true;
    private boolean thumbText = false;

    public static ThumbsUpParam get(String str) {
        if (TextUtils.isEmpty(str)) {
            ThumbsUpParam paramModel = new ThumbsUpParam();
            paramModel.setFuncType(301);
            paramModel.setMaxCount(30);
            paramModel.setThumbUp(true);
            return paramModel;
        }
        return JSON.parseObject(str, ThumbsUpParam.class);
    }

    /**
     * Checks the combined case first. With both flags on it returns the like-and-comment label,
     * with one flag on that flag's label, and with neither an empty string.
     */
    public String getLabel() {
        if (isThumbUp() && isThumbText()) return "点赞评论";
        if (isThumbText()) return "自动评论";
        if (isThumbUp()) return "自动点赞";
        return "";
    }

    @Override
    public int getFuncType() {
        return 301;
    }

    public boolean isOnce() {
        return once;
    }

    public boolean isThumbText() {
        return thumbText;
    }

    public boolean isThumbUp() {
        return thumbUp;
    }

    @Override
    public void save(Context context) {
        PrefsHelper.saveRunParam(context, getFuncType(), this);
    }

    public void setOnce(boolean once) {
        this.once = once;
    }

    public void setThumbText(boolean thumbText) {
        this.thumbText = thumbText;
    }

    public void setThumbUp(boolean thumbUp) {
        this.thumbUp = thumbUp;
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
