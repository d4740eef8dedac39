// Stand-in for an internal of the Umeng one-key-login / Aliyun number-auth SDK (com.umeng.umsdk:uverify,
// not served), named as the vendored files com/mobile/auth/upload/* and com/umeng/umverify/** call it.
package com.nirvana.tools.jsoner;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class JSONUtils {
    /** Each object of the JSON array as a new T (a Jsoner with a no-argument constructor). */
    @SuppressWarnings("unchecked")
    public static <T> List<T> parseJsonArray2JsonerList(String json, JsonType<T> type) throws Exception {
        Class<T> cls = (Class<T>) type.getType();
        JSONArray array = new JSONArray(json);
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            T item = cls.getDeclaredConstructor().newInstance();
            ((Jsoner) item).fromJson(array.getJSONObject(i));
            list.add(item);
        }
        return list;
    }
}
