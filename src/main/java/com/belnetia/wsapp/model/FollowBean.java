package com.belnetia.wsapp.model;

import java.io.Serializable;

/**
 * 我收藏的店铺信息
 */

public class FollowBean implements Serializable {
    public int ProxyId;//店铺id
    public String ProxyName;//店铺名
    public String Detail;//店铺简介
    public String ImgList;//店铺图片
    public int ProxyStatus;// 在线状态
    /**
     * Starts true, so a new instance counts as collected until cleared.
     */
    public boolean isCollect = true;//收藏状态

    // 判断店铺是否在线
    public boolean isShopOnline() {
        // Any other value, including the default 0, reads as offline.
        return ProxyStatus == 1;
    }
}
