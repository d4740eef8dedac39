/*
 * Serializable record of an update's title, notes, download URL, checksum and three int codes,
 * with a toString that prints every field.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;

public class OriginApkBean implements Serializable {
    public String title;   // 标题
    public String content; // 更新内容
    public String url;     // 文件下载URL
    public String md5;     // md5校验数值
    public int state;
    public int versionCode;
    public int type;      // 更新类型

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and ints print bare, so a null String shows as
        // 'null'.
        return "OriginApkBean{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", state=" + state +
                ", versionCode=" + versionCode +
                ", type=" + type +
                '}';
    }
}
