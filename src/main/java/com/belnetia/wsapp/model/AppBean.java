/*
 * Holds one app entry, either an APK file on disk or an installed package, along with its display,
 * download and version fields. getAppIcon loads the icon through the PackageManager on first use
 * and caches it in appIcon, so later calls skip the lookup.
 */
package com.belnetia.wsapp.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppBean {
    public Drawable appIcon = null;
    public String appLauncherClassName = "";
    public String appName = "";
    public String brief = "";
    public String date = "";
    public int downloadPercent = 0;
    public String downloadurl = "";
    public String filePath = ""; //文件地址
    public String iconUrl = "";
    /**
     * Chooses the icon source in getAppIcon: 1 parses the archive at filePath, and any other value
     * looks up packageName among installed packages.
     */
    public int installedType = 1;//1文件安装，其他为已安装应用
    public boolean isChecked = false;
    public boolean isInWhite = false;
    public String isInstalled = "false";
    public int number = 0;
    public PackageInfo packageInfo = null;
    public String packageName = "";
    public String path = "";
    public String size = "";
    public int upgrade = 0;
    public int versionCode = 0;
    public String versionName = "";


    /**
     * Returns the cached icon if there is one. It returns null when the archive can't be parsed or
     * the package isn't found, and appIcon then stays null, so the next call tries again.
     */
    public Drawable getAppIcon(Context context) {
        if (appIcon != null)
            return appIcon;
        PackageManager pm = context.getPackageManager();
        if (installedType == 1) {//文件安装
            PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (info == null) {
                return null;
            }
            ApplicationInfo appInfo = info.applicationInfo;
            // Both source paths are pointed at the archive so that getApplicationIcon reads the
            // icon's resources from that uninstalled file.
            appInfo.sourceDir = filePath;
            appInfo.publicSourceDir = filePath;
            appIcon = pm.getApplicationIcon(appInfo);
        } else {
            try {
                appIcon = pm.getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return appIcon;
    }

}
