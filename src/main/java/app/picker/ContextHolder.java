package app.picker;

import android.content.Context;

/**
 * Holds the application context for the static helpers of this package (ToastUtils, PrefsUtils,
 * NetworkState). Set once at start-up by ApplicationBase.onCreate.
 */
public class ContextHolder {
    public static Context appContext;
}
