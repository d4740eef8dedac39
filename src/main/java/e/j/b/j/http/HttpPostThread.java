/*
 * Sends the processor's request as a POST on its own thread and reports the outcome to the
 * processor's handler. The body is JSON or form-encoded as the request says, and the built params
 * are written as UTF-8. The auth token header is added only when a token exists. On HTTP 200 the
 * response text goes out as message 1001. Otherwise the code is 1002 for another status, 1003 for
 * a malformed URL and 1004 for I/O or any other exception, each with the URL as obj.
 */
package e.j.b.j.http;

import android.os.Message;
import android.text.TextUtils;

import com.belnetia.pluginbase.face.ALog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpPostThread extends Thread {

    public final HttpProcessor processor;

    public HttpPostThread(HttpProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void run() {

        final String url = processor.body.getUrl();
        try {
            HttpURLConnection connection;
            final URL url1 = new URL(url);
            connection = (HttpURLConnection) url1.openConnection();
            connection.setReadTimeout(processor.body.getReadTimeOut());
            connection.setConnectTimeout(processor.body.getConnTimeOut());
            connection.setDoInput(true);
            connection.setUseCaches(true);
            if (processor.body.isJson()) {
                connection.setRequestProperty("Content-Type", "application/json");
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            ApiRequest.newInstance();
            // An empty token leaves the header out entirely, while HttpGetThread and PostRequest
            // always set it.
            if (!TextUtils.isEmpty(ApiRequest.getToken())) {
                ApiRequest.newInstance();
                connection.setRequestProperty(ApiRequest.TOKEN_HEADER, ApiRequest.getToken()); 
            }
            connection.setRequestProperty("Charset", "utf-8");

            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            String postData = processor.buildParams();
            // Null or empty params write nothing, but the stream is still flushed and closed
            // before the status is read.
            if (!TextUtils.isEmpty((postData))) {
                dos.write(postData.getBytes("utf-8"));
            }

            dos.flush();
            dos.close();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(in);
                String inputLine;
                String resultData = "";
                try {
                    // Lines are joined without separators, so line breaks in the response are not
                    // kept.
                    while ((inputLine = bufferedReader.readLine()) != null) {
                        resultData += inputLine;
                    }
                } finally {
                    in.close();
                    bufferedReader.close();
                    connection.disconnect();
                }
                final Message msg = processor.handler.obtainMessage();
                msg.what = 1001;
                msg.obj = resultData;
                ALog.d("响应" + " ==== " + url + " <---- " + msg.obj);
                processor.handler.sendMessage(msg);
            } else {
                // Failure messages carry the request URL as obj, while the success message carries
                // the response text.
                final Message msg = Message.obtain(processor.handler, 1002, url);
                msg.sendToTarget();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            final Message msg = Message.obtain(processor.handler, 1003, url);
            msg.sendToTarget();
        } catch (IOException e) {
            e.printStackTrace();
            final Message msg = Message.obtain(processor.handler, 1004, url);
            msg.sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            final Message msg = Message.obtain(processor.handler, 1004, url);
            msg.sendToTarget();
        }
    }
}
