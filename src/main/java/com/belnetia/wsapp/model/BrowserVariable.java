/*
 * Serializable set of identifiers: package name, inner version and product id, plus union,
 * channel, IMEI and Android ids, each with a plain getter and setter. The fields are also public,
 * so writes can bypass the setters. Nothing here derives or checks a value.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;

public class BrowserVariable implements Serializable {

    public int innerVersion;
    public String packageName;
    public String unionId;
    public String channelId;
    /**
     * Stored exactly as given; this class reads no device data itself.
     */
    public String imei;
    public String androidId;

    /**
     * Int fields default to 0 until set, so 0 also means never assigned.
     */
    public int productId;

    public String getAndroidId() {
        return androidId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getImei() {
        return imei;
    }

    public int getInnerVersion() {
        return innerVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getProductId() {
        return productId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setInnerVersion(int innerVersion) {
        this.innerVersion = innerVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
