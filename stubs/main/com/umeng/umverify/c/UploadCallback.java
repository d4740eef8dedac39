// Stand-in for an internal of the Umeng one-key-login / Aliyun number-auth SDK (com.umeng.umsdk:uverify,
// not served), named as the vendored files com/mobile/auth/upload/* and com/umeng/umverify/** call it.
package com.umeng.umverify.c;

public interface UploadCallback {
    void onResult(String result);

    void onFailure();
}
