/*
 * Declares a kept public static key field and five static native methods taking a Context,
 * implemented in native code; @Keep stops shrinking from renaming them.
 */
package com.belnetia.pluginbase.util;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public class NUtils {
    @Keep
    public static String key;

    public static native void a(Context context, int mode);

    public static native void b(Context context);

    public static native void c(Context context, int level);

    public static native void d(Context context);

    public static native void e(Context context);
}
