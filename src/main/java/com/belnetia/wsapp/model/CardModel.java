/*
 * Serializable card record with profile, contact, location, label and counter fields, plus a
 * countdown driven by mftime. startTimer clears isStop and schedules a CardCountdownTask once a
 * second on a new Timer, passing it this card, the timer and a Handler. The task runs on the
 * Timer's own thread, so mftime and isStop are volatile.
 */
package com.belnetia.wsapp.model;

import android.os.Handler;

import java.io.Serializable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CardModel implements Serializable {


    public int state;//状态
    public int docid;//名片文档id
    public String name;//名片昵称
    public String time;//名片时间
    public volatile int mftime;//过期时间，-1时不计时
    public String introduce;//名片介绍
    public String qrcode;//名片二维码
    public String icon;//名片头像
    public String productImg;//名片图
    public int fansnum;//名片访问量
    public int clnum;//名片收藏量
    public int sort;//名片顺序
    public List<LabelModel> labels;//名片标签
    public int isvip;//vip标识
    public String phonenum;//手机号码

    public String wxname;//微信号
    public String province;//省
    public String city;//市
    public String nickname;

    public String fmid;
    public int utype;//角色
    public int fcid;//cid
    public String unionId;

    /**
     * Starts true; within this class only startTimer sets it to false.
     */
    public volatile boolean isStop = true;// stop counter down

    /**
     * Does nothing when mftime is -1. new Handler() binds to the calling thread's Looper, so call
     * this from a thread that has one, such as the main thread, or the constructor throws. The
     * first run comes at once (delay 0) and then every 1000 ms. Each call makes a new Timer, so
     * two calls run two tasks on the same card.
     */
    public void startTimer() {
        if (mftime != -1) {
            isStop = false;
            Handler handler = new Handler();
            Timer timer = new Timer();
            TimerTask task = new CardCountdownTask(this, timer, handler);
            timer.scheduleAtFixedRate(task, 0, 1000);
        }
    }


    public int isFollow;// 1 follow 0 not

    /**
     * Prints name under the label userName and leaves out unionId and isFollow.
     */
    @Override
    public String toString() {
        return "CardModel{" +
                "state=" + state +
                ", docid=" + docid +
                ", userName='" + name + '\'' +
                ", time='" + time + '\'' +
                ", mftime=" + mftime +
                ", introduce='" + introduce + '\'' +
                ", qrcode='" + qrcode + '\'' +
                ", icon='" + icon + '\'' +
                ", productImg='" + productImg + '\'' +
                ", fansnum=" + fansnum +
                ", clnum=" + clnum +
                ", sort=" + sort +
                ", labels=" + labels +
                ", isvip=" + isvip +
                ", phonenum='" + phonenum + '\'' +
                ", wxname='" + wxname + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", nickname='" + nickname + '\'' +
                ", fmid='" + fmid + '\'' +
                ", utype=" + utype +
                ", fcid=" + fcid +
                ", isStop=" + isStop +
                '}';
    }
}
