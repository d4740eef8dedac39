// Stand-in for an internal of the Umeng one-key-login / Aliyun number-auth SDK (com.umeng.umsdk:uverify,
// not served), named as the vendored files com/mobile/auth/upload/* and com/umeng/umverify/** call it.
// A type token: subclass it anonymously as new JsonType<X>() {} to name X at run time.
package com.nirvana.tools.jsoner;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonType<T> {
    Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
