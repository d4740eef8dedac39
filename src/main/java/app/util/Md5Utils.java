package app.util;

import java.security.MessageDigest;

/**
 * MD5 as lower-case hex.
 */
public class Md5Utils {

    /**
     * MD5 of text in the given charset; null text gives null.
     */
    public static String md5Encode(String text, String charset) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes(charset)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
