// Stand-in for OkGo 3 (not served): com.lzy.okgo.adapter.Call, runs a request on the calling
// thread (the app calls it from worker threads).
package com.lzy.okgo.adapter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

public class Call<T> {
    private final Request<T, ? extends Request> request;

    public Call(Request<T, ? extends Request> request) {
        this.request = request;
    }

    /** Failures come back as a Response whose isSuccessful() is false; the raw body stays open. */
    public Response<T> execute() throws Exception {
        IOException last = null;
        for (int attempt = 0; attempt <= OkGo.getInstance().getRetryCount(); attempt++) {
            try {
                okhttp3.Response raw = request.getRawCall().execute();
                return Request.convert(raw, request.getConverter());
            } catch (IOException e) {
                last = e;
            }
        }
        return Response.error(last, null);
    }
}
