/*
 * Carries a phone-login response: a status and message, plus a token and profile fields. All
 * fields are private, with getters, setters and a toString that prints each one.
 */
package com.belnetia.wsapp.model;

public class PhoneLoginModel {

    /**
     * Status and Message lead the toString output; this class never interprets the status value.
     */
    private int Status;
    private String Message;
    /**
     * toString includes the Token in full.
     */
    private String Token;
    private String UserUnionId;
    private String UserHead;
    private String Mobile;
    private String Province;
    private String City;
    private String NickName;
    /**
     * IsBindingWechat and IsValidateUser are ints rather than booleans; no values are defined here
     * and both read 0 until set.
     */
    private int IsBindingWechat;
    private int IsValidateUser;
    private String ShareCode;
    /**
     * sex and birthday break the capitalised naming of the other fields; birthday is a String
     * stored without parsing.
     */
    private int sex;
    private String birthday;

    public int getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public String getToken() {
        return Token;
    }

    public String getUserUnionId() {
        return UserUnionId;
    }

    public String getUserHead() {
        return UserHead;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getProvince() {
        return Province;
    }

    public String getCity() {
        return City;
    }

    public String getNickName() {
        return NickName;
    }

    public int getIsBindingWechat() {
        return IsBindingWechat;
    }

    public int getIsValidateUser() {
        return IsValidateUser;
    }

    public String getShareCode() {
        return ShareCode;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Setters take lowercase parameter names and assign the capitalised fields directly, with no
     * checks and null accepted.
     */
    public void setStatus(int status) {
        Status = status;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setToken(String token) {
        Token = token;
    }

    public void setUserUnionId(String userUnionId) {
        UserUnionId = userUnionId;
    }

    public void setUserHead(String userHead) {
        UserHead = userHead;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public void setIsBindingWechat(int isBindingWechat) {
        IsBindingWechat = isBindingWechat;
    }

    public void setIsValidateUser(int isValidateUser) {
        IsValidateUser = isValidateUser;
    }

    public void setShareCode(String shareCode) {
        ShareCode = shareCode;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public String toString() {
        // Every String except birthday is wrapped in single quotes, while birthday and the int
        // fields print bare, so a null birthday shows as null.
        return "PhoneLoginModel{" +
                "Status=" + Status +
                ", Message='" + Message + '\'' +
                ", Token='" + Token + '\'' +
                ", UserUnionId='" + UserUnionId + '\'' +
                ", UserHead='" + UserHead + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Province='" + Province + '\'' +
                ", City='" + City + '\'' +
                ", NickName='" + NickName + '\'' +
                ", IsBindingWechat=" + IsBindingWechat +
                ", IsValidateUser=" + IsValidateUser +
                ", ShareCode='" + ShareCode + '\'' +
                ", sex=" + sex +
                ", birthday=" + birthday +
                '}';
    }
}
