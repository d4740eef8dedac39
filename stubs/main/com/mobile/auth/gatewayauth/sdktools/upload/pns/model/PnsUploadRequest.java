// Stand-in for an internal of the Umeng one-key-login / Aliyun number-auth SDK (com.umeng.umsdk:uverify,
// not served), named as the vendored files com/mobile/auth/upload/* and com/umeng/umverify/** call it.
// The upload body: the log and monitor records as JSON arrays.
package com.mobile.auth.gatewayauth.sdktools.upload.pns.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PnsUploadRequest {
    private List<UploadLogDTO> uploadLogDTOList = new ArrayList<>();
    private List<UploadMonitorDTO> uploadMonitorDTOList = new ArrayList<>();

    public void setUploadLogDTOList(List<UploadLogDTO> list) {
        uploadLogDTOList = list;
    }

    public void setUploadMonitorDTOList(List<UploadMonitorDTO> list) {
        uploadMonitorDTOList = list;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONArray logs = new JSONArray();
            for (UploadLogDTO dto : uploadLogDTOList) logs.put(dto.toJson());
            JSONArray monitors = new JSONArray();
            for (UploadMonitorDTO dto : uploadMonitorDTOList) monitors.put(dto.toJson());
            json.put("uploadLogDTOList", logs);
            json.put("uploadMonitorDTOList", monitors);
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
