/*
 * Serializable summary of an account: a withdrawable amount, two status flags and three counters.
 * All are private fields with plain getters and setters.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;

public class ProxyUserInfoModel implements Serializable {

    /**
     * A double, unlike the BigDecimal field of the same name in MoneyDetail, so decimal amounts
     * here are subject to binary rounding.
     */
    private double CanGetMoney;
    /**
     * ProxyStatus and IsPublishProxy are ints, not booleans; no values are defined in this class
     * and both read 0 until set.
     */
    private int ProxyStatus;
    private int IsPublishProxy;
    private int FollowCount;
    private int AttractFansProductCount;
    private int ViewCount;

    public int getAttractFansProductCount() {
        return AttractFansProductCount;
    }

    public double getCanGetMoney() {
        return CanGetMoney;
    }

    public int getFollowCount() {
        return FollowCount;
    }

    public int getIsPublishProxy() {
        return IsPublishProxy;
    }

    public int getProxyStatus() {
        return ProxyStatus;
    }

    public int getViewCount() {
        return ViewCount;
    }

    public void setAttractFansProductCount(int AttractFansProductCount) {
        this.AttractFansProductCount = AttractFansProductCount;
    }

    public void setCanGetMoney(double CanGetMoney) {
        this.CanGetMoney = CanGetMoney;
    }

    public void setFollowCount(int FollowCount) {
        this.FollowCount = FollowCount;
    }

    public void setIsPublishProxy(int IsPublishProxy) {
        this.IsPublishProxy = IsPublishProxy;
    }

    public void setProxyStatus(int ProxyStatus) {
        this.ProxyStatus = ProxyStatus;
    }

    public void setViewCount(int ViewCount) {
        this.ViewCount = ViewCount;
    }
}
