/*
 * Sends batched log or monitor records, given as a JSON array string, to a remote endpoint through
 * TopRequestUtils.uploadUserTrackInfo. Both methods take the same path: they parse the string into
 * a DTO list on a PnsUploadRequest, serialize it to JSON and send it. They then pass the parsed
 * UploadRB response to an UploadResultHandler if one is returned, and return true only when the
 * response's result code is "OK". The request JSON is logged, tagged with uploadResult2_0.
 * Exceptions during any of these steps yield false.
 */
package com.mobile.auth.upload;

import android.content.Context;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.PnsUploader;
import com.mobile.auth.gatewayauth.model.pns_vendor_query.UploadRB;
import com.mobile.auth.gatewayauth.network.TopRequestUtils;
import com.mobile.auth.gatewayauth.sdktools.upload.pns.model.PnsUploadRequest;
import com.mobile.auth.gatewayauth.sdktools.upload.pns.model.UploadLogDTO;
import com.mobile.auth.gatewayauth.sdktools.upload.pns.model.UploadMonitorDTO;
import com.mobile.auth.gatewayauth.utils.LogUtils;
import com.mobile.auth.monitor.UploadResultHandler;
import com.nirvana.tools.jsoner.JSONUtils;
import com.nirvana.tools.jsoner.JsonType;

import org.json.JSONObject;

public class PnsTrackUploader implements PnsUploader {
    @Override
    public boolean uploadLog(String records) {
        try {
            // When uploading is disabled the records are treated as delivered.
            if (!LogUtils.isUploadEnabled()) {
                return true;
            }
            PnsUploadRequest pnsUploadRequest = new PnsUploadRequest();
            try {
                // Each element of the records array becomes one UploadLogDTO in the request's log
                // list.
                pnsUploadRequest.setUploadLogDTOList(JSONUtils.parseJsonArray2JsonerList(records, new JsonType<UploadLogDTO>() {
                }));
                LogUtils.log("upload log request = " + pnsUploadRequest.toString());
                JSONObject json = pnsUploadRequest.toJson();
                UploadRB response = UploadRB.fromJson(TopRequestUtils.uploadUserTrackInfo(json.toString()));
                // A null Context is passed here, and the null check skips result handling when no
                // handler comes back.
                UploadResultHandler handler = UploadResultHandler.getInstance((Context) null);
                if (handler != null) {
                    handler.handleResult(response);
                }
                // Every level of the response must be present and the code must equal "OK"
                // exactly. A null response, a missing result, or any other code such as "ERROR"
                // gives false.
                boolean success = (response == null || response.getAlibaba_aliqin_psc_info_upload_response() == null || response.getAlibaba_aliqin_psc_info_upload_response().getResult() == null || !"OK".equals(response.getAlibaba_aliqin_psc_info_upload_response().getResult().getCode())) ? false : true;
                if (true == success) {
                    // The tag is added to the request JSON after it was already sent, so it only
                    // appears in the log line and never reaches the server.
                    json.put("uploadResult2_0", "success");
                    LogUtils.log(json.toString());
                    return success;
                }
                json.put("uploadResult2_0", "failed");
                LogUtils.log(json.toString());
                return success;
            } catch (Exception e) {
                // Failures in parsing, sending or building JSON are logged and reported as a
                // failed upload.
                LogUtils.log(e);
                return false;
            }
        } catch (Throwable th) {
            try {
                ExceptionProcessor.processException(th);
                return false;
            } catch (Throwable th2) {
                ExceptionProcessor.processException(th2);
                return false;
            }
        }
    }

    @Override
    public boolean uploadMonitor(String records) {
        try {
            // When uploading is disabled the records are treated as delivered.
            if (!LogUtils.isUploadEnabled()) {
                return true;
            }
            PnsUploadRequest pnsUploadRequest = new PnsUploadRequest();
            try {
                // This follows the same flow as uploadLog, but the records are parsed as
                // UploadMonitorDTO and set on the monitor list, and the log list is not set here.
                pnsUploadRequest.setUploadMonitorDTOList(JSONUtils.parseJsonArray2JsonerList(records, new JsonType<UploadMonitorDTO>() {
                }));
                LogUtils.log("upload monitor request = " + pnsUploadRequest.toString());
                JSONObject json = pnsUploadRequest.toJson();
                UploadRB response = UploadRB.fromJson(TopRequestUtils.uploadUserTrackInfo(json.toString()));
                UploadResultHandler handler = UploadResultHandler.getInstance((Context) null);
                if (handler != null) {
                    handler.handleResult(response);
                }
                boolean success = (response == null || response.getAlibaba_aliqin_psc_info_upload_response() == null || response.getAlibaba_aliqin_psc_info_upload_response().getResult() == null || !"OK".equals(response.getAlibaba_aliqin_psc_info_upload_response().getResult().getCode())) ? false : true;
                if (true == success) {
                    json.put("uploadResult2_0", "success");
                    LogUtils.log(json.toString());
                    return success;
                }
                json.put("uploadResult2_0", "failed");
                LogUtils.log(json.toString());
                return success;
            } catch (Exception e) {
                LogUtils.log(e);
                return false;
            }
        } catch (Throwable th) {
            try {
                ExceptionProcessor.processException(th);
                return false;
            } catch (Throwable th2) {
                ExceptionProcessor.processException(th2);
                return false;
            }
        }
    }
}
