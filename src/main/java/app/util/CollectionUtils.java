package app.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Joins and splits the comma separated sign, friend and zombie lists.
 */
public class CollectionUtils {

    public static final String DEFAULT_SEPARATOR = ",";

    /**
     * Null or empty gives "".
     */
    public static String joinWithSeparator(Collection<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        return TextUtils.join(DEFAULT_SEPARATOR, list);
    }

    /**
     * A new modifiable list; null or empty text gives an empty list.
     */
    public static List<String> splitBySeparator(String text) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        list.addAll(Arrays.asList(text.split(DEFAULT_SEPARATOR)));
        return list;
    }

    public static Collection<String> splitByDefaultSeparator(String text) {
        return splitBySeparator(text);
    }

    /**
     * The map's values joined with the separator; with encode each value is URL-encoded first,
     * so a value holding the separator stays one entry.
     */
    public static String joinValuesEncoded(Map<String, String> map, boolean encode) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        List<String> values = new ArrayList<>();
        for (String value : map.values()) {
            String v = value == null ? "" : value;
            if (encode) {
                try {
                    v = URLEncoder.encode(v, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            values.add(v);
        }
        return joinWithSeparator(values);
    }

    public static Byte[] toArray(List<Byte> list) {
        return list.toArray(new Byte[0]);
    }
}
