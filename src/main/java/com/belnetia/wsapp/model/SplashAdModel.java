package com.belnetia.wsapp.model;

import java.io.Serializable;

/**
 * One ad from the server's ad list. Type: 6 splash, 7 merchant download, 20/21 home buttons,
 * 29 splash replacement, 312 main tab. IsClose 1 means the ad is switched off; IsOpenBrowser 1
 * makes a tap open DownloadUrl.
 */
public class SplashAdModel implements Serializable {
    private int Type;//跳转类型
    private String AppImg;//广告资源地址
    private String DownloadUrl;
    private String Title;
    private String Description;
    private int IsOpenBrowser;//是否打开浏览器
    private int IsClose;//是否关闭

    public int getType() {
        return this.Type;
    }

    public String getAppImg() {
        return this.AppImg;
    }

    public String getDownloadUrl() {
        return this.DownloadUrl;
    }

    public String getTitle() {
        return this.Title;
    }

    public String getDescription() {
        return this.Description;
    }

    public int getIsOpenBrowser() {
        return this.IsOpenBrowser;
    }

    public int getIsClose() {
        return this.IsClose;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public void setAppImg(String AppImg) {
        this.AppImg = AppImg;
    }

    public void setDownloadUrl(String DownloadUrl) {
        this.DownloadUrl = DownloadUrl;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public void setIsOpenBrowser(int IsOpenBrowser) {
        this.IsOpenBrowser = IsOpenBrowser;
    }

    public void setIsClose(int IsClose) {
        this.IsClose = IsClose;
    }

    @Override
    public String toString() {
        return "SplashAdModel{" +
                "Type=" + Type +
                ", AppImg='" + AppImg + '\'' +
                ", DownloadUrl='" + DownloadUrl + '\'' +
                ", Title='" + Title + '\'' +
                ", Description='" + Description + '\'' +
                ", IsOpenBrowser=" + IsOpenBrowser +
                ", IsClose=" + IsClose +
                '}';
    }
}
