// Stand-in for Umeng U-Share (com.umeng.umsdk:share-core, not served): com.umeng.socialize.PlatformConfig,
// the platform keys; taken, not used (this stand-in talks to no platform).
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setWXFileProvider(String authority) {
    }
}
