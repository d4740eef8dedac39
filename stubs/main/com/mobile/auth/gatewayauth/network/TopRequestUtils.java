// Stand-in for an internal of the Umeng one-key-login / Aliyun number-auth SDK (com.umeng.umsdk:uverify,
// not served), named as the vendored files com/mobile/auth/upload/* and com/umeng/umverify/** call it.
// The vendor's upload service cannot be had: no answer (null) comes back.
package com.mobile.auth.gatewayauth.network;

public class TopRequestUtils {
    public static String uploadUserTrackInfo(String body) {
        return null;
    }
}
