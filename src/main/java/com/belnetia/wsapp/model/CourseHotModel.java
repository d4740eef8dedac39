/*
 * Serializable response for a course landing view: status, message and total, with rData holding
 * two lists, banners and hot courses. Each banner gives an image path, name, course id, its own id
 * and a link. Each hot course carries audition and course addresses and HTML, durations, counters,
 * several int flags, a position, price and teacher fields. Every nested type is static and
 * Serializable, so the whole tree serializes together, and each field is a plain value with a
 * getter and setter and no derived logic.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;
import java.util.List;

public class CourseHotModel implements Serializable{

    /**
     * Message :
     * Status : 1
     * Total : 0
     * rData : {"liBanners":[{"BannerHttp":"/res/classbanner/0d4be8dd-655b-4e48-a3ab-5bdb97b14d8e.jpg","BannerName":"幻灯图1","CourseId":1,"Id":3,"LinkAddress":"外链地址1"}],"liHotCourse":[{"AuditionAddress":"/res/warehouseaudition/1ede808d-2640-4436-bbdb-ee10ff244e71.Audition","AuditionHtml":"去去去","AuditionTime":"00:02:25","ClickNumber":0,"ClickNumbers":5,"CourseAddress":null,"CourseDuration":"00:02:02","CourseHtml":null,"CourseId":1,"CourseName":"幻灯图11111","CourseTypeId":0,"ImageAddress":"/res/courseimg/courseimg.jpg","ImageHtml":"imageHtml","Introduce":"啊啊啊安安安安干活儿","IsDelete":0,"IsFree":0,"IsHot":1,"IsRecommand":1,"Number":0,"OrderStatus":0,"Position":0,"Price":3,"Purchases":1,"TeacherDuration":"02:02:01","TeacherName":""}]}
     */

    private String Message;
    private int Status;
    private int Total;
    /**
     * Here rData is one object that wraps the lists, while in CourseLikeModel the same name holds
     * a list directly.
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
     * Both lists are null until set, so check them before iterating.
     */
    public static class RDataBean implements Serializable {
        private List<LiBannersBean> liBanners;
        private List<LiHotCourseBean> liHotCourse;

        /**
         * Returns the stored list itself, not a copy; changes made through it change this object.
         */
        public List<LiBannersBean> getLiBanners() {
            return liBanners;
        }

        public List<LiHotCourseBean> getLiHotCourse() {
            return liHotCourse;
        }

        public void setLiBanners(List<LiBannersBean> liBanners) {
            this.liBanners = liBanners;
        }

        public void setLiHotCourse(List<LiHotCourseBean> liHotCourse) {
            this.liHotCourse = liHotCourse;
        }

        /**
         * One banner. Its image path is relative, beginning with /res/ in the sample, and is not
         * joined to any host here.
         */
        public static class LiBannersBean implements Serializable {
            /**
             * BannerHttp : /res/classbanner/0d4be8dd-655b-4e48-a3ab-5bdb97b14d8e.jpg
             * BannerName : 幻灯图1
             * CourseId : 1
             * Id : 3
             * LinkAddress : 外链地址1
             */

            private String BannerHttp;
            private String BannerName;
            /**
             * Ties the banner to a course by its id, while Id is the banner's own id; keep the two
             * apart when looking things up.
             */
            private int CourseId;
            private int Id;
            /**
             * A plain string with no format check; nothing here treats it as a URL.
             */
            private String LinkAddress;

            public String getBannerHttp() {
                return BannerHttp;
            }

            public String getBannerName() {
                return BannerName;
            }

            public int getCourseId() {
                return CourseId;
            }

            public int getId() {
                return Id;
            }

            public String getLinkAddress() {
                return LinkAddress;
            }

            public void setBannerHttp(String BannerHttp) {
                this.BannerHttp = BannerHttp;
            }

            public void setBannerName(String BannerName) {
                this.BannerName = BannerName;
            }

            public void setCourseId(int CourseId) {
                this.CourseId = CourseId;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public void setLinkAddress(String LinkAddress) {
                this.LinkAddress = LinkAddress;
            }
        }

        /**
         * One hot course. It shares several keys with CourseDetailModel.RDataBean (CourseId,
         * CourseName, Price, counters, durations) but is a separate type, so a change to one is
         * not reflected in the other.
         */
        public static class LiHotCourseBean implements Serializable {
            /**
             * AuditionAddress : /res/warehouseaudition/1ede808d-2640-4436-bbdb-ee10ff244e71.Audition
             * AuditionHtml : 去去去
             * AuditionTime : 00:02:25
             * ClickNumber : 0
             * ClickNumbers : 5
             * CourseAddress : null
             * CourseDuration : 00:02:02
             * CourseHtml : null
             * CourseId : 1
             * CourseName : 幻灯图11111
             * CourseTypeId : 0
             * ImageAddress : /res/courseimg/courseimg.jpg
             * ImageHtml : imageHtml
             * Introduce : 啊啊啊安安安安干活儿
             * IsDelete : 0
             * IsFree : 0
             * IsHot : 1
             * IsRecommand : 1
             * Number : 0
             * OrderStatus : 0
             * Position : 0
             * Price : 3
             * Purchases : 1
             * TeacherDuration : 02:02:01
             * TeacherName :
             */

            private String AuditionAddress;
            private String AuditionHtml;
            /**
             * hh:mm:ss text in the sample, where 00:02:25 is 2 minutes 25 seconds; it is not
             * parsed here.
             */
            private String AuditionTime;
            private int ClickNumber;
            private int ClickNumbers;
            /**
             * Null in the sample, as is CourseHtml, so both can be absent while the rest of the
             * course is present.
             */
            private String CourseAddress;
            /**
             * In hh:mm:ss form here (00:02:02), while CourseDetailModel's sample gives a spoken
             * phrase; the two types don't share one format.
             */
            private String CourseDuration;
            private String CourseHtml;
            private int CourseId;
            private String CourseName;
            /**
             * Reads 0 when absent, the same as a real type id of 0.
             */
            private int CourseTypeId;
            private String ImageAddress;
            private String ImageHtml;
            private String Introduce;
            /**
             * IsDelete, IsHot and IsRecommand are int flags with no boolean helper in this class,
             * unlike CourseDetailModel's hasFree, so callers compare the numbers themselves. The
             * sample has IsDelete 0, IsHot 1 and IsRecommand 1.
             */
            private int IsDelete;
            private int IsFree;
            private int IsHot;
            private int IsRecommand;
            private int Number;
            /**
             * An int kept as given; this class gives it no meaning.
             */
            private int OrderStatus;
            /**
             * Stored as given; nothing here orders the list by it, so the list keeps whatever
             * order it was set in.
             */
            private int Position;
            /**
             * An int here but a double in CourseDetailModel.RDataBean, so a price with a
             * fractional part can't be held in this field.
             */
            private int Price;
            private int Purchases;
            /**
             * hh:mm:ss text, where 02:02:01 reads as 2 hours, 2 minutes and 1 second.
             */
            private String TeacherDuration;
            /**
             * An empty string in the sample rather than null.
             */
            private String TeacherName;

            public String getAuditionAddress() {
                return AuditionAddress;
            }

            public String getAuditionHtml() {
                return AuditionHtml;
            }

            public String getAuditionTime() {
                return AuditionTime;
            }

            public int getClickNumber() {
                return ClickNumber;
            }

            public int getClickNumbers() {
                return ClickNumbers;
            }

            public String getCourseAddress() {
                return CourseAddress;
            }

            public String getCourseDuration() {
                return CourseDuration;
            }

            public String getCourseHtml() {
                return CourseHtml;
            }

            public int getCourseId() {
                return CourseId;
            }

            public String getCourseName() {
                return CourseName;
            }

            public int getCourseTypeId() {
                return CourseTypeId;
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

            public int getIsDelete() {
                return IsDelete;
            }

            public int getIsFree() {
                return IsFree;
            }

            public int getIsHot() {
                return IsHot;
            }

            public int getIsRecommand() {
                return IsRecommand;
            }

            public int getNumber() {
                return Number;
            }

            public int getOrderStatus() {
                return OrderStatus;
            }

            public int getPosition() {
                return Position;
            }

            /**
             * Returns the whole-number price, 3 in the sample.
             */
            public int getPrice() {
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

            public void setAuditionAddress(String AuditionAddress) {
                this.AuditionAddress = AuditionAddress;
            }

            public void setAuditionHtml(String AuditionHtml) {
                this.AuditionHtml = AuditionHtml;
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

            public void setCourseAddress(String CourseAddress) {
                this.CourseAddress = CourseAddress;
            }

            public void setCourseDuration(String CourseDuration) {
                this.CourseDuration = CourseDuration;
            }

            public void setCourseHtml(String CourseHtml) {
                this.CourseHtml = CourseHtml;
            }

            public void setCourseId(int CourseId) {
                this.CourseId = CourseId;
            }

            public void setCourseName(String CourseName) {
                this.CourseName = CourseName;
            }

            public void setCourseTypeId(int CourseTypeId) {
                this.CourseTypeId = CourseTypeId;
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

            public void setIsDelete(int IsDelete) {
                this.IsDelete = IsDelete;
            }

            public void setIsFree(int IsFree) {
                this.IsFree = IsFree;
            }

            public void setIsHot(int IsHot) {
                this.IsHot = IsHot;
            }

            public void setIsRecommand(int IsRecommand) {
                this.IsRecommand = IsRecommand;
            }

            public void setNumber(int Number) {
                this.Number = Number;
            }

            public void setOrderStatus(int OrderStatus) {
                this.OrderStatus = OrderStatus;
            }

            public void setPosition(int Position) {
                this.Position = Position;
            }

            public void setPrice(int Price) {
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
        }
    }
}
