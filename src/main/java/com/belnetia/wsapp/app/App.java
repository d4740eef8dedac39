/*
 * Application subclass that keeps its own list of live activities, offers static helpers to add,
 * remove and finish them through any activity's Application, and caches whether the install is
 * debuggable. onCreate publishes the instance and then, when the current process name resolves,
 * runs the main tab and message tab setup in that order. It starts SdkBootstrap whether or not the
 * name resolved.
 */
package com.belnetia.wsapp.app;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;

import app.util.AppConfig;

import boot.sdk.SdkBootstrap;

import java.util.LinkedList;
import java.util.List;

public class App extends ApplicationBase {
    public static boolean isTestMode = false;
    private String currentTab = "";
    public List<Activity> activities = new LinkedList<Activity>();
    private static App instance;
    private static final String TAG = "App";
    private int pendingCount;
    private static Boolean releaseCache;

    public static boolean isLogEnabled;
    private boolean mainTabReady = false;

    public static App getInstance() {
        return instance;
    }

    public static void addActivity(Activity activity) {
        // Only activities belonging to an App are tracked, and the contains check keeps an
        // activity from being listed twice.
        if (activity != null && activity.getApplication() instanceof App) {
            List<Activity> list = ((App) activity.getApplication()).activities;
            if (!list.contains(activity)) {
                list.add(activity);
            }
        }
    }

    // 遍历所有Activity并finish
    public static void finishActivities(Activity activity) {
        if (activity != null) {
            finishAllActivities(activity.getApplication());
        }
    }

    public static void finishAllActivities(Application application) {
        if (application instanceof App) {
            List<Activity> list = ((App) application).activities;
            for (Activity activity : list) {
                activity.finish();
            }
            // The list is emptied after the loop, so the same activities are not finished again on
            // a later call.
            list.clear();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup so getInstance returns this during the rest of startup; it is
        // null before onCreate.
        instance = this;

        String processName = AppConfig.getProcessName(this, android.os.Process.myPid());

        if (processName != null) {
            boolean defaultProcess = processName.equals(getPackageName());

            // Main tab setup runs first and message tab setup second, so currentTab ends as "msg"
            // while mainTabReady is true.
            initMainTab();

            initMsgTab();
        }

        SdkBootstrap.init(this);
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
    }

    private boolean shouldSkipInit() {
        return false;
    }

    private void initDefaults() {
    }

    private void initMainTab() {
        currentTab = "main";
        mainTabReady = true;
        initDefaults();
    }

    private void initMsgTab() {
        currentTab = "msg";
    }

    public static void removeActivity(Activity activity) {
        if (activity != null && activity.getApplication() instanceof App) {
            ((App) activity.getApplication()).activities.remove(activity);
        }
    }

    @Override
    public void initAppName() {
        appName = "Today IM";
    }

    /**
     * Computed once per process and cached. releaseCache is true only when application info
     * exists and FLAG_DEBUGGABLE is clear.
     */
    public boolean isRelease() {
        if (releaseCache == null) {
            releaseCache = getApplicationInfo() != null && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
        }
        return releaseCache;
    }

    public boolean isMainTabReady() {
        return mainTabReady;
    }
}
