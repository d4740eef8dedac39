/*
 * Serializable entry with an id, title, icon and web URLs, an order number and a checked flag,
 * each held behind plain accessors.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;

public class CaptureBean implements Serializable {

    private int id;
    private String title;
    private String iconurl;
    private String weburl;
    /**
     * Stored as given; nothing here sorts entries by it.
     */
    private int ordernum;
    /**
     * Paired with isCheck() and setCheck(), the boolean accessor form, so the bean property name
     * is check, not isCheck.
     */
    private boolean isCheck;

    public String getIconurl() {
        return iconurl;
    }

    public int getId() {
        return id;
    }

    public int getOrdernum() {
        return ordernum;
    }

    public String getTitle() {
        return title;
    }

    public String getWeburl() {
        return weburl;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrdernum(int ordernum) {
        this.ordernum = ordernum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }
}
