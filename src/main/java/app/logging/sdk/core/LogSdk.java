package app.logging.sdk.core;

import android.content.Context;

import com.belnetia.pluginbase.face.ALog;

/**
 * The app's log set-up (MyApp): tag and switch for the file log that ALog writes; the context and
 * timeouts MyApp passes are not used. Nothing is written to log.txt before start().
 */
public class LogSdk {

    private static final LogSdk INSTANCE = new LogSdk();

    private boolean logEnabled;
    private String logTag = "ALog";
    private boolean started;

    public static LogSdk getInstance() {
        return INSTANCE;
    }

    public LogSdk withContext(Context context) {
        return this;
    }

    public LogSdk withLogTag(boolean enabled, String tag) {
        this.logEnabled = enabled;
        this.logTag = tag;
        return this;
    }

    public LogSdk withTimeout(int connectTimeout, int readTimeout) {
        return this;
    }

    public void start() {
        ALog.tag(logTag);
        started = true;
    }

    /**
     * True after start() when logging was switched on.
     */
    public boolean isLogEnabled() {
        return started && logEnabled;
    }
}
