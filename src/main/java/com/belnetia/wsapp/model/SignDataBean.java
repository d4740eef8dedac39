/*
 * Serializable holder of a url, an int type and an md5 string, all public with no logic.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;

public class SignDataBean implements Serializable {
    public String url;
    public int type;
    public String md5;

}
