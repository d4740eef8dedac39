// Stand-in for an internal of the Umeng one-key-login / Aliyun number-auth SDK (com.umeng.umsdk:uverify,
// not served), named as the vendored files com/mobile/auth/upload/* and com/umeng/umverify/** call it.
// The upload answer: {"alibaba_aliqin_psc_info_upload_response":{"result":{"code":"OK"}}}.
package com.mobile.auth.gatewayauth.model.pns_vendor_query;

import org.json.JSONObject;

public class UploadRB {
    private UploadResponse alibaba_aliqin_psc_info_upload_response;

    /** null for null or unreadable text. */
    public static UploadRB fromJson(String json) {
        if (json == null) return null;
        try {
            JSONObject root = new JSONObject(json);
            UploadRB rb = new UploadRB();
            JSONObject response = root.optJSONObject("alibaba_aliqin_psc_info_upload_response");
            if (response != null) {
                rb.alibaba_aliqin_psc_info_upload_response = new UploadResponse();
                JSONObject result = response.optJSONObject("result");
                if (result != null) {
                    rb.alibaba_aliqin_psc_info_upload_response.result = new UploadResult();
                    rb.alibaba_aliqin_psc_info_upload_response.result.code = result.optString("code", null);
                }
            }
            return rb;
        } catch (Exception e) {
            return null;
        }
    }

    public UploadResponse getAlibaba_aliqin_psc_info_upload_response() {
        return alibaba_aliqin_psc_info_upload_response;
    }

    public static class UploadResponse {
        private UploadResult result;

        public UploadResult getResult() {
            return result;
        }
    }

    public static class UploadResult {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
