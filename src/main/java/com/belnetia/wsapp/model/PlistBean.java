/*
 * Holds one listing item's fields for display and can run a countdown for that item. startTimer
 * creates a Timer that runs a PlistCountdownTask every 1000 ms. The task reads isStop and lowers
 * mftime through setMftime, cancelling the Timer once isStop is true or mftime reaches zero. The
 * volatile fields mftime, isShow and isStop are shared between the Timer's background thread and
 * other threads. Setting isStop back to true ends a running countdown on its next tick.
 */
package com.belnetia.wsapp.model;

import android.os.Handler;

import java.io.Serializable;
import java.util.Timer;

public class PlistBean implements Serializable {
    /**
     * docid and DocId, isaudit and IsAudit, and detailimg and DetailImg are separate field pairs
     * with separate accessors; setting one leaves its partner unchanged.
     */
    private int docid;
    private String title;
    private String description; // 描述
    private String wxname;        // 微信名称
    private String phonenum;      // 手机号
    private String logoimg;
    private String qrimg;          // 二维码图片
    private String detailimg;     // 详情图
    private int isaudit;         // 审核状态
    private int isvip;           // 是否是VIP用户
    private String mesg;
    private int clnum;
    private String update;
    private int ishottest;
    /**
     * The task lowers this by one per tick and writes -1000 on expiry. That value is not -1, so a
     * later startTimer call schedules again and the first tick expires at once: -1000 becomes
     * -1001, which is at most zero, so it resets to -1000, cancels and posts.
     */
    public volatile int mftime;          // 剩余秒数，-1 表示不倒计时
    /**
     * isShow is printed by toString but is not read or written anywhere else in this class.
     */
    public volatile boolean isShow;
    /**
     * Starts true, so a task runs only after startTimer clears it.
     */
    public volatile boolean isStop = true; // 倒计时是否停止

    private String Message;
    /**
     * NickName and nickname are distinct fields that both start as the empty string. Only
     * setNickname maps null to empty, so getNickName can return null after setNickName(null).
     */
    private String NickName = "";
    private String city;
    private int lknum;
    private int islike;
    private String nickname = "";
    /**
     * Starts as the string "0" rather than null.
     */
    private String lib = "0";

    private int utype;
    private int fcid;
    private String unionId;
    private int isFollow;
    private String gwxname;
    private String whocansee;
    private int ptype;
    /**
     * remainTime is separate from mftime and takes no part in the countdown.
     */
    private int remainTime;
    private String Detail;
    private String DetailImg;
    private String createTime;
    private int DocId;
    private int IsAudit;
    private String GroupWechatName;

    private int viewNum; //浏览量
    
    public String getCity() {
        return city;
    }

    public int getClnum() {
        return clnum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return Detail;
    }

    public String getDetailImg() {
        return DetailImg;
    }

    public String getDetailimg() {
        return detailimg;
    }

    public int getDocId() {
        return DocId;
    }

    public int getDocid() {
        return docid;
    }

    public int getFcid() {
        return fcid;
    }

    public String getGroupWechatName() {
        return GroupWechatName;
    }

    public String getGwxname() {
        return gwxname;
    }

    public int getIsAudit() {
        return IsAudit;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getIsaudit() {
        return isaudit;
    }

    public int getIshottest() {
        return ishottest;
    }

    public int getIslike() {
        return islike;
    }

    public int getIsvip() {
        return isvip;
    }

    public String getLib() {
        return lib;
    }

    public int getLknum() {
        return lknum;
    }

    public String getLogoimg() {
        return logoimg;
    }

    public String getMesg() {
        return mesg;
    }

    public String getMessage() {
        return Message;
    }

    /**
     * Reads the volatile field, so it sees the latest value the Timer thread wrote.
     */
    public int getMftime() {
        return mftime;
    }

    public String getNickName() {
        return NickName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public int getPtype() {
        return ptype;
    }

    public String getQrimg() {
        return qrimg;
    }

    public int getRemainTime() {
        return remainTime;
    }
    
    public String getTitle() {
        return title;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getUpdate() {
        return update;
    }

    public int getUtype() {
        return utype;
    }

    public int getViewNum() {
        return viewNum;
    }

    public String getWhocansee() {
        return whocansee;
    }

    public String getWxname() {
        return wxname;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClnum(int clnum) {
        this.clnum = clnum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public void setDetailImg(String DetailImg) {
        this.DetailImg = DetailImg;
    }

    public void setDetailimg(String detailimg) {
        this.detailimg = detailimg;
    }

    public void setDocId(int DocId) {
        this.DocId = DocId;
    }

    public void setDocid(int docid) {
        this.docid = docid;
    }

    public void setFcid(int fcid) {
        this.fcid = fcid;
    }

    public void setGroupWechatName(String GroupWechatName) {
        this.GroupWechatName = GroupWechatName;
    }

    public void setGwxname(String gwxname) {
        this.gwxname = gwxname;
    }

    public void setIsAudit(int IsAudit) {
        this.IsAudit = IsAudit;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsaudit(int isaudit) {
        this.isaudit = isaudit;
    }

    public void setIshottest(int ishottest) {
        this.ishottest = ishottest;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public void setLib(String lib) {
        this.lib = lib;
    }

    public void setLknum(int lknum) {
        this.lknum = lknum;
    }

    public void setLogoimg(String logoimg) {
        this.logoimg = logoimg;
    }

    public void setMesg(String mesg) {
        this.mesg = mesg;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * PlistCountdownTask writes through this setter from the Timer thread; because the field is
     * volatile, other threads see the new value.
     */
    public void setMftime(int mftime) {
        this.mftime = mftime;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    /**
     * Stores null as the empty string. As long as the field is only written through here or left
     * at its initial value, getNickname never returns null.
     */
    public void setNickname(String nickname) {
        if (null == nickname) {
            this.nickname = "";
        } else {
            this.nickname = nickname;
        }
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public void setQrimg(String qrimg) {
        this.qrimg = qrimg;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public void setWhocansee(String whocansee) {
        this.whocansee = whocansee;
    }

    public void setWxname(String wxname) {
        this.wxname = wxname;
    }

    /**
     * Does nothing when mftime is exactly -1. Otherwise it clears isStop before scheduling, since
     * the task cancels on its first run if isStop is still true. Example: with mftime 3, ticks at
     * 0 s, 1 s and 2 s lower it to 2, 1, then 0, and the third tick sets -1000, cancels and posts
     * PlistExpiredRunnable. With mftime 0, the first tick already expires it.
     */
    public void startTimer() {
        if (mftime != -1) {
            isStop = false;
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one; the expiry runnable is later run on that thread.
            Handler handler = new Handler();
            Timer timer = new Timer();
            // Each call makes its own Timer and task. Two calls made while the countdown is
            // running lower the same mftime twice per second.
            timer.scheduleAtFixedRate(new PlistCountdownTask(this, timer, handler), 0, 1000);
        }
    }

    @Override
    public String toString() {
        // Prints a subset of the fields. It leaves out Message, NickName, remainTime, Detail,
        // DetailImg, createTime, DocId, IsAudit, GroupWechatName and viewNum, but does include
        // isShow and isStop.
        return "PlistBean{" +
                "docid=" + docid +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", wxname='" + wxname + '\'' +
                ", phonenum='" + phonenum + '\'' +
                ", logoimg='" + logoimg + '\'' +
                ", qrimg='" + qrimg + '\'' +
                ", detailimg='" + detailimg + '\'' +
                ", isaudit=" + isaudit +
                ", isvip=" + isvip +
                ", mesg='" + mesg + '\'' +
                ", clnum=" + clnum +
                ", update='" + update + '\'' +
                ", ishottest=" + ishottest +
                ", mftime=" + mftime +
                ", lknum=" + lknum +
                ", islike=" + islike +
                ", city='" + city + '\'' +
                ", nickname='" + nickname + '\'' +
                ", lib='" + lib + '\'' +
                ", utype=" + utype +
                ", fcid=" + fcid +
                ", unionId='" + unionId + '\'' +
                ", isFollow=" + isFollow +
                ", gwxname='" + gwxname + '\'' +
                ", whocansee='" + whocansee + '\'' +
                ", ptype=" + ptype +
                ", isShow=" + isShow +
                ", isStop=" + isStop +
                '}';
    }
}
