/*
 * Hands the application, the configuration string and the debug flag unchanged to
 * FunctionHelper.init.
 */
package app.ellevan;

import androidx.annotation.NonNull;

import android.app.Application;

import app.engine.FunctionHelper;

public class DexInit {

    public static final String DEX_DIR = "dex";

    public static void start(Application context, @NonNull String configInfo, boolean isDebugVersion) {
        FunctionHelper.init(context, configInfo, isDebugVersion);
    }
}
