/*
 * Static logger that prefixes each message with the calling file and line, then appends it to text
 * files under FileUtils.LOG_DIR and, for errors, to logcat. The d/i/v/w/e entry points find the
 * caller frame on the caller's thread, then hand the finished line to a one-thread executor that
 * runs logToSd. Queued writes therefore run one at a time, in the order they were submitted. The
 * flags sDebug and sSaveToSd, the tag sTag and the file names are shared static state that any
 * caller can change at runtime.
 */
package com.belnetia.pluginbase.face;

import androidx.annotation.NonNull;

import android.text.TextUtils;
import android.util.Log;

import app.util.AppConfig;
import app.util.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ALog {

    public static String UploadErrorLogName = "error.txt";
    public static String LogName = "log.txt";
    private static String sTag = "ALog";
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static boolean sDebug = true;
    private static boolean sSaveToSd = true;
    private static final ExecutorService executorService = Executors.newFixedThreadPool(1);

    public static void debug(boolean isDebug) {
        sDebug = isDebug;
    }

    public static void saveSD(boolean isSave) {
        sSaveToSd = isSave;
    }

    public static void tag(String tag) {
        sTag = tag;
    }

    public static void d(@NonNull String msg) {
        d(sTag, msg);
    }

    public static void e(@NonNull String msg) {
        e(sTag, msg);
    }

    public static void d(String tag, @NonNull Exception ex) {
        // ex.getMessage() can be null, and the concatenation in d then writes the literal text
        // "null" after the location prefix.
        d(tag, ex.getMessage());
    }

    public static void e(String tag, @NonNull Exception ex) {
        e(tag, ex.getMessage());
    }

    public static void i(@NonNull String msg) {
        i(sTag, msg);
    }

    public static void i(String tag, @NonNull Exception ex) {
        i(tag, ex.getMessage());
    }

    public static void v(@NonNull String msg) {
        v(sTag, msg);
    }

    public static void v(String tag, @NonNull Exception ex) {
        v(tag, ex.getMessage());
    }

    public static void w(@NonNull String msg) {
        w(sTag, msg);
    }

    public static void w(String tag, @NonNull Exception ex) {
        w(tag, ex.getMessage());
    }

    /**
     * Appends text as a line to the error file through logToSd; it deletes nothing.
     */
    public static void deleteErrorLog(String tag, String text) {
        logToSd(tag, text, UploadErrorLogName);
    }

    public static void logError(String text) {
        logToSd(sTag, text, ALog.UploadErrorLogName);
    }

    public static void logError(String tag, String text) {
        logToSd(tag, text, UploadErrorLogName);
    }

    public static void logToSd(String tag, String text) {
        // Uses the literal "log.txt" rather than LogName, so getLogPath points to this file only
        // while LogName keeps that value.
        logToSd(tag, text, "log.txt");
    }

    /**
     * 写入日志到SD卡路径
     *
     * @param tag
     * @param text
     */
    public static void logToSd(String tag, String text, String targetLogName) {
        //判断文件大小
        String path = FileUtils.LOG_DIR;
        File fd = new File(path);
        // mkdir creates only the last directory level; if a parent is missing, the FileWriter
        // below fails and its IOException is only printed.
        if (!fd.exists())
            fd.mkdir();
        path = path + File.separator + targetLogName;
        final File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            long length = file.length();
            // Once the file exceeds 3 * 1024 * 1024 = 3,145,728 bytes, it is deleted and recreated
            // empty before this line is appended, so older entries are dropped rather than
            // rotated.
            if (length > 3 * 1024 * 1024) {
                file.delete();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date date = new Date();
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file, true);
            //输出异常
            if (TextUtils.equals(tag, "E")) {
                fileWriter.write("<span style='color:#f73131'>" + format.format(date) + " " + tag + "/" + sTag + ": " + text + "</span>" + "\n");
            } else {
                // The level letter goes before the slash and sTag after it. For example, "I", sTag
                // "ALog", prefix "(Main.java:10) " and text "started" give "<timestamp.ms> I/ALog:
                // (Main.java:10) started".
                fileWriter.write(format.format(date) + " " + tag + "/" + sTag + ": " + text + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != fileWriter) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getLogPath() {
        return FileUtils.LOG_DIR + File.separator + LogName;
    }

    public static String getErrorLogPath() {
        return FileUtils.LOG_DIR + File.separator + UploadErrorLogName;
    }


    /**
     * 写入日志到线程池
     *
     * @param tag
     * @param msg
     */
    private static void saveToSd(String tag, String msg) {
        //录制日志时打印日志信息
        if (AppConfig.isLogEnabled()) {
            // tag and msg, including the caller location, were fixed before submit; on this worker
            // thread the caller's frame no longer exists.
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    logToSd(tag, msg);
                }
            });
        }
    }

    public static void d(String tag, @NonNull String msg) {
        // The location is computed whenever either flag is set, but d, i, v and w write only when
        // sSaveToSd is true; their tag argument is ignored in favour of the level letter.
        if (sDebug || sSaveToSd) {
            //添加打印函数信息
            String targetMsg = targetStackTraceMsg();
            if (sSaveToSd) {
                saveToSd("d", targetMsg + msg);
            }
        }
    }

    public static void e(String tag, @NonNull String msg) {
        if (sDebug || sSaveToSd) {
            //添加打印函数信息
            String targetMsg = targetStackTraceMsg();
            String fMsg = targetMsg + msg;
            // Only e() reaches logcat, and always under the fixed tag "ALog", whatever tag or sTag
            // hold.
            if (sDebug)
                Log.e("ALog", fMsg);
            if (sSaveToSd) {
                saveToSd("E", targetMsg + msg);
            }
            // Runs on the caller's thread and ignores AppConfig.isLogEnabled(). Whenever sDebug or
            // sSaveToSd is set, every e() call does synchronous file I/O into error.txt.
            logError(tag, targetMsg + msg);
        }
    }

    public static void i(String tag, @NonNull String msg) {
        if (sDebug || sSaveToSd) {
            //添加打印函数信息
            String targetMsg = targetStackTraceMsg();
            if (sSaveToSd) {
                saveToSd("I", targetMsg + msg);
            }
        }
    }

    public static void v(String tag, @NonNull String msg) {
        if (sDebug || sSaveToSd) {
            //添加打印函数信息
            String targetMsg = targetStackTraceMsg();
            if (sSaveToSd) {
                saveToSd("V", targetMsg + msg);
            }
        }
    }

    public static void w(String tag, @NonNull String msg) {
        if (sDebug || sSaveToSd) {
            //添加打印函数信息
            String targetMsg = targetStackTraceMsg();
            if (sSaveToSd) {
                saveToSd("W", targetMsg + msg);
            }
        }
    }

    /**
     * String.format runs before the sSaveToSd check and throws if the format and args don't match.
     */
    public static void df(String format, Object... args) {
        if (sDebug || sSaveToSd) {
            //添加打印函数信息
            String msg = String.format(format, args);
            String targetMsg = targetStackTraceMsg();
            if (sSaveToSd) {
                saveToSd("d", targetMsg + msg);
            }
        }
    }

    private static StackTraceElement getTargetStackTraceElement() {
        // find the target invoked method
        StackTraceElement targetStackTrace = null;
        boolean shouldTrace = false;
        // Frames before the first ALog frame (such as Thread.getStackTrace) are skipped because
        // shouldTrace is still false. The loop returns the first non-ALog frame right after an
        // ALog frame. For example, [getStackTrace, getTargetStackTraceElement,
        // targetStackTraceMsg, d(tag,msg), d(msg), Foo.bar] yields Foo.bar.
        StackTraceElement[] stackTraceItems = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackTraceItem : stackTraceItems) {
            boolean isLogMethod = stackTraceItem.getClassName().equals(ALog.class.getName());
            if (shouldTrace && !isLogMethod) {
                targetStackTrace = stackTraceItem;
                break;
            }
            shouldTrace = isLogMethod;
        }
        return targetStackTrace;
    }

    private static String targetStackTraceMsg() {
        StackTraceElement targetStackTrace = getTargetStackTraceElement();
        if (targetStackTrace == null)
            return "";
        // Without debug info, getFileName is null and getLineNumber is negative, producing a
        // prefix such as "(null:-1) ".
        return "(" + targetStackTrace.getFileName() + ":" + targetStackTrace.getLineNumber() + ") ";
    }

}
