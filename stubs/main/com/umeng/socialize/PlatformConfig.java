// Stand-in for Umeng U-Share (com.umeng.umsdk:share-core, not served): com.umeng.socialize.PlatformConfig,
// the platform keys; kept, not used (this stand-in talks to no platform).
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinAppId;
    private static String weixinAppSecret;
    private static String wxFileProvider;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }
}
