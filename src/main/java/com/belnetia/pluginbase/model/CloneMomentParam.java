/*
 * Settings for function 312: a date-range choice like CleanMomentParam's, how many items to clone,
 * which content type to clone, and a selection model created with limit scope 11. getRealStartDate
 * and getRealEndDate resolve the date choice into concrete bounds. get(String), toString and save
 * move the settings to and from JSON and PrefsHelper.
 */
package com.belnetia.pluginbase.model;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.util.DateUtils;
import app.util.PrefsHelper;

import java.util.Date;

public class CloneMomentParam extends BaseParamModel {
    /**
     * Date type codes: 0 is all time, 1 and 3 are the recent presets, and 10 is custom and uses
     * startDate and endDate.
     */
    public static final int Date_Type_0 = 0;
    public static final int Date_Type_1 = 1;
    public static final int Date_Type_3 = 3;
    public static final int Date_Type_10 = 10;

    /**
     * Content type codes kept in contentType. Content_Type_Unknow at -1 lies outside the 0 to 4
     * range used by the others.
     */
    public static final int Content_Type_All = 0;
    public static final int Content_Type_Pic = 1;
    public static final int Content_Type_Video = 2;
    public static final int Content_Type_Text = 3;
    public static final int Content_Type_Channel = 4;

    public static final int Content_Type_Unknow = -1;

    /**
     * Clone count choices kept in cloneCountType; the code equals the count for 1, 2 and 5, and 10
     * stands for the larger option.
     */
    public static final int Content_Count_One = 1;
    public static final int Content_Count_Two = 2;
    public static final int Content_Count_Five = 5;
    public static final int Content_Count_More = 10;

    //region 属性参数==================================================================//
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

    /**
     * 克隆数量
     */
    private int cloneCountType = Content_Count_One;

    /**
     * 内容类型
     */
    private int contentType = Content_Type_All;

    /**
     * 查询方式
     */
    private SelectWhoModel selectWhoModel;

    //endregion

    //region 构造器==================================================================//
    public CloneMomentParam() {
        // Each instance starts with its own selection model whose limit scope is 11, whereas
        // BatchSendParam uses 10.
        selectWhoModel = new SelectWhoModel();
        selectWhoModel.setLimitScope(11);
    }

    public static CloneMomentParam get(String s) {
        if (TextUtils.isEmpty(s)) {
            // Empty text yields function 312 with all dates and all content types; the constructor
            // has already created the selection model.
            CloneMomentParam model = new CloneMomentParam();
            model.setFuncType(312);
            model.setDateType(Date_Type_0);
            model.setContentType(Content_Type_All);
            return model;
        } else {
            return JSON.parseObject(s, CloneMomentParam.class);
        }
    }
    //endregion

    //region get/set==================================================================//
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
        // Recomputed on each call. An unknown code returns the previous startRealDate (null if
        // never set), all time starts at the epoch, and custom uses startDate as given.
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
                startRealDate = new Date(0);
                break;
        }
        return startRealDate;
    }

    public Date getRealEndDate() {
        switch (dateType) {
            case Date_Type_0:
            case Date_Type_1:
            case Date_Type_3:
                // The presets and all time end at the moment of the call, unlike CleanMomentParam,
                // which adds a day, so anything dated after this call is outside the range.
                endRealDate = new Date();
                break;
            case Date_Type_10:
                // 86399 seconds moves a custom end date at 00:00:00 to 23:59:59 of that day, so
                // the whole end day is included.
                endRealDate = DateUtils.addSeconds(endDate, 24 * 3600 - 1);
                break;
        }
        return endRealDate;
    }

    public int getCloneCountType() {
        return cloneCountType;
    }

    public void setCloneCountType(int cloneCountType) {
        this.cloneCountType = cloneCountType;
    }

    public SelectWhoModel getSelectWhoModel() {
        return selectWhoModel;
    }

    public void setSelectWhoModel(SelectWhoModel selectWhoModel) {
        this.selectWhoModel = selectWhoModel;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
    //endregion

    //region toString==================================================================//
    @Override
    @NonNull
    public String toString() {
        // fastjson serialises through the getters, so the output also carries realStartDate and
        // realEndDate as computed at the moment of the call.
        return JSON.toJSONString(this);
    }
    //endregion

    @Override
    public void save(Context context) {
        // Keyed by getFuncType(), which is fixed to 312 below.
        PrefsHelper.saveRunParam(context, getFuncType(), this);
    }

    @Override
    public int getFuncType() {
        return 312;
    }
}
