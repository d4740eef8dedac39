// Stand-in for an internal of the Umeng one-key-login / Aliyun number-auth SDK (com.umeng.umsdk:uverify,
// not served), named as the vendored files com/mobile/auth/upload/* and com/umeng/umverify/** call it.
package com.nirvana.tools.logger.upload;

import java.util.List;

public interface ACMUpload<T> {
    /** True when the batch was delivered. */
    boolean upload(List<T> records);
}
