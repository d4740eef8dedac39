/*
 * Holds an order-list result: a message, a status code, a total and a list of order rows, each an
 * RDataBean carrying course, account, payment and image fields. Every member is a plain getter or
 * setter with no checks, so the class stores whatever values it is given and returns them
 * unchanged. Both classes implement Serializable, and RDataBean is a static nested class, so rows
 * can be serialized without an outer instance.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;
import java.util.List;

public class CourseOrderModel implements Serializable {

    private String Message;
    private int Status;
    /**
     * Total is stored independently of rData, and nothing here keeps it equal to the list size, so
     * a list of 10 rows can sit beside a Total of 42.
     */
    private int Total;
    /**
     * Null until setRData is called; the setter stores the caller's list reference, so later
     * changes to that list show through getRData.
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

    /**
     * Static, so each row is independent of any CourseOrderModel and can be created or serialized
     * on its own.
     */
    public static class RDataBean implements Serializable {

        private int CourseId;
        private String Account;
        private String AccountName;
        private String ImageAddress;
        /**
         * PaymentTime and PaymentTimeStr are two separate strings; neither is derived from the
         * other here, so each must be set on its own.
         */
        private String PaymentTime;
        /**
         * Stored as a double, so amounts such as 0.1 + 0.2 come out as 0.30000000000000004; round
         * or format before showing or comparing them.
         */
        private double PaymentAmount;
        private int OrderId;
        private String PaymentTimeStr;
        private int OrderType;
        private String FlowNo;
        private int ProductId;
        /**
         * ImageAddress and ImageHttp are independent strings, and no code here joins or checks
         * them.
         */
        private String ImageHttp;
        private String TypeName;
        private int PayType;
        private String CourseName;
        private String CourseDuration;

        public int getCourseId() {
            return CourseId;
        }

        public String getAccount() {
            return Account;
        }

        public String getAccountName() {
            return AccountName;
        }

        public String getImageAddress() {
            return ImageAddress;
        }

        public String getPaymentTime() {
            return PaymentTime;
        }

        public double getPaymentAmount() {
            return PaymentAmount;
        }

        public int getOrderId() {
            return OrderId;
        }

        public String getPaymentTimeStr() {
            return PaymentTimeStr;
        }

        public int getOrderType() {
            return OrderType;
        }

        public String getFlowNo() {
            return FlowNo;
        }

        public int getProductId() {
            return ProductId;
        }

        public String getImageHttp() {
            return ImageHttp;
        }

        public String getTypeName() {
            return TypeName;
        }

        public int getPayType() {
            return PayType;
        }

        public String getCourseName() {
            return CourseName;
        }

        public String getCourseDuration() {
            return CourseDuration;
        }

        public void setCourseId(int CourseId) {
            this.CourseId = CourseId;
        }

        public void setAccount(String Account) {
            this.Account = Account;
        }

        public void setAccountName(String AccountName) {
            this.AccountName = AccountName;
        }

        public void setImageAddress(String ImageAddress) {
            this.ImageAddress = ImageAddress;
        }

        public void setPaymentTime(String PaymentTime) {
            this.PaymentTime = PaymentTime;
        }

        public void setPaymentAmount(double PaymentAmount) {
            this.PaymentAmount = PaymentAmount;
        }

        public void setOrderId(int OrderId) {
            this.OrderId = OrderId;
        }

        public void setPaymentTimeStr(String PaymentTimeStr) {
            this.PaymentTimeStr = PaymentTimeStr;
        }

        public void setOrderType(int OrderType) {
            this.OrderType = OrderType;
        }

        public void setFlowNo(String FlowNo) {
            this.FlowNo = FlowNo;
        }

        public void setProductId(int ProductId) {
            this.ProductId = ProductId;
        }

        public void setImageHttp(String ImageHttp) {
            this.ImageHttp = ImageHttp;
        }

        public void setTypeName(String TypeName) {
            this.TypeName = TypeName;
        }

        public void setPayType(int PayType) {
            this.PayType = PayType;
        }

        public void setCourseName(String CourseName) {
            this.CourseName = CourseName;
        }

        public void setCourseDuration(String CourseDuration) {
            this.CourseDuration = CourseDuration;
        }
    }
}
