package com.belnetia.wsapp.model;

import java.util.Map;

/**
 * WeChat account data from the social sign-in (the map handed to UMAuthListener.onComplete),
 * sent to the server by UserApi.loginByWeixin. expiresIn holds the map's "expiration", the
 * token's expiry time in milliseconds as text.
 */
public class WxLoginModel {
    public String unionid;
    public String openid;
    public String name;
    public String accessToken;
    public String refreshToken;
    public String iconurl;
    public String expiresIn;
    public String city;
    public String province;
    public String country;
    public String language;
    public String gender;

    public WxLoginModel(Map<String, String> map) {
        this.unionid = map.get("unionid");
        this.openid = map.get("openid");
        this.name = map.get("name");
        this.accessToken = map.get("accessToken");
        this.refreshToken = map.get("refreshToken");
        this.iconurl = map.get("iconurl");
        this.expiresIn = map.get("expiration");
        this.city = map.get("city");
        this.province = map.get("province");
        this.country = map.get("country");
        this.language = map.get("language");
        this.gender = map.get("gender");
    }
}
