/*
 * Holds shared string keys and integer codes, plus service addresses and push credentials copied
 * from the manifest meta-data of the package named by AppConfig.getPackageName(). The static block
 * loads those values when the class is first used, so PluginBaseApp.App_Context must be set before
 * any member of this class is touched. Calling loadAppMetaData again overwrites the fields with
 * fresh reads.
 */
package com.belnetia.pluginbase.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Keep;

import com.belnetia.pluginbase.functions.PluginBaseApp;

import app.util.AppConfig;

public class ConstantUtils {
    public static String todayTag = "today";

    public static String appAckIdKey = "app_ackid";
    @Keep
    public static final String Add_Count = "Add_Count";
    @Keep
    public static final String Result_Text = "Result_Text";
    @Keep
    public static final String Start_Reason = "Start_Reason";
    @Keep
    public static final String Func_Count = "Func_Count";
    @Keep
    public static final String Start_Sure_Reason = "Start_Sure_Reason";
    @Keep
    public static final String Stop_Type = "Stop_Type";
    @Keep
    public static final String Func_Type = "Func_Type";
    @Keep
    public static final int CAN_USE_NEED_OPEN_VIP = 1;
    @Keep
    public static final int CAN_USE_NEED_UPGRADE_VIP = 2;
    @Keep
    public static final int CAN_USE = 3;

    //分享
    @Keep
    public static final String SHARE_TEXT = "shareText";
    @Keep
    public static final String SHARE_IMAGE = "shareImage";
    @Keep
    public static final String SHARE_VIDEO = "shareVideo";
    public static final int defaultFlag = 1;

    public static String webUrl = "";
    public static String webSocketUrl = "";
    public static String voipUrl = "";
    /**
     * Stays -1 until a successful load; a voipPort entry missing from meta-data reads as 0 through
     * Bundle.getInt.
     */
    public static int voipPort = -1;
    public static String xiaomiPushAppId = "";
    public static String xiaomiPushAppKey = "";
    public static String oppoPushAppKey = "";
    public static String oppoPushAppSecret = "";

    static {
        loadAppMetaData();
    }

    //从清单的meta-data读取服务地址和推送配置
    public static void loadAppMetaData() {
        try {
            // Meta-data must exist and contain both xiaomi entries, because the two trim() calls
            // below run on whatever getString returns; the other strings are stored untrimmed and
            // are null when their entry is absent.
            ApplicationInfo appInfo = PluginBaseApp.App_Context.getPackageManager().getApplicationInfo(AppConfig.getPackageName(), PackageManager.GET_META_DATA);
            webUrl = appInfo.metaData.getString("webUrl");
            webSocketUrl = appInfo.metaData.getString("webSocketUrl");
            voipUrl = appInfo.metaData.getString("voipUrl");
            voipPort = appInfo.metaData.getInt("voipPort");
            xiaomiPushAppId = appInfo.metaData.getString("xiaomi_push_app_id").trim();
            xiaomiPushAppKey = appInfo.metaData.getString("xiaomi_push_app_key").trim();
            oppoPushAppKey = appInfo.metaData.getString("oppo_push_app_key");
            oppoPushAppSecret = appInfo.metaData.getString("oppo_push_app_secret");
        } catch (PackageManager.NameNotFoundException e) {
            // Only a failed package lookup is caught, and it happens before any assignment, so
            // every field keeps its earlier value, which on first load is the empty string or -1.
            e.printStackTrace();
        }
    }

    public static String groupIdKey = "groupId";
    public static String userIdKey = "userId";
    public static String searchKeyName = "searchKey";
    public static String autoFinishKey = "autoFinish";
    public static final long defaultTimeout = 100000000000000000L;
    public static final int defaultMode = 1;
    public static final int defaultState = 1;
}
