/*
 * Startup entry for the SDK that does its work only in the app's main process: it creates the
 * DexLog instance, stores the mode and track id in static fields, initialises the function module
 * through DexInit, sets the application context on PluginBaseApp, then calls onStarted on a new
 * thread. checkEnvironment lets an activity start a numbered function and passes the outcome to an
 * optional listener.
 */
package app.ellevan;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.belnetia.pluginbase.functions.PluginBaseApp;

import app.engine.RunningStateListener;
import app.engine.FunctionHelper;

public class SdkInit {
    public static String extraInfo = "";
    public static final int REQUEST_CODE = 412;
    public static int sMode;

    /**
     * 仅在主进程中初始化
     * @param context       上下文
     */
    public static void init(Application context, @NonNull String configInfo, boolean isDebugVersion, int mode, String trackId) {
        // Other processes return here, so sMode and extraInfo keep their defaults of 0 and ""
        // there.
        if (isMainProcess(context)) {
            DexLog.getInstanceWithContext(context);
        } else {
            return;
        }
        sMode = mode;
        extraInfo = trackId;
        initDexModule(context, configInfo, isDebugVersion);
        PluginBaseApp.App_Context = context;
        // Started last, so onStarted runs after PluginBaseApp.App_Context has been set.
        new Thread(() -> onStarted(context)).start();
    }

    private static void initDexModule(Application context, @NonNull String configInfo, boolean isDebugVersion) {
        DexInit.start(context, configInfo, isDebugVersion);
    }

    /**
     * 设置是否需要在控制台log
     */
    public static void setNeedLog(Context context, boolean needLog) {
        DexLog.getInstanceWithContext(context).setNeedLog(needLog);
    }

    /**
     * 判断是否为主进程
     */
    private static boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String processName = "";
        // Finds this pid among the running processes; if none matches, processName stays "" and
        // the check fails.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
                break;
            }
        }
        return TextUtils.equals(processName, context.getPackageName());
    }

    /**
     * 完成功能环境检测
     */
    public static void checkEnvironment(Activity context, int function, final RunningStateListener listener) {
        // The boolean from startFunction is passed straight to the listener, which may be null.
        boolean show = FunctionHelper.startFunction(context, function);
        if (null != listener) {
            listener.onRunningChanged(show);
        }
    }

    public static void onStarted(Application context) {

    }
}
