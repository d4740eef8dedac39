package app.config2;

import app.util.Md5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Baidu LBS "sn" signature for the IP location request: MD5 of the URL-encoded
 * path + query + secret key. The key values are placeholders to be configured.
 */
public class RequestSigner {

    private static final String AK = "YOUR_BAIDU_AK";
    private static final String SK = "YOUR_BAIDU_SK";
    private static final String PATH = "/location/ip?";

    public static String calculateSn() throws UnsupportedEncodingException {
        String query = "ak=" + AK;
        String whole = PATH + query + SK;
        return Md5Utils.md5Encode(URLEncoder.encode(whole, "UTF-8"), "UTF-8");
    }
}
