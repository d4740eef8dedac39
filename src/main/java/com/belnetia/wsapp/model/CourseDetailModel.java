/*
 * Serializable response for one course: a status, message and total, with rData holding the course
 * detail. RDataBean carries counters, duration strings, image and video addresses, teacher fields,
 * a price and two int flags. hasBuy and hasFree turn isBuy and IsFree into booleans by testing for
 * exactly 1.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;

public class CourseDetailModel implements Serializable{


    /**
     * Message :
     * Status : 1
     * Total : 0
     * rData : {"ClickNumber":0,"ClickNumbers":1,"CourseDuration":"4小时10分钟","CourseId":1,"CourseName":"p2p高级课程","ImageAddress":"/res/courseimg/courseimg.jpg","ImageHtml":"","Introduce":"P2P高级课程课程就在于结合当前金融行业的特性，具体案例来进行讲解，并且基于项目具体操作来讲解，让学生更具有实践操作能力，更能理论和实际进行结合。","IsFree":0,"Number":0,"Price":99999,"Purchases":4,"TeacherDuration":"4小时2分钟","TeacherName":"","VideoUrl":null}
     */

    private String Message;
    private int Status;
    private int Total;
    /**
     * The lowercase r matches the rData key in the sample, and getRData and setRData are its
     * accessors.
     */
    private RDataBean rData;

    public String getMessage() {
        return Message;
    }

    public int getStatus() {
        return Status;
    }

    public int getTotal() {
        return Total;
    }

    public RDataBean getRData() {
        return rData;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public void setRData(RDataBean rData) {
        this.rData = rData;
    }

    /**
     * Must stay Serializable, because the outer model holds it in a non-transient field; otherwise
     * writing the outer object would throw NotSerializableException.
     */
    public static class RDataBean implements Serializable {
        /**
         * ClickNumber : 0
         * ClickNumbers : 1
         * CourseDuration : 4小时10分钟
         * CourseId : 1
         * CourseName : p2p高级课程
         * ImageAddress : /res/courseimg/courseimg.jpg
         * ImageHtml :
         * Introduce : P2P高级课程课程就在于结合当前金融行业的特性，具体案例来进行讲解，并且基于项目具体操作来讲解，让学生更具有实践操作能力，更能理论和实际进行结合。
         * IsFree : 0
         * Number : 0
         * Price : 99999
         * Purchases : 4
         * TeacherDuration : 4小时2分钟
         * TeacherName :
         * VideoUrl : null
         */

        private int ClickNumber;
        /**
         * A separate counter from ClickNumber; the sample has 0 and 1, and this class links the
         * two in no way.
         */
        private int ClickNumbers;
        /**
         * Free-form text, which the sample shows as an hours-and-minutes phrase; nothing parses it
         * into a number.
         */
        private String CourseDuration;
        private int CourseId;
        private String CourseName;
        private String ImageAddress;
        private String ImageHtml;
        private String Introduce;
        private int IsFree;
        private int Number;
        /**
         * A double, though the sample value is whole, so 99999 formatted directly reads back as
         * 99999.0.
         */
        private double Price;
        private int Purchases;
        private String TeacherDuration;
        private String TeacherName;
        /**
         * Null in the sample, so callers should expect null here.
         */
        private String VideoUrl;

        /**
         * Not among the sample keys, so it stays null whenever the response leaves it out.
         */
        private String AuditionTime;// 可供试听时间
        /**
         * Lowercase, unlike its siblings; getIsBuy and setIsBuy are its accessors.
         */
        private int isBuy;//0：No 1：Yes

        public String getAuditionTime() {
            return AuditionTime;
        }

        public int getClickNumber() {
            return ClickNumber;
        }

        public int getClickNumbers() {
            return ClickNumbers;
        }

        public String getCourseDuration() {
            return CourseDuration;
        }

        public int getCourseId() {
            return CourseId;
        }

        public String getCourseName() {
            return CourseName;
        }

        public String getImageAddress() {
            return ImageAddress;
        }

        public String getImageHtml() {
            return ImageHtml;
        }

        public String getIntroduce() {
            return Introduce;
        }

        public int getIsBuy() {
            return isBuy;
        }

        public int getIsFree() {
            return IsFree;
        }

        public int getNumber() {
            return Number;
        }

        public double getPrice() {
            return Price;
        }

        public int getPurchases() {
            return Purchases;
        }

        public String getTeacherDuration() {
            return TeacherDuration;
        }

        public String getTeacherName() {
            return TeacherName;
        }

        public String getVideoUrl() {
            return VideoUrl;
        }

        public void setAuditionTime(String AuditionTime) {
            this.AuditionTime = AuditionTime;
        }

        public void setClickNumber(int ClickNumber) {
            this.ClickNumber = ClickNumber;
        }

        public void setClickNumbers(int ClickNumbers) {
            this.ClickNumbers = ClickNumbers;
        }

        public void setCourseDuration(String CourseDuration) {
            this.CourseDuration = CourseDuration;
        }

        public void setCourseId(int CourseId) {
            this.CourseId = CourseId;
        }

        public void setCourseName(String CourseName) {
            this.CourseName = CourseName;
        }

        public void setImageAddress(String ImageAddress) {
            this.ImageAddress = ImageAddress;
        }

        public void setImageHtml(String ImageHtml) {
            this.ImageHtml = ImageHtml;
        }

        public void setIntroduce(String Introduce) {
            this.Introduce = Introduce;
        }

        public void setIsBuy(int Buy) {
            isBuy = Buy;
        }

        public void setIsFree(int IsFree) {
            this.IsFree = IsFree;
        }

        public void setNumber(int Number) {
            this.Number = Number;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public void setPurchases(int Purchases) {
            this.Purchases = Purchases;
        }

        public void setTeacherDuration(String TeacherDuration) {
            this.TeacherDuration = TeacherDuration;
        }

        public void setTeacherName(String TeacherName) {
            this.TeacherName = TeacherName;
        }

        public void setVideoUrl(String VideoUrl) {
            this.VideoUrl = VideoUrl;
        }

        /**
         * True only for exactly 1. A value of 0, any other number, or an unset field (which reads
         * 0) counts as not bought.
         */
        public boolean hasBuy() {
            return getIsBuy() == 1;
        }

        /**
         * Same rule for IsFree: only 1 means free, so the sample's 0 gives false.
         */
        public boolean hasFree() {
            return getIsFree() == 1;
        }
    }
}
