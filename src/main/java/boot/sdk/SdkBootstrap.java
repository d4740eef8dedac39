package boot.sdk;

import android.app.Application;

import com.belnetia.pluginbase.face.ALog;

/**
 * Start-up hook of the unused App template. App starts no SDK of its own, so this only records
 * the start.
 */
public class SdkBootstrap {

    private static boolean initialized;

    public static void init(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        ALog.d("SdkBootstrap init " + application.getPackageName());
    }
}
