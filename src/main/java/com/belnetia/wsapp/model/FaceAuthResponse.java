/*
 * Holds a face authentication reply: a message, a status, a name number, a real name and a NeedFee
 * value, each with a plain getter and setter.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;

public class FaceAuthResponse implements Serializable{
    private String Message;
    private String NameNo;
    /**
     * Defaults to 0 until setNeedFee is called, as Status does, and no range is checked.
     */
    private int NeedFee;
    private String RealName;
    private int Status;

    public String getMessage() {
        return this.Message;
    }

    public String getNameNo() {
        return this.NameNo;
    }

    public int getNeedFee() {
        return this.NeedFee;
    }

    public String getRealName() {
        return this.RealName;
    }

    public int getStatus() {
        return this.Status;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setNameNo(String NameNo) {
        this.NameNo = NameNo;
    }

    public void setNeedFee(int NeedFee) {
        this.NeedFee = NeedFee;
    }

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }
}
