// Stand-in for an internal of the Umeng one-key-login / Aliyun number-auth SDK (com.umeng.umsdk:uverify,
// not served), named as the vendored files com/mobile/auth/upload/* and com/umeng/umverify/** call it.
// The vendor's log service cannot be had (ConfigUtils gives no url), so every send reports failure.
package com.umeng.umverify.c;

public class HttpSender {

    public void send(String url, String body, UploadCallback callback) {
        callback.onFailure();
    }

    public static final class InstanceHolder {
        private static final HttpSender INSTANCE = new HttpSender();

        public static HttpSender getInstance() {
            return INSTANCE;
        }
    }
}
