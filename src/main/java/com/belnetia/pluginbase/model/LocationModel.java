/*
 * Describes where a view node sits, by names of its parent, itself and a child, plus a sign for
 * the node; compare decides whether two such descriptions point at the same node.
 */
package com.belnetia.pluginbase.model;

import android.text.TextUtils;

import java.io.Serializable;

public class LocationModel implements Serializable {
    public String frontName;    // 父节点 View
    public String currentName;  // 当前实际节点
    public String afterName;    // 子节点 用于在输入框中查找
    public String currentSign;   // 当前节点的标识，当父节点发生变化时用于判断当前节点是否发生了变化。（主要是当前节点的ViewId都是相同的），如果当前节点发生发生变化，则清空所有位置信息，在重新查找；

    public LocationModel() {
    }

    public LocationModel(String frontName, String currentName, String afterName, String currentSign) {
        this.frontName = frontName;
        this.currentName = currentName;
        this.afterName = afterName;
        this.currentSign = currentSign;
    }

    /**
     * currentSign and currentName must match exactly, with two nulls counting as equal under
     * TextUtils.equals; frontName and afterName only must match when both sides are non-empty, so
     * an empty value acts as a wildcard. Example: fronts "A" and "B" fail, fronts "" and "B" pass.
     * locationModel must not be null.
     */
    public boolean compare(LocationModel locationModel) {
        boolean result = TextUtils.equals(this.currentSign, locationModel.currentSign)
                && TextUtils.equals(this.currentName,locationModel.currentName)
                && (TextUtils.isEmpty(this.frontName) ||TextUtils.isEmpty(locationModel.frontName) || TextUtils.equals(this.frontName,locationModel.frontName))
                && (TextUtils.isEmpty(this.afterName) ||TextUtils.isEmpty(locationModel.afterName) || TextUtils.equals(this.afterName,locationModel.afterName));

        return result;
    }

    @Override
    public String toString() {
        return "LocationModel{" +
                "frontName='" + frontName + '\'' +
                ", currentName='" + currentName + '\'' +
                ", afterName='" + afterName + '\'' +
                ", currentSign='" + currentSign + '\'' +
                '}';
    }
}
