/*
 * Date-range settings for function 313. The date type chooses all time, the last one day, the last
 * three days, or a custom startDate and endDate, and getRealStartDate and getRealEndDate turn that
 * choice into concrete bounds. get(String) builds defaults or parses JSON, while toString and save
 * go the other way.
 */
package com.belnetia.pluginbase.model;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.util.DateUtils;
import app.util.PrefsHelper;

import java.util.Date;

public class CleanMomentParam extends BaseParamModel {
    /**
     * Date type codes: 0 is all time, 1 and 3 are the recent presets, and 10 is custom and uses
     * startDate and endDate.
     */
    public static final int Date_Type_0 = 0;
    public static final int Date_Type_1 = 1;
    public static final int Date_Type_3 = 3;
    public static final int Date_Type_10 = 10;

    /**
     * 日期类型：全部、近一天、近三天、自定义
     */
    private int dateType = Date_Type_0;
    private Date startDate;
    private Date endDate;

    /**
     * 真实的起始日期
     */
    private Date startRealDate;
    private Date endRealDate;

    public int getDateType() {
        return dateType;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getRealStartDate() {
        // Recomputed on each call. A dateType outside the four codes matches no case and returns
        // whatever startRealDate already held, which is null if it was never computed.
        switch (dateType) {
            case Date_Type_1:
                startRealDate = DateUtils.getDateOffsetFromToday(-1);
                break;
            case Date_Type_3:
                startRealDate = DateUtils.getDateOffsetFromToday(-3);
                break;
            case Date_Type_10:
                startRealDate = startDate;
                break;
            case Date_Type_0:
                // Epoch start, so with the all-time choice every date lies after the lower bound.
                startRealDate = new Date(0);
                break;
        }
        return startRealDate;
    }

    public Date getRealEndDate() {
        switch (dateType) {
            case Date_Type_10:
                // 24 * 3600 - 1 is 86399 seconds, one short of a day, so a custom end date at
                // 00:00:00 becomes 23:59:59 of the same day and the whole day is included.
                endRealDate = DateUtils.addSeconds(endDate, 24 * 3600 - 1);
                break;
            case Date_Type_0:
            case Date_Type_1:
            case Date_Type_3:
                // The presets and all time end a full day after the moment of the call.
                endRealDate = DateUtils.addSeconds(new Date(), 24 * 3600);
                break;
        }
        return endRealDate;
    }

    public static CleanMomentParam get(String s) {
        // Empty text gives function 313 with the all-time date type.
        if (TextUtils.isEmpty(s)) {
            CleanMomentParam model = new CleanMomentParam();
            model.setFuncType(313);
            model.setDateType(Date_Type_0);
            return model;
        } else {
            return JSON.parseObject(s, CleanMomentParam.class);
        }
    }

    @Override
    @NonNull
    public String toString() {
        return JSON.toJSONString(this);
    }

    @Override
    public void save(Context context) {
        PrefsHelper.saveRunParam(context, getFuncType(), this);
    }

    @Override
    public int getFuncType() {
        return 313;
    }
}
