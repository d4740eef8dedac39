package app.util;

import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.regex.Pattern;

/**
 * Mobile number and number-text checks. The several mobile-check names are one check: an
 * 11-digit mainland China mobile number (1, then 3 to 9, then 9 digits).
 */
public class PhoneUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isEmptyText(String text) {
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim());
    }

    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isPhoneNumber(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean isPhoneValid(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean isValidMobile(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean isValidPhone(String phone) {
        return isMobileNumber(phone);
    }

    /**
     * Non-empty text of the digits 0-9 only.
     */
    public static boolean isNumeric(String text) {
        return text != null && DIGITS.matcher(text).matches();
    }

    public static boolean isNumber(String text) {
        return isNumeric(text);
    }

    /**
     * Null or empty gives "".
     */
    public static String join(Collection<String> items, String separator) {
        if (items == null || items.isEmpty()) {
            return "";
        }
        return TextUtils.join(separator, items);
    }

    /**
     * Random lower-case letters and digits.
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }
}
