/*
 * Holds an identity check reply: a charge status, a code, a message and a DataBean of person
 * details. Every member is a plain getter or setter, so values come back as set, with ints
 * defaulting to 0 and objects to null.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;

public class IDAuthModel implements Serializable {
    /**
     * Declared apart from code, data and message but stored and serialized the same way as them.
     */
    private int chargeStatus;

    public int getChargeStatus() {
        return this.chargeStatus;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    private int code;
    /**
     * Null until setData is called, so callers must check it before reading details.
     */
    private DataBean data;
    private String message;

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return this.data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static, so it serializes without an outer IDAuthModel; all ten fields are Strings.
     */
    public static class DataBean implements Serializable {
        /**
         * age and birthday are text, not numbers or dates; a caller needing arithmetic must parse
         * them, e.g. Integer.parseInt on age, which throws on null or non-digit text.
         */
        private String age;
        private String birthday;
        private String city;
        private String country;
        private String gender;
        /**
         * handleTime is likewise a string with no format enforced here.
         */
        private String handleTime;
        private String orderNo;
        private String province;
        private String remark;
        /**
         * result is a String, so any outcome check is a string comparison done by the caller.
         */
        private String result;

        public String getAge() {
            return this.age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getBirthday() {
            return this.birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getCity() {
            return this.city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCountry() {
            return this.country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getGender() {
            return this.gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getHandleTime() {
            return this.handleTime;
        }

        public void setHandleTime(String handleTime) {
            this.handleTime = handleTime;
        }

        public String getOrderNo() {
            return this.orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getProvince() {
            return this.province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getRemark() {
            return this.remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getResult() {
            return this.result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
