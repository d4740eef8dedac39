/*
 * Serializable holder of two tip strings, a message and an IsOpen flag, all public with no logic.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;

public class QqAndPriceBean implements Serializable {

    public String NewTip, PriceTip;
    public boolean IsOpen;
    public String MainMsg;
}
