/*
 * Serializable listing record with an id, contact fields, title and detail text, an image list and
 * a view count. All are held in private fields behind getters and setters that do no validation.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;

public class ProductAgencyModel implements Serializable {

    /**
     * No field has an initialiser, so ints read 0 and Strings read null until set.
     */
    private int Id;
    /**
     * An int rather than a boolean; this class defines no meaning for its values.
     */
    private int IsSelfPublish;
    private String UserHeader;
    private String WechatNo;
    private String PhoneNumber;
    /**
     * ImgList is one String, not a collection, and this class never splits it.
     */
    private String ImgList;
    private String Detail;
    private String Title;
    /**
     * Stored and returned as is; nothing in this class increments it.
     */
    private int ViewCount;
    private String LinkUrl;
    private String CompanyCard;

    public String getCompanyCard() {
        return CompanyCard;
    }

    public String getDetail() {
        return Detail;
    }

    public int getId() {
        return Id;
    }

    public String getImgList() {
        return ImgList;
    }

    public int getIsSelfPublish() {
        return IsSelfPublish;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public String getTitle() {
        return Title;
    }

    public String getUserHeader() {
        return UserHeader;
    }

    public int getViewCount() {
        return ViewCount;
    }

    public String getWechatNo() {
        return WechatNo;
    }

    /**
     * Each setter replaces its field outright, including with null.
     */
    public void setCompanyCard(String CompanyCard) {
        this.CompanyCard = CompanyCard;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setImgList(String ImgList) {
        this.ImgList = ImgList;
    }

    public void setIsSelfPublish(int IsSelfPublish) {
        this.IsSelfPublish = IsSelfPublish;
    }

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setUserHeader(String UserHeader) {
        this.UserHeader = UserHeader;
    }

    public void setViewCount(int ViewCount) {
        this.ViewCount = ViewCount;
    }

    public void setWechatNo(String WechatNo) {
        this.WechatNo = WechatNo;
    }
}
