package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.VipDataRect;

import app.config.WeChatContactDao;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Screen metrics, package info, toasts, share text and small conversions.
 */
public class AppUtils {

    public static int screenWidth;
    public static int screenHeight;
    public static PackageInfo packageInfo;

    private static long lastBackTime;

    public static void initScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Reads this app's package info once at start-up and logs its version.
     */
    public static void checkPackageInfo(Context context) {
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ALog.d("package " + packageInfo.packageName + " version " + packageInfo.versionName + "(" + packageInfo.versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Escapes "%" and "+" so that a later URLDecoder.decode gives the text back unchanged.
     */
    public static String encodePercent(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("%", "%25").replace("+", "%2B");
    }

    /**
     * a / b rounded half up to scale decimal places.
     */
    public static double divideScaled(double a, double b, int scale) {
        return new BigDecimal(Double.toString(a)).divide(new BigDecimal(Double.toString(b)), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * leftSeconds is the remaining trial time in seconds, shown as whole days rounded up.
     */
    public static String getVipRemainingText(int leftSeconds) {
        int days = (int) Math.ceil(leftSeconds / 60.0 / 60 / 24);
        if (days <= 0) {
            return "会员试用即将到期";
        }
        return "会员试用剩余" + days + "天";
    }

    public static void startActivityOf(Activity activity, Class<?> clazz) {
        activity.startActivity(new Intent(activity, clazz));
    }

    /**
     * The first back press only shows a hint; a second one within 2 s finishes the activity.
     */
    public static void exitOnDoubleBack(Activity activity) {
        long now = System.currentTimeMillis();
        if (now - lastBackTime > 2000) {
            lastBackTime = now;
            showToast(activity, "再按一次退出程序");
        } else {
            lastBackTime = 0;
            activity.finish();
        }
    }

    /**
     * File path of a picked content or file uri, or null when it cannot be resolved.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            ALog.e("getRealPathFromUri: " + e);
        }
        return path;
    }

    /**
     * The text the plugin sends. Users without a membership get the app's signature with the
     * share link appended (the free trial sends "带有微商工具大师的签名"). freeFunc marks a function
     * that every user may run freely (1021), which is sent unchanged.
     */
    public static String getShareText(Context context, String msg, boolean freeFunc) {
        String text = msg == null ? "" : msg;
        if (freeFunc) {
            return text;
        }
        VipDataRect vipData = WeChatContactDao.getVipData(context);
        if (vipData.vipLevel > 0) {
            return text;
        }
        if (TextUtils.isEmpty(vipData.shareurl)) {
            return text + "【来自微商工具大师】";
        }
        return text + "【来自微商工具大师，详情->" + vipData.shareurl + "】";
    }

    public static String formatMessage(Context context, String msg, boolean freeFunc) {
        return getShareText(context, msg, freeFunc);
    }
}
