/*
 * Serializable user profile with public fields, filled either with defaults or from a LoginRect.
 */
package com.belnetia.pluginbase.model;

import app.util.PhoneUtils;

import java.io.Serializable;

public class UserModel implements Serializable {
    public String code;
    public int isusercode;
    public String userId = "";
    public String userName = ""; // 昵称
    public String avatar = "";
    public String mobile = "";
    public int loginType;
    public String city = "";
    public String county;
    public String province = "";
    public String token;

    public boolean isBindPhone;
    public int isValidation;

    /**
     * Only county is set here; the other strings use their initializers, while code and token stay
     * null.
     */
    public UserModel() {
        county = "";
    }

    /**
     * county is not assigned here and has no initializer, so it stays null in this path; code,
     * isusercode and loginType keep their zero or null defaults.
     */
    public UserModel(LoginRect loginRect) {
        userId = loginRect.getUserId();
        userName = loginRect.getNickname();
        avatar = loginRect.getAvatar();
        token = loginRect.getToken();
        city = loginRect.getCity();
        province = loginRect.getProvince();
        mobile = loginRect.getMobile();
        isBindPhone = loginRect.isBindPhone();
        isValidation = loginRect.getIsValidateUser();
    }

    public boolean isBindPhone() {
        return isBindPhone;
    }

    /**
     * True whenever userId is non-empty by PhoneUtils.isEmptyText.
     */
    public boolean isWechatLogin() {
        return !PhoneUtils.isEmptyText(userId);
    }
}
