/*
 * Storage helpers that report one package's total on-disk size through SizeCallback on the UI
 * thread. They also format byte counts with 1024-based units from B to TB.
 */
package app.selmevio;

import androidx.annotation.RequiresApi;

import android.app.Activity;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.os.Build;
import android.os.storage.StorageManager;

import java.text.DecimalFormat;

public class StorageUtils {
    private final static Canvas placeholderCanvas = new Canvas();
    /**
     * B--TB的单位
     */
    public final static String[] SIZE_UNITS = new String[]{"B", "KB", "MB", "GB", "TB"};

    /**
     * API 26 and above use StorageStatsManager; older releases take the legacy path.
     */
    public static void queryAppSize(Activity activity, String pkgName, SizeCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            queryAppSizeLegacy(activity, pkgName, callback);
        } else {
            queryAppSizeApi26(activity, pkgName, callback);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void queryAppSizeApi26(final Activity activity, final String pkgName, final SizeCallback callback) {
        ApplicationInfo applicationInfo;
        try {
            StorageStatsManager storageStatsManager = (StorageStatsManager) activity.getSystemService(Context.STORAGE_STATS_SERVICE);
            PackageManager pm = activity.getPackageManager();
            applicationInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            // Stats are taken for the app's uid on the default internal volume.
            StorageStats stats = storageStatsManager.queryStatsForUid(StorageManager.UUID_DEFAULT, applicationInfo.uid);
            final long cacheSize = stats.getCacheBytes(); //缓存大小
            final long dataSize = stats.getDataBytes();    //应用的数据大小
            final long codeSize = stats.getAppBytes(); //应用代码所占空间大小
            if (callback != null) {
                // The reported size is code plus data plus cache bytes, delivered on the UI
                // thread.
                activity.runOnUiThread(() -> callback.onSizeResult(codeSize + dataSize + cacheSize));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // Any failure, such as an unknown package name, is reported as size 0 instead of
                // leaving the callback uncalled.
                activity.runOnUiThread(() -> reportZeroSize(callback));
            }
        }
    }

    private static void queryAppSizeLegacy(final Activity activity, final String pkgName, final SizeCallback callback) {

    }

    private static void reportZeroSize(SizeCallback callback) {
        callback.onSizeResult(0);
    }

    public static String formatSize(long size) {
        return formatSizeWithUnit(size, true);
    }

    /**
     * 格式化存储大小
     *
     * @param size 文件大小
     */
    public static String formatSizeWithUnit(long size, boolean includeUnit) {
        // Zero or negative sizes render as 0KB (no space) or 0.
        if (size <= 0) {
            return includeUnit ? "0KB" : "0";
        }
        double byteSize = size;
        // 枚举单位的index
        int unitIndex = (int) (Math.log10(byteSize) / Math.log10(1024));
        // Keeps at most one decimal and groups thousands, for example 1,234.5.
        DecimalFormat df = new DecimalFormat("#,##0.#");
        StringBuilder builder = new StringBuilder();
        builder.append(df.format(byteSize / Math.pow(1024, unitIndex)));
        if (includeUnit) {
            builder.append(" ");
            builder.append(SIZE_UNITS[unitIndex]);
        }
        return builder.toString();
    }

    public static String getSizeUnit(long size) {
        if (size <= 0) {
            return "KB";
        }
        // Uses the same unit choice as formatSizeWithUnit, so the unit matches the number printed
        // there; sizes at or below zero report KB to match its 0KB.
        int unitIndex = (int) (Math.log10(size) / Math.log10(1024));
        return SIZE_UNITS[unitIndex];
    }

    public interface SizeCallback {
        void onSizeResult(long size);
    }
}
