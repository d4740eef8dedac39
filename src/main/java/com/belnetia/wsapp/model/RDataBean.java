/*
 * Each instance is one entry with a course id, name, duration, image fields, counters, a delete
 * flag and a price, held in private fields behind getters and setters.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;

/**
 * 学习资源列表
 */
public class RDataBean implements Serializable {

    /**
     * ClickNumber and ClickNumbers are separate fields, and setting one does not change the other.
     */
    private int ClickNumber;
    private int ClickNumbers;
    /**
     * The duration is kept as text and never parsed here.
     */
    private String CourseDuration;
    private int CourseId;
    private String CourseName;
    private String ImageAddress;
    /**
     * ImageHtml is stored as raw text beside ImageAddress; this class does not render or check it.
     */
    private String ImageHtml;
    /**
     * IsDelete is an int rather than a boolean, and reads 0 until set.
     */
    private int IsDelete;
    private int Number;
    /**
     * Price is a double, so decimal prices may not be stored exactly.
     */
    private double Price;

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

    public int getIsDelete() {
        return IsDelete;
    }

    public int getNumber() {
        return Number;
    }

    public double getPrice() {
        return Price;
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

    public void setIsDelete(int IsDelete) {
        this.IsDelete = IsDelete;
    }

    public void setNumber(int Number) {
        this.Number = Number;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }
}
