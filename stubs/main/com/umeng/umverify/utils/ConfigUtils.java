// Stand-in for an internal of the Umeng one-key-login / Aliyun number-auth SDK (com.umeng.umsdk:uverify,
// not served), named as the vendored files com/mobile/auth/upload/* and com/umeng/umverify/** call it.
// No log server: the vendor's cannot be had, so the uploader's sends fail and rows stay stored.
package com.umeng.umverify.utils;

public class ConfigUtils {
    public static String getServerUrl() {
        return null;
    }
}
