/*
 * Holds the settings for a zombie-detection run: detection source, group name, sign lists,
 * auto-delete, a start and end number, and a SelectWhoModel. Lombok generates the accessors. The
 * object round-trips through fastjson JSON and is saved by PrefsHelper under function type 121.
 */
package com.belnetia.pluginbase.model;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ZombieDetectParam extends BaseParamModel {

    public static final int Use_Moment = 1;
    public static final int Use_Msg = 2;


    private int detectType = Use_Moment; //Use_Moment 或 Use_Msg
    private String groupName;   //群名

    private List<String> scanSignList = new ArrayList<>();
    private List<String> unScanSignList = new ArrayList<>();
    private boolean autoDelete = false; //自动删除开启

    private int startNumber = 1;
    private int endNumber = 200;

    //选择人群
    private SelectWhoModel selectWhoModel;


    public ZombieDetectParam() {
        setDetectType(Use_Moment);
        // Built here so that a freshly constructed instance always has a SelectWhoModel with limit
        // scope 11.
        selectWhoModel = new SelectWhoModel();
        selectWhoModel.setLimitScope(11);
    }


    @Override
    public int getFuncType() {
        return 121;
    }


    @Override
    public void save(Context context) {
        PrefsHelper.saveRunParam(context, getFuncType(), this);
    }


    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }


    public static ZombieDetectParam get(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) {
            // Null or empty text gives null, matching ZombieDetectData.get.
            return null;
        }
        return JSON.parseObject(dataStr, ZombieDetectParam.class);
    }
}
