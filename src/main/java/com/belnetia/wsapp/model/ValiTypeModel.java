package com.belnetia.wsapp.model;

import java.io.Serializable;

/**
 * Real-name verification mode. InterfaceType 2 means face scan, with the scan service's ApiId and
 * ApiSecret; any other value means the server checks name and ID number.
 */
public class ValiTypeModel implements Serializable {
    private int InterfaceType;
    private String ApiId;
    private String ApiSecret;

    public int getInterfaceType() {
        return this.InterfaceType;
    }

    public String getApiId() {
        return this.ApiId;
    }

    public String getApiSecret() {
        return this.ApiSecret;
    }

    public void setInterfaceType(int InterfaceType) {
        this.InterfaceType = InterfaceType;
    }

    public void setApiId(String ApiId) {
        this.ApiId = ApiId;
    }

    public void setApiSecret(String ApiSecret) {
        this.ApiSecret = ApiSecret;
    }
}
