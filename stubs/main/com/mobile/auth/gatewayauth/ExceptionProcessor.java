// Stand-in for an internal of the Umeng one-key-login / Aliyun number-auth SDK (com.umeng.umsdk:uverify,
// not served), named as the vendored files com/mobile/auth/upload/* and com/umeng/umverify/** call it.
// Reports a caught error (printed here).
package com.mobile.auth.gatewayauth;

public class ExceptionProcessor {
    public static void processException(Throwable t) {
        t.printStackTrace();
    }
}
