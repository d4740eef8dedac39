/*
 * Holds a course price result: a message, status and total around a single RDataBean with one
 * course id and two prices. All members are unchecked getters and setters.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;

public class CoursePriceModel implements Serializable {

    private String Message;
    /**
     * A single object, not a list as in the order model; null until setRData is called.
     */
    private RDataBean rData;
    private int Status;
    private int Total;

    public String getMessage() {
        return Message;
    }

    public RDataBean getRData() {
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

    public void setRData(RDataBean rData) {
        this.rData = rData;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public static class RDataBean implements Serializable {

        private int CourseId;
        /**
         * Both prices are doubles kept separately, and nothing here picks one, so callers choose
         * which to use.
         */
        private double AliPrice;
        private double WechatPrice;

        public int getCourseId() {
            return CourseId;
        }

        public double getAliPrice() {
            return AliPrice;
        }

        public double getWechatPrice() {
            return WechatPrice;
        }

        public void setCourseId(int CourseId) {
            this.CourseId = CourseId;
        }

        public void setAliPrice(double AliPrice) {
            this.AliPrice = AliPrice;
        }

        public void setWechatPrice(double WechatPrice) {
            this.WechatPrice = WechatPrice;
        }
    }
}
