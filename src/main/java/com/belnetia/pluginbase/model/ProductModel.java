package com.belnetia.pluginbase.model;

import android.content.Context;

import app.util.PrefsHelper;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Product info from /api/common/product/getProductInfo: agreement and privacy page links and the
 * settle-in contact (text, phones, WeChat id, WeChat QR code). Stored by PrefsHelper.
 */
@NoArgsConstructor
@Data
public class ProductModel implements Serializable {
    //用户协议地址
    private String agreementUrl;
    //隐私政策地址
    private String protocolUrl;
    //入驻说明
    private String content;
    private String phone1;
    private String phone2;
    private String wechat;
    //微信二维码图片地址
    private String wechatQrUrl;

    /**
     * The stored product info, or an empty model when none is stored.
     */
    public static ProductModel get(Context context) {
        return PrefsHelper.getFansProductModel(context);
    }
}
