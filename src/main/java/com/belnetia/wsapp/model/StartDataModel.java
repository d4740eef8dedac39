package com.belnetia.wsapp.model;

import java.io.Serializable;

/**
 * Start-up data. paytype: 0 Alipay only, 1 WeChat only, 2 both.
 */
public class StartDataModel implements Serializable {
    private int paytype;

    public int getPaytype() {
        return this.paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }
}
