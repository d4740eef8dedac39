package com.belnetia.wsapp.model;

import java.io.Serializable;

/**
 * Generic reply {Status, Message}. What a Status value means depends on the request.
 */
public class StatusResponse implements Serializable {
    private String Message;
    private int Status;

    public String getMessage() {
        return this.Message;
    }

    public int getStatus() {
        return this.Status;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }
}
