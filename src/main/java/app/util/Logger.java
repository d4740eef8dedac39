/*
 * Fans each log call out to every sink registered through setSinks, in array order. While no sinks
 * are set, debug and wtf fall back to Android's Log under a fixed tag, and the other levels print
 * nothing. The shorter overloads pass null for the omitted message or Throwable to the
 * three-argument form of the same level.
 */
package app.util;

import androidx.annotation.MainThread;

import android.util.Log;

public class Logger {
    /**
     * Null until setSinks is called; an empty array is not null, so it silences every level,
     * including the debug and wtf fallbacks.
     */
    private static LogSink[] sinks;


    /**
     * Implementations must accept a null message or a null Throwable, because the shorter
     * overloads of Logger pass null for whichever argument is left out.
     */
    public abstract static class LogSink {
        public abstract void verbose(String tag, String msg, Throwable tr);

        public abstract void debug(String tag, String msg, Throwable tr);

        public abstract void info(String tag, String msg, Throwable tr);

        public abstract void warn(String tag, String msg, Throwable tr);

        public abstract void error(String tag, String msg, Throwable tr);

        public abstract void wtf(String tag, String msg, Throwable tr);

        public abstract void flush();
    }

    /**
     * Does nothing while no sinks are set.
     */
    public static void flush() {
        if (sinks != null) {
            for (LogSink sink : sinks) {
                sink.flush();
            }
        }
    }

    public static void verbose(String tag, String msg) {
        verbose(tag, msg, null);
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        if (sinks != null) {
            for (LogSink sink : sinks) {
                sink.verbose(tag, msg, tr);
            }
        }
    }

    public static void verbose(String tag, Throwable tr) {
        verbose(tag, null, tr);
    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (sinks != null) {
            for (LogSink sink : sinks) {
                sink.debug(tag, msg, tr);
            }
        } else {
            // Without sinks, debug output still reaches logcat, at error level and under the fixed
            // tag instead of the given one.
            Log.e("ALog", msg, tr);
        }
    }

    public static void debug(String tag, Throwable tr) {
        debug(tag, null, tr);
    }

    public static void info(String tag, String msg) {
        info(tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (sinks != null) {
            for (LogSink sink : sinks) {
                sink.info(tag, msg, tr);
            }
        }
    }

    public static void info(String tag, Throwable tr) {
        info(tag, null, tr);
    }

    @MainThread
    public static void setSinks(LogSink... sinks) {
        // Replaces the whole sink list at once; when the caller passes an array explicitly, that
        // same array is kept, so later changes to its elements change which sinks receive
        // messages.
        Logger.sinks = sinks;
    }

    public static String tagOf(Class<?> cls) {
        String tag = cls.getSimpleName();
        // Simple names longer than 23 chars are cut to their first 23; e.g. a 30-char name keeps
        // chars 0 to 22, and anonymous classes yield an empty tag.
        if (tag.length() > 23) {
            return tag.substring(0, 23);
        }
        return tag;
    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (sinks != null) {
            for (LogSink sink : sinks) {
                sink.warn(tag, msg, tr);
            }
        }
    }

    public static void warn(String tag, Throwable tr) {
        warn(tag, null, tr);
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (sinks != null) {
            for (LogSink sink : sinks) {
                sink.error(tag, msg, tr);
            }
        }
    }

    public static void error(String tag, Throwable tr) {
        error(tag, null, tr);
    }

    public static void wtf(String tag, String msg) {
        wtf(tag, msg, null);
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        if (sinks != null) {
            for (LogSink sink : sinks) {
                sink.wtf(tag, msg, tr);
            }
        } else {
            Log.wtf("ALog", msg, tr);
        }
    }

    public static void wtf(String tag, Throwable tr) {
        wtf(tag, null, tr);
    }
}
