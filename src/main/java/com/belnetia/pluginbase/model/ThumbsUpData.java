/*
 * Run-state record for function type 301 that collects a set of strings and is persisted through
 * PrefsHelper.saveRunData. get parses it from JSON and falls back to an empty instance for null or
 * empty input. executed reports true once at least one entry is recorded.
 */
package com.belnetia.pluginbase.model;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.util.PrefsHelper;

import java.util.HashSet;
import java.util.Set;

public class ThumbsUpData extends BaseData<ThumbsUpParam> {

    /**
     * Created lazily by getThumbsUps, so a null here from parsing or from setThumbsUps(null)
     * becomes an empty set on the next read.
     */
    private Set<String> thumbsUps;

    public ThumbsUpData() {
        super.setFuncType(301);
    }

    public static ThumbsUpData get(String json) {
        if (TextUtils.isEmpty(json)) return new ThumbsUpData();
        return JSON.parseObject(json, ThumbsUpData.class);
    }

    @Override
    public boolean executed() {
        // Goes through getThumbsUps, so a missing set counts as empty and returns false instead of
        // throwing.
        return getThumbsUps().size() > 0;
    }

    @Override
    public int getFuncType() {
        return 301;
    }

    public Set<String> getThumbsUps() {
        if (this.thumbsUps == null) this.thumbsUps = new HashSet<>();
        return thumbsUps;
    }

    @Override
    public void save(Context context) {
        PrefsHelper.saveRunData(context, getFuncType(), this);
    }

    public void setThumbsUps(Set<String> thumbsUps) {
        this.thumbsUps = thumbsUps;
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
