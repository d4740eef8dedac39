/*
 * Holds a recommendation result of message, status, total and a list of RDataBean rows, with plain
 * getters and setters and no checks.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;
import java.util.List;

public class CourseRecommendModel implements Serializable {

    private String Message;
    private int Status;
    private int Total;
    /**
     * Null until setRData is called, and Total is not tied to its size.
     */
    private List<RDataBean> rData;

    public String getMessage() {
        return Message;
    }

    public List<RDataBean> getRData() {
        return rData;
    }

    public int getStatus() {
        return Status;
    }

    public int getTotal() {
        return Total;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setRData(List<RDataBean> rData) {
        this.rData = rData;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }
}
