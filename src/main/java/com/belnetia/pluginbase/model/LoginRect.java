/*
 * Serializable holder for a logged-in user's data: token, user id, profile fields, phone binding,
 * validation and status flags, an md5 value and an invite code, each read and written through
 * plain getters and setters with no checks.
 */
package com.belnetia.pluginbase.model;

import java.io.Serializable;

public class LoginRect implements Serializable {
    private String token;

    private String userId;
    private String avatar;
    private String nickname;

    private String signature;
    private int gender;
    private String birthday;
    private String mobile;
    private String province;
    private String city;

    private boolean isBindPhone;
    private int isValidateUser; // 0 普通用户 1 测试赋予VIP用户
    private String md5;
    private int status; // 用户状态 0禁用/1正常/2锁定

    /**
     * These two fields start with a capital letter while their accessors are getIsSetParentCode,
     * setIsSetParentCode, getShareCode and setShareCode.
     */
    private int IsSetParentCode;  // 是否设置邀请码
    private String ShareCode;  // 邀请码

    /**
     * Leaves every string null, every number 0 and isBindPhone false until the setters fill them.
     */
    public LoginRect() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public int getGender() {
        return gender;
    }

    public int getIsSetParentCode() {
        return IsSetParentCode;
    }

    public int getIsValidateUser() {
        return isValidateUser;
    }

    public String getMd5() {
        return md5;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProvince() {
        return province;
    }

    public String getShareCode() {
        return ShareCode;
    }

    public String getSignature() {
        return signature;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isBindPhone() {
        return isBindPhone;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Unlike the other setters, this one is named setIsBindPhone while the getter is isBindPhone.
     */
    public void setIsBindPhone(boolean bindPhone) {
        isBindPhone = bindPhone;
    }

    /**
     * Writes the capitalized field; the parameter name differs from it only in case.
     */
    public void setIsSetParentCode(int isSetParentCode) {
        IsSetParentCode = isSetParentCode;
    }

    /**
     * Any int is accepted; only 0 and 1 are described by the field note.
     */
    public void setIsValidateUser(int validateUser) {
        isValidateUser = validateUser;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Writes the capitalized ShareCode field; nothing checks the value or links it to
     * IsSetParentCode.
     */
    public void setShareCode(String shareCode) {
        ShareCode = shareCode;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Any int is stored; the field note describes 0, 1 and 2.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Stored as given; null or empty tokens are accepted.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
