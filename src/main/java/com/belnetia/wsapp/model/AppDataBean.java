/*
 * Serializable holder that bundles one app's records of several kinds: two package-info records,
 * signing, check and payment data, an order and a plain string. They travel as one object, and
 * toString prints every field, using each nested object's own toString.
 */
package com.belnetia.wsapp.model;

import java.io.Serializable;

public class AppDataBean implements Serializable{

    public OriginApkBean oinfo; //服务器上发布包的信息
    public OriginApkBean oinfo64; //服务器上发布64包的信息
    public SignDataBean sinfo;//加固 签名信息
    public QqAndPriceBean minfo;//检测需要的信息
    public PayBean payInfo;//支付数据
    public String pd;
    public PayOrder payorder;

    @Override
    public String toString() {
        return "AppDataBean{" +
                "oinfo=" + oinfo +
                ", oinfo64=" + oinfo64 +
                ", sinfo=" + sinfo +
                ", minfo=" + minfo +
                ", payInfo=" + payInfo +
                ", pd='" + pd + '\'' +
                ", payorder=" + payorder +
                '}';
    }
}
