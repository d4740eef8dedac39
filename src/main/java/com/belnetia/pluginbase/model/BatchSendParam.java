/*
 * Holds the settings for a bulk-send task: the content type from the Batch_Send_* codes, the text
 * mode, the loop period and count, the search style, the recipient count, the pictures, extra
 * messages, the card id, the selection model and the forward mode. Static helpers turn those
 * integer codes into Chinese labels, titles and HTML instructions, and fall back when a code is
 * unknown. get(String) rebuilds an instance from the JSON that toString writes with fastjson, and
 * save stores it through PrefsHelper under the function type inherited from the base class.
 */
package com.belnetia.pluginbase.model;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class BatchSendParam extends BaseParamModel {
    /**
     * Content type codes kept in sendType. getIntro, getTitle and getSubtitle switch on these, and
     * any code without a case there yields an empty string.
     */
    public static final int Batch_Send_Pic = 2101;       // 图片群发
    public static final int Batch_Send_Video = 2201;     // 短视频群发
    public static final int Batch_Send_Card = 2301;      // 名片群发
    public static final int Batch_Send_link = 2401;      // 链接群发
    public static final int Batch_Send_Small_program = 2501;  // 小程序群发
    public static final int Batch_Send_Official = 2601;  // 公众号群发
    public static final int Batch_Send_Favorite = 2701;  // 收藏
    public static final int Batch_Send_Channel = 2801;   // 视频号

    /**
     * Text mode codes kept in textSendType and turned into labels by getTextSendType.
     */
    public static final int Text_Send_One = 1;   // 文本文字：单条
    public static final int Text_Send_Random = 2; // 文本文字：随机1条
    public static final int Text_Send_Three = 3;  // 文本文字：3条

    /**
     * Unknown codes fall into default together with Text_Send_One, so 0 or 7 both give the
     * single-text label.
     */
    public static String getTextSendType(int textSendType) {
        switch (textSendType) {
            case Text_Send_Random:
                return "随机一条文字";
            case Text_Send_Three:
                return "多条文字";
            case Text_Send_One:
            default:
                return "单条文字";
        }
    }

    //region 搜索方式参数类==================================================================//
    public static final int Seek_Style_By_Search = 1;  // 搜索找
    public static final int Seek_Style_By_Scan = 2; // 翻页找

    /**
     * Unlike getTextSendType there is no default label: an unknown code such as 5 gives the
     * fallback prefix with the number appended, "未确定_5".
     */
    public static String getSeekStyleText(int seekType) {
        switch (seekType) {
            case Seek_Style_By_Search:
                return "搜索找";
            case Seek_Style_By_Scan:
                return "翻页找";
        }
        return "未确定_" + seekType;
    }

    /**
     * Picks the heading for the search-style choice from a function type code. 202 gets the
     * find-friend heading, 203 the find-group heading, and any other code gets the same
     * prefix-plus-number fallback.
     */
    public static String getSeekStyleTitle(int funcType) {
        switch (funcType) {
            case 202:
                return "找好友方式";
            case 203:
                return "找群方式";
        }
        return "未确定_" + funcType;
    }
    //endregion

    //region 转发系列参数==================================================================//
    public static final int Transmit_Type_Each = 1;     // 逐一转发
    public static final int Transmit_Type_Comb = 2;     // 合并转发

    /**
     * 群发内容Id
     */
    private int sendType = Batch_Send_Pic;

    /**
     * 群发文字类型：单条，三条，多条
     */
    private int textSendType = Text_Send_One;

    /**
     * 循环周期：单位分钟
     */
    private int loopMinutes = 10;

    /**
     * 循环次数
     */
    private int loopTimes = 1;

    /**
     * 搜索方式：1：搜索找，2：翻页找
     */
    private int seekStyle = Seek_Style_By_Search;

    /**
     * 群发人数
     */
    private int sendCount = 40;

    /**
     * 图片列表
     */
    private List<String> picList;

    /**
     * 循环发送
     */
    private boolean loopSend;

    /**
     * 消息
     */
    private String message2;
    /**
     * Second and third texts. The first message comes from the inherited getMessage, which is the
     * only text that getMaxSendNum counts.
     */
    private String message3;

    /**
     * 是否使用昵称
     */
    private boolean useNick;

    /**
     * 名片微信号
     */
    private String cardWxid;

    /**
     * 查询方式
     */
    private SelectWhoModel selectWhoModel;

    /**
     * 转发方式：逐一：Each，合并：Comb
     */
    private int transmitType = Transmit_Type_Each;

    //region 构造器==================================================================//
    public BatchSendParam() {
        // Each instance starts with its own selection model whose limit scope is 10, so
        // getSelectWhoModel is non-null until a setter replaces it.
        selectWhoModel = new SelectWhoModel();
        selectWhoModel.setLimitScope(10);
    }
    //endregion

    //region get/set==================================================================//
    public int getSendType() {
        return sendType;
    }

    public int getTextSendType() {
        return textSendType;
    }

    public int getLoopMinutes() {
        return loopMinutes;
    }

    public int getLoopTimes() {
        return loopTimes;
    }

    public String getMessage2() {
        return message2;
    }

    public String getMessage3() {
        return message3;
    }

    public int getSeekStyle() {
        return seekStyle;
    }

    public int getSendCount() {
        return sendCount;
    }

    public List<String> getPicList() {
        // The list is created lazily and kept in the field, so hasPic and getMaxSendNum need no
        // null check and anything a caller adds to the result is retained.
        if (picList == null) {
            picList = new ArrayList<>();
        }
        return picList;
    }

    public int getMaxSendNum() {
        // Counts one send per picture plus one for the text when getMessage is non-empty. Three
        // pictures and a message give 4; no pictures and an empty message give 0.
        return getPicList().size() + (TextUtils.isEmpty(getMessage())?0:1);
    }

    public boolean isLoopSend() {
        return loopSend;
    }

    public boolean isUseNick() {
        return useNick;
    }

    public String getCardWxid() {
        return cardWxid;
    }

    public SelectWhoModel getSelectWhoModel() {
        return selectWhoModel;
    }

    public int getTransmitType() {
        return transmitType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public void setTextSendType(int sendTextType) {
        this.textSendType = sendTextType;
    }

    public void setLoopMinutes(int loopMinutes) {
        this.loopMinutes = loopMinutes;
    }

    public void setLoopTimes(int loopTimes) {
        this.loopTimes = loopTimes;
    }

    public void setMessage2(String message2) {
        this.message2 = message2;
    }

    public void setMessage3(String message3) {
        this.message3 = message3;
    }

    public void setSeekStyle(int seekStyle) {
        this.seekStyle = seekStyle;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public void setLoopSend(boolean loopSend) {
        this.loopSend = loopSend;
    }

    public void setUseNick(boolean useNick) {
        this.useNick = useNick;
    }

    public void setCardWxid(String cardWxid) {
        this.cardWxid = cardWxid;
    }

    public void setSelectWhoModel(SelectWhoModel selectWhoModel) {
        this.selectWhoModel = selectWhoModel;
    }

    public void setTransmitType(int transmitType) {
        this.transmitType = transmitType;
    }
    //endregion

    //region toString==================================================================//
    public static BatchSendParam get(String s) {
        // Null or empty text returns null instead of a default instance, unlike the get(String) of
        // the other param classes, so callers must check the result.
        if (TextUtils.isEmpty(s)) {
            return null;
        } else {
            return JSON.parseObject(s, BatchSendParam.class);
        }
    }

    @Override
    @NonNull
    public String toString() {
        // fastjson serialises through the public getters, so this also calls getPicList, which
        // creates an empty list if none existed.
        return JSON.toJSONString(this);
    }
    //endregion

    public boolean hasPic() {
        return getPicList().size() > 0;
    }

    @Override
    public void save(Context context) {
        // Keyed by the inherited getFuncType(), whereas the other param classes override it with a
        // fixed code.
        PrefsHelper.saveRunParam(context, getFuncType(), this);
    }

    public static String getIntro(int sendType) {
        // Returns HTML steps, with <br> breaks and a red font tag, for link, video, mini program,
        // official account, favourite and channel sends. Picture, card and unknown codes get an
        // empty string.
        String ret = "";
        switch (sendType) {
            case Batch_Send_link:
            case Batch_Send_Video:
            case Batch_Send_Small_program:
            case Batch_Send_Official:
                ret = "1、进入微信好友聊天页<br>2、确保发送的内容在聊天页面的<font color='#FF0000'>最后一条</font>";
                break;
            case Batch_Send_Favorite:
                ret = "1、请进入<font color='#FF0000'>微信 - 我的 - 收藏<br></font>2、发送收藏的<font color='#FF0000'>第一条</font>";
                break;
            case Batch_Send_Channel:
                ret = "1、请进入微信好友聊天页<br>2、确保发送的内容在聊天页面的<font color='#FF0000'>最后一条";
                break;
        }
        return ret;
    }

    public static String getTitle(int sendType) {
        // Every type except Batch_Send_Pic has a title here; picture and unknown codes return an
        // empty string.
        String ret = "";
        switch (sendType) {
            case Batch_Send_link:
                ret = "链接群发";
                break;
            case Batch_Send_Video:
                ret = "视频群发";
                break;
            case Batch_Send_Card:
                ret = "名片群发";
                break;
            case Batch_Send_Small_program:
                ret = "群发小程序";
                break;
            case Batch_Send_Official:
                ret = "群发公众号";
                break;
            case Batch_Send_Favorite:
                ret = "群发收藏";
                break;
            case Batch_Send_Channel:
                ret = "群发视频号";
                break;
        }
        return ret;
    }

    public static String getSubtitle(int sendType) {
        // Same mapping as getTitle, but it returns only the content noun for each type.
        String ret = "";
        switch (sendType) {
            case Batch_Send_link:
                ret = "链接";
                break;
            case Batch_Send_Video:
                ret = "视频";
                break;
            case Batch_Send_Card:
                ret = "名片";
                break;
            case Batch_Send_Small_program:
                ret = "小程序";
                break;
            case Batch_Send_Official:
                ret = "公众号";
                break;
            case Batch_Send_Favorite:
                ret = "收藏";
                break;
            case Batch_Send_Channel:
                ret = "视频号";
                break;
        }
        return ret;
    }
}
