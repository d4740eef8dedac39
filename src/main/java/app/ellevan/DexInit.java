package app.ellevan;

import a.b.j0;

import android.app.Application;

import app.engine.FunctionHelper;

public class DexInit {

    public static final String DEX_DIR = "dex";

    public static void start(Application context, @j0 String configInfo, boolean isDebugVersion) {
        FunctionHelper.init(context, configInfo, isDebugVersion);
    }
}
