package com.belnetia.pluginbase.functions;

import android.app.Application;

import androidx.annotation.Keep;

/**
 * Process-wide static settings. Fields stay null, false or 0 until init and the setters run, so
 * read them only after that.
 */
@Keep
public class PluginBaseApp {
    public static Application App_Context;
    public static String WS_App_Id;

    public static int Plugin_Version_Code = 0;
    public static long Plugin_Length = 0;

    public static boolean Is_Debug;

    public static void init(Application app, String ws_app_id, boolean isDebug) {
        App_Context = app;
        WS_App_Id = ws_app_id;
        Is_Debug = isDebug;
    }

    public static void setPluginVersionCode(int pluginVersionCode) {
        Plugin_Version_Code = pluginVersionCode;
    }

    public static void setPluginLength(long pluginLength) {
        Plugin_Length = pluginLength;
    }
}
