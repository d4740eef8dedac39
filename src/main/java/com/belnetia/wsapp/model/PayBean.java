/*
 * Serializable holder of public price strings and int status and type fields, with no behaviour.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;

public class PayBean implements Serializable {

    public String Wnum;
    public String Wprice;

    public int Status;

    public String price;
    public int payType;
    public String wxprice;
}
