package com.belnetia.pluginbase.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/**
 * Scroll state saved as JSON per function and group (PrefsHelper.saveScrollData).
 */
public class ScrollDataModel {

    /**
     * Parses the stored JSON; nothing stored gives a new empty model.
     */
    public static ScrollDataModel get(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ScrollDataModel();
        }
        return JSON.parseObject(json, ScrollDataModel.class);
    }
}
