// Stand-in for an internal of the Umeng one-key-login / Aliyun number-auth SDK (com.umeng.umsdk:uverify,
// not served), named as the vendored files com/mobile/auth/upload/* and com/umeng/umverify/** call it.
// Receives upload answers; this stand-in keeps nothing from them.
package com.mobile.auth.monitor;

import android.content.Context;

import com.mobile.auth.gatewayauth.model.pns_vendor_query.UploadRB;

public class UploadResultHandler {
    private static final UploadResultHandler INSTANCE = new UploadResultHandler();

    public static UploadResultHandler getInstance(Context context) {
        return INSTANCE;
    }

    public void handleResult(UploadRB result) {
    }
}
