package app.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.belnetia.wsapp.app.MyApp;

import app.logging.sdk.core.LogSdk;

import java.io.FileInputStream;
import java.util.List;
import java.util.UUID;

/**
 * App and device information: versions, manifest meta-data, device ids, installed packages.
 * The overloads without a Context use the application (MyApp).
 */
public class AppConfig {

    private static final String PREFS_NAME = "app_config";
    private static final String UNIQUE_ID_KEY = "device_unique_id";

    private static Context appContext() {
        return MyApp.getInstance();
    }

    /**
     * True once LogSdk has been started with logging on; ALog then also writes log.txt.
     */
    public static boolean isLogEnabled() {
        return LogSdk.getInstance().isLogEnabled();
    }

    public static boolean isDebuggable() {
        Context context = appContext();
        if (context == null) {
            return false;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getPackageName() {
        return appContext().getPackageName();
    }

    /**
     * The application id is the manifest package (FileProvider authority prefix).
     */
    public static String getApplicationId() {
        return appContext().getPackageName();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getVersionName() throws PackageManager.NameNotFoundException {
        Context context = appContext();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static String getCurrentVersionName(Context context) {
        return getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static int getVersionCode() throws PackageManager.NameNotFoundException {
        Context context = appContext();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public static int getVersionNumber(Context context) {
        return getVersionCode(context);
    }

    /**
     * Manifest application meta-data as text, or null when the key is absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            Object value = metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * IMEI when the phone permission is granted and the system still gives it (before Android
     * 10), otherwise "".
     */
    public static String getImei(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * MD5 of the Android id and the model. Without an Android id, a random id made once and kept
     * in the "app_config" prefs is used instead.
     */
    public static String getDeviceUniqueId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return Md5Utils.md5Encode(androidId + Build.BRAND + Build.MODEL, "UTF-8");
        }
        String id = PrefsHelper.getStringPref(context, PREFS_NAME, UNIQUE_ID_KEY, "");
        if (TextUtils.isEmpty(id)) {
            id = Md5Utils.md5Encode(UUID.randomUUID().toString(), "UTF-8");
            PrefsHelper.putStringPref(context, PREFS_NAME, UNIQUE_ID_KEY, id);
        }
        return id;
    }

    public static String getUniqueId(Context context) {
        return getDeviceUniqueId(context);
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            byte[] buffer = new byte[256];
            int len = in.read(buffer);
            int end = 0;
            while (end < len && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        return isPackageInstalled(context, "com.tencent.mm");
    }

    /**
     * Opens the launcher's home screen; the app stays in the background.
     */
    public static void backToDesktop(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void goHome(Context context) {
        backToDesktop(context);
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }
}
