/*
 * Sends a form-encoded POST synchronously on the calling thread and returns the response text. The
 * auth token header is always set, and buildQuery turns the params into a URL-encoded query. The
 * body is read in full and decoded as UTF-8. A non-200 status or any exception yields null.
 */
package e.j.b.j.http;

import android.text.TextUtils;

import app.api.HttpRequestBody;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class PostRequest {
    public HttpRequestBody body;

    public PostRequest( HttpRequestBody body) {
        this.body = body;
    }

    public String send() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(body.getUrl()).openConnection();
            conn.setReadTimeout(body.getReadTimeOut());//设置超时时间
            conn.setConnectTimeout(body.getConnTimeOut());
            conn.setDoInput(true);
            conn.setUseCaches(true);
            ApiRequest.newInstance();
            conn.setRequestProperty(ApiRequest.TOKEN_HEADER, ApiRequest.getToken()); //post请求头属性
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            //写入请求的字符串
            if (!TextUtils.isEmpty(buildQuery())) {
                dos.writeBytes(buildQuery());
            }
            dos.flush();
            dos.close();
            // Only HTTP 200 counts as success. The stream is closed and the connection released
            // even if reading fails.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                try {
                    int len;
                    byte[] buffer = new byte[1024 * 1024];
                    final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    while (-1 != (len = is.read(buffer))) {
                        bos.write(buffer, 0, len);
                    }
                    return bos.toString("UTF-8");
                } finally {
                    is.close();
                    conn.disconnect();
                }
            } else {
                return null;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for null or empty params. Each value is turned into a string, so a null value
     * becomes "null", and then URL-encoded as UTF-8. Keys are used as given, and pairs follow the
     * map's iteration order. Example: {q: "a b", n: "1"} builds "q=a+b&n=1&", and the final '&' is
     * cut off, giving "q=a+b&n=1".
     */
    public String buildQuery() {
        if (null == body.getParams() || body.getParams().size() == 0) {
            return null;
        }
        StringBuffer bf = new StringBuffer();
        for (Map.Entry<String, String> entry : body.getParams().entrySet()) {
            String val = entry.getValue() + "";
            try {
                val = URLEncoder.encode(val, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported, so this does not happen in practice; the unencoded
                // value would then be used.
                e.printStackTrace();
            }
            bf.append(entry.getKey()).append("=").append(val).append("&");
        }
        return bf.substring(0, bf.lastIndexOf("&"));
    }


}
