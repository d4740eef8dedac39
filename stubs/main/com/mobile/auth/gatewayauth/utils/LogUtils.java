// Stand-in for an internal of the Umeng one-key-login / Aliyun number-auth SDK (com.umeng.umsdk:uverify,
// not served), named as the vendored files com/mobile/auth/upload/* and com/umeng/umverify/** call it.
// Uploading is off: the vendor's log server cannot be had, so uploaders treat records as delivered.
package com.mobile.auth.gatewayauth.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "PNS";

    public static boolean isUploadEnabled() {
        return false;
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(Throwable t) {
        Log.d(TAG, "error", t);
    }
}
