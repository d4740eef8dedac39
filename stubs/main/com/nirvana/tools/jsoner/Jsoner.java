// Stand-in for an internal of the Umeng one-key-login / Aliyun number-auth SDK (com.umeng.umsdk:uverify,
// not served), named as the vendored files com/mobile/auth/upload/* and com/umeng/umverify/** call it.
// A type JSONUtils can fill from JSON.
package com.nirvana.tools.jsoner;

import org.json.JSONObject;

public interface Jsoner {
    void fromJson(JSONObject json);

    JSONObject toJson();
}
