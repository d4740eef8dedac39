package app.plugin.host.permission;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 根据手机厂商判断系统设置中无障碍入口的位置，用于权限引导文字和图片。
 */
public class AccessibilityChecker {

    private static String manufacturer() {
        String m = Build.MANUFACTURER;
        return m == null ? "" : m.toLowerCase(Locale.ROOT);
    }

    private static boolean isOneOf(String... names) {
        String m = manufacturer();
        for (String name : names) {
            if (m.contains(name)) {
                return true;
            }
        }
        return false;
    }

    // 设置--无障碍（Android 8.0 起在设置首页）
    public static boolean showsAccessibilityAtRoot() {
        return isOneOf("oneplus", "meizu");
    }

    // 设置--无障碍（所有版本都在设置首页，原生系统）
    public static boolean alwaysShowsAccessibilityAtRoot() {
        return isOneOf("google", "motorola", "sony", "nokia");
    }

    // 设置--辅助功能--无障碍
    public static boolean showsAccessibilityUnderAssist() {
        return isOneOf("huawei", "honor");
    }

    // 设置--辅助功能
    public static boolean isAssistMenuRom() {
        return isOneOf("samsung", "vivo");
    }

    public static boolean isVivoRom() {
        return isOneOf("vivo");
    }

    /**
     * Major version of vivo's Funtouch OS (system property ro.vivo.os.version, e.g. "2.5" gives
     * 2); 0 when not vivo or unknown.
     */
    public static int getVivoType(Context context) {
        if (!isVivoRom()) {
            return 0;
        }
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            String version = (String) get.invoke(null, "ro.vivo.os.version", "");
            if (version == null || version.isEmpty()) {
                return 0;
            }
            return (int) Float.parseFloat(version);
        } catch (Exception e) {
            return 0;
        }
    }
}
