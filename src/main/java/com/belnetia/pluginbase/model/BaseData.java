package com.belnetia.pluginbase.model;

import androidx.annotation.NonNull;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import app.util.PrefsHelper;

import java.io.Serializable;

/**
 * Progress of one function run, saved through PrefsHelper under funcType. reset clears it for a
 * new run.
 */
public abstract class BaseData<P> implements Serializable {
    /**
     * Key used by save. It is -1 until a subclass constructor sets it, and it is separate from the
     * abstract getFuncType.
     */
    private int funcType = -1;

    private int startIndex;

    private P baseParamModel;//继承类型参数对象

    public P getBaseParamModel() {
        return baseParamModel;
    }

    public void setBaseParamModel(P baseParamModel) {
        this.baseParamModel = baseParamModel;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    public abstract int getFuncType();

    public abstract boolean executed();

    private boolean finished = false;//整个任务是否运行完成

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void reset() {
        finished = false;
    }

    public static <D extends BaseData> D get(Context context, int funcType, Class<D> dataClass) {
        return PrefsHelper.getRunData(context, funcType, dataClass);
    }

    public void save(Context context) {
        PrefsHelper.saveRunData(context, funcType, this);
    }

    @NonNull
    @Override
    public String toString() {
        // WriteMapNullValue keeps null fields in the JSON instead of leaving them out.
        return JSON.toJSONString(this, SerializerFeature.WriteMapNullValue);
    }
}
