// Stand-in for an internal of the Umeng one-key-login / Aliyun number-auth SDK (com.umeng.umsdk:uverify,
// not served), named as the vendored files com/mobile/auth/upload/* and com/umeng/umverify/** call it.
// One stored record; its content is JSON text.
package com.nirvana.tools.logger.model;

public class ACMRecord {
    private String content;

    public String getContent() {
        return content;
    }
}
