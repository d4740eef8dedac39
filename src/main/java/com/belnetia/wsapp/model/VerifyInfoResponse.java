package com.belnetia.wsapp.model;

import java.io.Serializable;

/**
 * Reply to the real-name check of name and ID number. Status 0 means they do not match.
 */
public class VerifyInfoResponse implements Serializable {
    private int Status;

    public int getStatus() {
        return this.Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }
}
