/*
 * Describes one WeChat contact with public fields, plus the integer codes used for zombie status,
 * detection source and add mode. getServerSexType translates the local sex code for the server.
 * reset clears the contact fields so one instance can be refilled, and can optionally keep
 * belong_func.
 */
package com.belnetia.pluginbase.model;

import java.io.Serializable;

public class WeChatContactModel implements Serializable {

    public static final int Zombie_Not_Sure = 0;
    public static final int Zombie_No = 1;
    public static final int Zombie_Yes = 2;

    public static final int Zombie_Detected_Moment = 1;
    public static final int Zombie_Detected_Msg = 2;

    //好友的添加方式
    public static final int Mode_Not_Added = 0;
    public static final int Mode_Added = 1;
    public static final int Mode_Dont_Add = 2;  //禁止添加
    /**
     * Shares value 2 with Mode_Dont_Add, so a mode of 2 compares equal to both constants.
     */
    public static final int MODE_PASSED = 2; //被添加的模式

    public int _id;
    public String wechat_id;
    public String alias;
    public String name;
    public String mobile;
    public String province;
    public String city;
    public long create_time;
    public String head_url; //头像链接地址

    public String tags;

    public int mode = Mode_Not_Added;
    public int sex = 0;
    public long add_time;

    /**
     * Defaults to Zombie_Detected_Moment, whose value 1 equals ZombieDetectParam.Use_Moment.
     */
    public int detectedMode = Zombie_Detected_Moment;


    public int belong_func;

    public boolean selected;


    public WeChatContactModel() {
    }

    public WeChatContactModel(int belong_func) {
        this.belong_func = belong_func;
    }


    public WeChatContactModel(String name, String mobile, int belong_func) {
        this.name = name;
        this.mobile = mobile;
        this.belong_func = belong_func;
    }

    /**
     * 本地性别值转换为服务器的性别类型
     */
    public int getServerSexType() {
        // Maps 1 to 0 and 2 to 1; the default sex of 0 and any other value fall through to 2.
        switch (sex){
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                return 2;
        }
    }


    /**
     * _id, detectedMode and selected are left as they are; belong_func is cleared only when
     * resetFuncType is true.
     */
    public void reset(boolean resetFuncType) {
        this.wechat_id = null;
        this.name = null;
        this.alias = null;
        this.mobile = null;
        this.sex = 0;
        this.province = null;
        this.city = null;
        this.tags = null;
        this.create_time = 0;
        this.mode = Mode_Not_Added;
        this.add_time = 0;
        this.head_url = null;

        if (resetFuncType) {
            this.belong_func = 0;
        }
    }


    @Override
    public String toString() {
        return "[" +
                "alias=" + alias +
                ", nickname=" + name +
                ", wechat id=" + wechat_id +
                ", mobile=" + mobile +
                ", province=" + province +
                ", gender=" + sex +
                ", mode=" + mode +
                ", tags=" + tags +
                ", func=" + belong_func +
                "]";
    }
}
