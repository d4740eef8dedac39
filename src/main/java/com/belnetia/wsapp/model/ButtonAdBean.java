/*
 * Button model that extends HProductButton with ad fields: jump type, image address, download URL,
 * title, description and a browser flag.
 */
package com.belnetia.wsapp.model;

import com.belnetia.pluginbase.model.HProductButton;

public class ButtonAdBean extends HProductButton {
    public int Type;//跳转类型
    public String AppImg;//广告资源地址
    public String DownloadUrl;
    public String Title;
    public String Description;
    public int IsOpenBrowser;//是否打开浏览器

    public ButtonAdBean(int ButtonIndex, String ButtonName, int quantityId) {
        super(ButtonIndex, ButtonName, quantityId, 0);
    }

    /**
     * Builds the button from a SplashAdModel, using button index -1 and an empty name. A null
     * model leaves every ad field at its default, 0 for ints and null for strings.
     */
    public ButtonAdBean(SplashAdModel model, int quantityId) {
        super(-1, "", quantityId, 0);
        if (model!=null){
            AppImg = model.getAppImg();
            DownloadUrl = model.getDownloadUrl();
            Type = model.getType();
            Title = model.getTitle();
            Description = model.getDescription();
            IsOpenBrowser = model.getIsOpenBrowser();
        }
    }
}
