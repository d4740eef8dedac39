package e.j.b.j.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belnetia.pluginbase.model.CodeException;
import com.belnetia.wsapp.web.http.HttpData;

import app.api.BaseCallback;
import app.api.HttpRequestBody;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 请求线程把结果发给 handler（主线程）：1001 响应内容，1002 HTTP 状态非 200，1003 地址错误，1004 IO 错误。
 * 响应是 HttpData 信封 {errno, errmsg, data}：errno 非 0 时回调 CodeException(errno, errmsg)（501 登录失效），
 * 否则把 data 按 body 的 Bean 类型（或列表）解析后回调 onSuccess；没有 Bean 类型时回调 data 字符串。
 */
public abstract class HttpProcessorBase {
    public HttpRequestBody body;
    public BaseCallback result;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (result == null) {
                return;
            }
            switch (msg.what) {
                case 1001:
                    onResponse((String) msg.obj);
                    break;
                case 1002:
                    result.onError(new IOException("服务器响应异常：" + msg.obj));
                    break;
                case 1003:
                    result.onError(new IOException("请求地址错误：" + msg.obj));
                    break;
                default:
                    result.onError(new IOException("网络异常：" + msg.obj));
                    break;
            }
        }
    };

    public abstract void execute();

    /**
     * JSON 提交时为参数的 JSON 文本，否则为 URL 编码的表单；没有参数时为 null。
     */
    public String buildParams() {
        Map<String, String> params = body.getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        if (body.isJson()) {
            return JSON.toJSONString(params);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            try {
                sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue() + "", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    private void onResponse(String response) {
        Object data;
        try {
            if (TextUtils.isEmpty(response)) {
                throw new IOException("服务器返回空内容");
            }
            HttpData httpData = JSON.parseObject(response, HttpData.class);
            if (httpData.errno != 0) {
                result.onError(new CodeException(httpData.errno, httpData.errmsg));
                return;
            }
            data = parseData(httpData);
        } catch (Exception e) {
            result.onError(e);
            return;
        }
        result.onSuccess(data);
    }

    private Object parseData(HttpData httpData) {
        Class<?> cls = body.getJavaBeanClass();
        if (cls == null || cls == String.class) {
            return httpData.data;
        }
        if (cls == HttpData.class) {
            return httpData;
        }
        if (TextUtils.isEmpty(httpData.data)) {
            return null;
        }
        if (body.isResultIsList()) {
            return JSON.parseArray(httpData.data, cls);
        }
        return JSON.parseObject(httpData.data, cls);
    }
}
