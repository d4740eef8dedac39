package app.ui.dialog;

import android.os.Build;

/**
 * Tells the phone's ROM from the maker name the system reports (Flyme also from its display
 * build string). LauncherFactory asks these in order and the first match wins.
 */
public class RomDetector {

    public static boolean isFlyme() {
        return manufacturerIs("Meizu")
                || (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme"));
    }

    public static boolean isMiui() {
        return manufacturerIs("Xiaomi");
    }

    public static boolean isHuawei() {
        return manufacturerIs("HUAWEI") || manufacturerIs("HONOR");
    }

    public static boolean isOppo() {
        return manufacturerIs("OPPO");
    }

    public static boolean isVivo() {
        return manufacturerIs("vivo");
    }

    /**
     * From Android 6.0 (API 23) the system itself has the overlay permission setting.
     */
    public static boolean useDefaultFloatWindowSetting() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private static boolean manufacturerIs(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
