/*
 * Represents one moment post with its author id, text, media list, type and time. equals and
 * hashCode use the same four fields: wechat_id, content, timestamp and type. As a result, _id and
 * imageList do not affect equality, and equal objects hash alike in sets or maps. getImageList
 * turns the stored semicolon-separated string into a list.
 */
package com.belnetia.pluginbase.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WechatMomentModel implements Serializable {

    public static final int TYPE_MOMENT_PERMISSION = -1;
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public int _id;
    
    public String wechat_id;

    // 图片或视频列表，以分号相隔
    public String imageList;

    public String content;
    
    public int type;
    
    public long timestamp;


    public WechatMomentModel(){}

    public WechatMomentModel(String wechat_id) {
        this.wechat_id = wechat_id;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj instanceof WechatMomentModel) {
            WechatMomentModel other = (WechatMomentModel) obj;
            return TextUtils.equals(wechat_id, other.wechat_id)
                    && TextUtils.equals(content, other.content)
                    && timestamp == other.timestamp
                    && type == other.type;
        }

        // Reached only when obj is another type, so Object identity applies and the result is
        // false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        int result = wechat_id != null ? wechat_id.hashCode() : 0;
        result = 31 * result + (content != null ? content.hashCode() : 0);
        // Folds the high and low 32 bits of the long timestamp into one int.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + type;
        return result;
    }

    public List<String> getImageList() {
        List<String> fileList = new ArrayList<>();
        // Null or empty input yields a new empty list, never null.
        if (TextUtils.isEmpty(imageList)) {
            return fileList;
        }

        String[] fileNames = imageList.split(";");
        if (fileNames != null && fileNames.length > 0) {
            for (String fileName: fileNames) {
                // Drops empty pieces left by doubled separators; for example, a.jpg;;b.mp4 gives
                // [a.jpg, b.mp4].
                if (TextUtils.isEmpty(fileName)) {
                    continue;
                }
                fileList.add(fileName);
            }
        }

        return fileList;
    }

    @Override
    public String toString() {
        return "[" +
                "wechat_id=" + wechat_id +
                ", content=" + content +
                ", imageList=" + imageList +
                ", type=" + type +
                ", timestamp=" + timestamp +
                "]";
    }
}
