package com.belnetia.pluginbase.model;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;

import app.util.PrefsHelper;

/**
 * Settings shared by every function's run parameters; each subclass decides how to save.
 */
public abstract class BaseParamModel {
    /**
     * -1 is the unset default.
     */
    private int maxCount = -1;//添加次数
    private int funcType = -1;//功能类型
    /**
     * Default waits are 5 and 10 seconds. Nothing keeps startSecond at or below endSecond.
     */
    private int startSecond = 5;//开始等待时间
    private int endSecond = 10;//结束等待时间
    private String message;//私聊信息
    private int period = 0;//好友周期

    public BaseParamModel() {
        maxCount = -1;
        funcType = -1;
        message = "";
        period = 0;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getFuncType() {
        return funcType;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    public abstract void save(Context context);

    public static <T extends BaseParamModel> T get(Context context, int funcType) {
        return PrefsHelper.getRunParam(context, funcType);
    }

    public static <T extends BaseParamModel> T get(String param) {
        if (TextUtils.isEmpty(param))
            return null;
        return JSON.parseObject(param, new TypeReference<T>() {
        });
    }

    public static <T extends BaseParamModel> T get(Context context, int funcType, Class<T> cls) {
        return PrefsHelper.getRunParamOfClass(context, funcType, cls);
    }

    /**
     * Null or empty text gives null rather than a default instance.
     */
    public static <T extends BaseParamModel> T get(String param, Class<T> cls) {
        if (TextUtils.isEmpty(param))
            return null;
        return JSON.parseObject(param, cls);
    }

    @NonNull
    @Override
    public String toString() {
        // WriteMapNullValue writes unset fields as null instead of leaving them out, for example
        // "message":null when message was set to null.
        return JSON.toJSONString(this, SerializerFeature.WriteMapNullValue);
    }

    public int getStartSecond() {
        return startSecond;
    }

    public void setStartSecond(int startSecond) {
        this.startSecond = startSecond;
    }

    public int getEndSecond() {
        return endSecond;
    }

    public void setEndSecond(int endSecond) {
        this.endSecond = endSecond;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
