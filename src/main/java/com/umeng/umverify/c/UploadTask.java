/*
 * Bundles a URL, a JSON body and a callback into a Runnable that hands them to HttpSender, turning
 * any thrown exception into onFailure.
 */
package com.umeng.umverify.c;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public final class UploadTask implements Runnable {

    private String url;

    private String body;

    private UploadCallback callback;

    public UploadTask(String url, JSONObject body, UploadCallback callback) {
        this.url = url;
        // Converted to text once here, so later changes to the JSONObject are not sent.
        this.body = body.toString();
        this.callback = callback;
    }

    public final void run() {
        try {
            HttpSender.InstanceHolder.getInstance().send(url, body, callback);
        } catch (Exception e) {
            callback.onFailure();
        }
    }

}
