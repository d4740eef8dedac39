// Stand-in for OkGo 3 (not served): com.lzy.okgo.request.base.Request, the fluent request
// builder shared by GET and POST. The HTTP work is done by OkHttp with the client set on OkGo.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected Converter<T> converter;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, List<String>> urlParams = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        if (key != null && value != null) {
            List<String> values = urlParams.get(key);
            if (values == null) urlParams.put(key, values = new ArrayList<>());
            values.add(value);
        }
        return (R) this;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    /** The OkHttp request for the current state of this builder. */
    protected abstract okhttp3.Request generateRequest();

    protected okhttp3.Request.Builder newBuilder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> e : headers.entrySet()) builder.header(e.getKey(), e.getValue());
        if (tag != null) builder.tag(tag);
        return builder;
    }

    public okhttp3.Call getRawCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
    }

    /** For a synchronous run: {@code adapt().execute()}. */
    public Call<T> adapt() {
        return new Call<>(this);
    }

    /** Runs asynchronously; the callback hears onStart, then onSuccess or onError, then onFinish. */
    public void execute(Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        okGo.runOnUi(() -> {
            callback.onStart(this);
            okhttp3.Call call;
            try {
                call = getRawCall();
            } catch (Throwable t) {
                deliver(callback, Response.error(t, null));
                return;
            }
            enqueue(call, callback, 0);
        });
    }

    private void enqueue(okhttp3.Call call, Callback<T> callback, int attempt) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                if (!c.isCanceled() && attempt < OkGo.getInstance().getRetryCount()) {
                    enqueue(c.clone(), callback, attempt + 1);
                } else {
                    deliver(callback, Response.error(e, null));
                }
            }

            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response raw) {
                try {
                    Response<T> result = convert(raw, callback);
                    deliver(callback, result);
                } finally {
                    raw.close();
                }
            }
        });
    }

    /** 404 and 5xx are errors, as in OkGo; any other answer goes through the converter. */
    public static <T> Response<T> convert(okhttp3.Response raw, Converter<T> converter) {
        int code = raw.code();
        if (code == 404 || code >= 500) {
            return Response.error(new IOException("HTTP " + code + " " + raw.message()), raw);
        }
        try {
            T body = converter == null ? null : converter.convertResponse(raw);
            return Response.success(body, raw);
        } catch (Throwable t) {
            return Response.error(t, raw);
        }
    }

    private void deliver(Callback<T> callback, Response<T> result) {
        OkGo.getInstance().runOnUi(() -> {
            if (result.isSuccessful()) callback.onSuccess(result);
            else callback.onError(result);
            callback.onFinish();
        });
    }
}
