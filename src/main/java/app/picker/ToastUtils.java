/*
 * Shows short toasts from text or a string resource id. The deprecated variants use the caller's
 * application context. The others use ContextHolder.appContext, so they need no context argument.
 */
package app.picker;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    @Deprecated
    public static void showTextToastIn(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Deprecated
    public static void showResToastIn(Context context, int resId) {
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showTextToast(String text) {
        Toast.makeText(ContextHolder.appContext, text, Toast.LENGTH_SHORT).show();
    }
    public static void showResToast(int resId) {
        Toast.makeText(ContextHolder.appContext, resId, Toast.LENGTH_SHORT).show();
    }
}
