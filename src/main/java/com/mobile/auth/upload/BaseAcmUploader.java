/*
 * Batches ACM records into one JSON array string and hands it to the subclass's uploadString,
 * which decides where it goes. Subclasses get a PnsUploader through setUploader, which is kept in
 * a public field for their use. Any Throwable is routed to ExceptionProcessor and reported as
 * false.
 */
package com.mobile.auth.upload;

import android.text.TextUtils;

import com.mobile.auth.gatewayauth.ExceptionProcessor;
import com.mobile.auth.gatewayauth.PnsUploader;
import com.mobile.auth.gatewayauth.utils.LogUtils;
import com.nirvana.tools.logger.model.ACMRecord;
import com.nirvana.tools.logger.upload.ACMUpload;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseAcmUploader<T extends ACMRecord> implements ACMUpload<T> {
    public PnsUploader uploader;

    public void setUploader(PnsUploader pnsUploader) {
        try {
            this.uploader = pnsUploader;
        } catch (Throwable th) {
            try {
                ExceptionProcessor.processException(th);
            } catch (Throwable th2) {
                ExceptionProcessor.processException(th2);
            }
        }
    }

    /**
     * Receives the serialized array, for example "[{...},{...}]", or "[]" when no record had
     * usable content; its return value becomes the result of upload.
     */
    public abstract boolean uploadString(String monitor);

    @Override
    public boolean upload(List<T> list) {
        try {
            // Collects the JSON content of every record into one array; unparsable records are skipped.
            JSONArray array = new JSONArray();
            for (ACMRecord record : list) {
                String content = record.getContent();
                // Records with null or empty content are dropped, and one bad record does not
                // abort the rest of the batch.
                if (!TextUtils.isEmpty(content)) {
                    try {
                        array.put(new JSONObject(content));
                    } catch (Exception e) {
                        LogUtils.log(e);
                    }
                }
            }
            return uploadString(array.toString());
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
