package app.plugin.host.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.belnetia.pluginbase.face.ALog;

/**
 * 悬浮窗权限（FWP）的检测与开启
 */
public class PermissionManager {
    // vivo 的 i管家
    private static final String VIVO_SECURE_PACKAGE = "com.iqoo.secure";

    /**
     * Before API 23 the overlay permission is granted at install time.
     */
    public static boolean isFwpEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Opens the screen where the user grants the overlay permission: the system screen from API
     * 23, i管家 on older vivo ROMs, else the app's details page.
     */
    public static void enableFwp(Activity activity) {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
        } else if (AccessibilityChecker.isVivoRom()) {
            intent = activity.getPackageManager().getLaunchIntentForPackage(VIVO_SECURE_PACKAGE);
        }
        if (intent == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ALog.e("PermissionManager", e);
        }
    }
}
