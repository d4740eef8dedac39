// Stand-in for an internal of the Umeng one-key-login / Aliyun number-auth SDK (com.umeng.umsdk:uverify,
// not served), named as the vendored files com/mobile/auth/upload/* and com/umeng/umverify/** call it.
// One monitor record, kept as its JSON.
package com.mobile.auth.gatewayauth.sdktools.upload.pns.model;

import com.nirvana.tools.jsoner.Jsoner;

import org.json.JSONObject;

public class UploadMonitorDTO implements Jsoner {
    private JSONObject json = new JSONObject();

    @Override
    public void fromJson(JSONObject json) {
        this.json = json;
    }

    @Override
    public JSONObject toJson() {
        return json;
    }
}
