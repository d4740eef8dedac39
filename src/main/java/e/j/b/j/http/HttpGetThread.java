/*
 * Performs a GET on its own thread for a processor. When the processor has params, they are
 * appended as a query string. The auth token and a form Content-Type are set, and the result goes
 * to the processor's handler as a message. The message what is 1001 with the body text on HTTP
 * 200, 1002 on any other status, 1003 for a malformed URL and 1004 for an I/O failure.
 */
package e.j.b.j.http;

import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpGetThread extends Thread {
    public final HttpProcessor processor;

    public HttpGetThread(HttpProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void run() {
        final String url = processor.body.getUrl();
        try {
            HttpURLConnection connection;
            String urlStr = url;
            // Example: a url ending in /list with params a=1 becomes /list?a=1.
            if (processor.buildParams() != null) {
                urlStr += "?" + processor.buildParams();
            }
            final URL url1 = new URL(urlStr);
            connection = (HttpURLConnection) url1.openConnection();
            connection.setReadTimeout(processor.body.getReadTimeOut());
            connection.setConnectTimeout(processor.body.getConnTimeOut());
            connection.setDoInput(true);
            connection.setUseCaches(true);
            ApiRequest.newInstance();
            connection.setRequestProperty(ApiRequest.TOKEN_HEADER, ApiRequest.getToken());
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = null;
                final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try {
                    is = connection.getInputStream();
                    int len;
                    // Reads in 1 MB chunks and keeps the whole body in memory before sending it
                    // on.
                    final byte[] buffer = new byte[1024 * 1024];
                    while (-1 != (len = is.read(buffer))) {
                        bos.write(buffer, 0, len);
                    }
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    connection.disconnect();
                }
                final Message msg = processor.handler.obtainMessage();
                msg.what = 1001;
                // Decoded with the platform default charset.
                msg.obj = bos.toString();
                processor.handler.sendMessage(msg);
            } else {
                processor.handler.sendEmptyMessage(1002);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            processor.handler.sendEmptyMessage(1003);
        } catch (IOException e) {
            e.printStackTrace();
            processor.handler.sendEmptyMessage(1004);
        }
    }
}
