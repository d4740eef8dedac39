/*
 * Walks a directory tree and collects an AppBean for each qualifying APK archive into the apps
 * list. scanFile recurses only into children that dirFilter admits. For each archive it reads
 * metadata through PackageManager, applies the package-name rules chosen by scanMode, skips
 * packages already collected, and fills the name, icon, date, size and version fields. The apps
 * list persists between calls, so a later scan adds to it.
 */
package app.config2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belnetia.wsapp.model.AppBean;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ApkScanner {

    private final Context context;
    public static int MODE_ALL = 0x0;
    public static int MODE_NON_WECHAT = MODE_ALL + 1;
    public static int INSTALL_TYPE_DEFAULT = 1;
    public static int FILTER_DEFAULT = 0;

    private List<AppBean> apps = new ArrayList<>();

    public ApkScanner(Context context){
        this.context = context;
    }

    /**
     * A file is parsed only when isApkFile accepts it. Any exception while reading it, such as a
     * null PackageInfo for an unparsable archive, drops that file silently.
     */
    private void scanFile(File file) {
        if (file.isFile()) {
            try {
                if (!isApkFile(file)) return;
                AppBean bean = new AppBean();
                String filePath = file.getAbsolutePath();
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
                ApplicationInfo applicationInfo = info.applicationInfo;
                if (applicationInfo == null) {
                    return;
                }
                String packageName = info.packageName;
                // One fixed package name and any package containing the plugin fragment are
                // skipped in every mode.
                if (packageName.equals("com.tencent.mm") ||
                        packageName.contains("com.whapp.multplugin")) {
                        return;
                }
                // MODE_ALL keeps a package only if it contains both "com.w" and "ul".
                // MODE_NON_WECHAT needs only "ul". Any other mode value applies neither check.
                if (scanMode == MODE_ALL) {
                    if (!packageName.contains("com.w") ||
                            !packageName.contains("ul")) {
                        return;
                    }
                } else {
                    if (scanMode == MODE_NON_WECHAT) {
                        if (!packageName.contains("ul")) {
                            return;
                        }
                    }
                }
                // Only the package name is compared, so the first archive found for a package wins
                // and later copies are ignored, even newer ones.
                for (AppBean b : apps) {
                    if (b.packageName.equals(packageName)) {
                        return;
                    }
                }

                // The label may be a resource, so the archive paths are set before it is loaded.
                applicationInfo.sourceDir = filePath;
                applicationInfo.publicSourceDir = filePath;
                String label = pm.getApplicationLabel(applicationInfo).toString();
                bean.appName = label;
                bean.packageName = packageName;
                applicationInfo.sourceDir = filePath;
                applicationInfo.publicSourceDir = filePath;

                // The date is the archive's modification time, formatted in the device's default
                // time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(new File(applicationInfo.publicSourceDir).lastModified());
                bean.date = sdf.format(calendar.getTime());

                // Size in MiB, rounded to two decimals. For example, 1,300,000 bytes gives 1.2398;
                // times 100 rounds to 124; divided back, that is 1.24, stored as "1.24M".
                float size = (new File(applicationInfo.publicSourceDir).length() / 1024F / 1024F);
                size = Math.round(size * 100);
                size = size / 100;
                bean.size = size + "M";
                applicationInfo.sourceDir = filePath;
                applicationInfo.publicSourceDir = filePath;
                bean.appIcon = pm.getApplicationIcon(applicationInfo);
                bean.filePath = file.getAbsolutePath();
                bean.versionName = info.versionName;
                bean.versionCode = info.versionCode;
                bean.installedType = INSTALL_TYPE_DEFAULT;
                apps.add(bean);
            } catch (Exception e) {
            }
        } else {
            // The starting path itself is never filtered. A null listing, as for an unreadable
            // directory, ends that branch.
            File[] children = file.listFiles(dirFilter);
            if (children != null) for (File child : children) {
                scanFile(child);
            }
        }
    }

    /**
     * The case-insensitive test also accepts .bin files, which are then parsed like APKs.
     */
    private boolean isApkFile(File file) {
        return file.isFile() && (file.getName().toLowerCase().endsWith(".apk")|| file.getName().toLowerCase().endsWith(".bin"));
    }

    private FileFilter dirFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return acceptFile(file);
        }
    };

    private boolean acceptFile(File file) {
        if (containsKeyword(file)) {
            return true;
        }
        return false;
    }

    /**
     * This is a case-sensitive substring match on the absolute path.
     * "/storage/emulated/0/Android/data/x.apk" matches, but "/sdcard/Download/x.apk" matches no
     * keyword.
     */
    public boolean containsKeyword(File file) {
        String absolutePath = file.getAbsolutePath();

        String[] keywords = {"boly", "felix", "multopen", "Android", "data"};
        for (int i = 0; i < keywords.length; i++) {
            if (absolutePath.contains(keywords[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * It is never assigned here, so it keeps its default of 0, which equals MODE_ALL.
     */
    private int scanMode;
}
