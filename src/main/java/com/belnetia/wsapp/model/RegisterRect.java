/*
 * Serializable registration result made of seven Strings, three ints and fscode. All are private,
 * with plain getters and setters and no logic.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;

public class RegisterRect implements Serializable {

    /**
     * Seven String fields share one declaration, and all start as null.
     */
    private String md5, uid, mobile, iconfile, mesg,province,city;
    /**
     * The three int fields start at 0 and are never interpreted here.
     */
    private int isusercode, state, isBindPhone;
    /**
     * fscode is declared apart from the other Strings but behaves the same way.
     */
    private String fscode;

    public String getCity() {
        return city;
    }

    public String getFscode() {
        return fscode;
    }

    public String getIconfile() {
        return iconfile;
    }

    public int getIsBindPhone() {
        return isBindPhone;
    }

    public int getIsusercode() {
        return isusercode;
    }

    public String getMd5() {
        return md5;
    }

    public String getMesg() {
        return mesg;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public int getState() {
        return state;
    }

    public String getUid() {
        return uid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFscode(String fscode) {
        this.fscode = fscode;
    }

    public void setIconfile(String iconfile) {
        this.iconfile = iconfile;
    }

    public void setIsBindPhone(int isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public void setIsusercode(int isusercode) {
        this.isusercode = isusercode;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMesg(String mesg) {
        this.mesg = mesg;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
