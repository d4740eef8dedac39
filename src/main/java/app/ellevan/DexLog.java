/*
 * Logging utility that sends messages to the console through ALog and, in debuggable builds,
 * appends them to a size-capped text file. Static methods prepend the caller's file and line, or a
 * full call stack for errors, and two static switches, logEnabled and saveToFile, choose the
 * outputs; when both are off each such method returns at once. All file writes are queued on one
 * single-thread executor, so entries reach the file in submission order and never concurrently. A
 * lazily created instance holds its own needLog and needLogToFile flags and must be created with
 * getInstanceWithContext before getInstance is called.
 */
package app.ellevan;

import app.util.AppConfig;
import app.util.FileUtils;

import com.belnetia.pluginbase.face.ALog;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DexLog {
    private static final String VERBOSE = "V";
    private static final String DEBUG = "D";
    private static final String INFO = "I";
    private static final String WARN = "W";
    private static final String ERROR = "E";
    /**
     * The one worker thread shared by asyncAppendLog and submitLogToFile, so their writes to
     * log.txt and dexLog.txt are run one after another.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Package-named path under the external storage root, fixed when the single instance is built.
     */
    private String logDir;

    private static boolean logEnabled = true;
    private static boolean saveToFile = true;
    private boolean needLog;
    private boolean needLogToFile;
    /**
     * Volatile so the double-checked creation in getInstanceWithContext publishes a fully built
     * instance to other threads.
     */
    private static volatile DexLog sInstance;

    /**
     * Used as the console tag by the untagged methods and written into every log.txt line
     * regardless of the tag a message was logged with.
     */
    private static String defaultTag = "f";

    public static void setDefaultTag(String defaultTag) {
        DexLog.defaultTag = defaultTag;
    }

    public static void setSaveToFile(boolean saveToSd) {
        DexLog.saveToFile = saveToSd;
    }

    public static void setLogEnabled(boolean logEnabled) {
        DexLog.logEnabled = logEnabled;
    }

    private DexLog(Context context) {
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        this.logDir = rootPath + File.separator + context.getPackageName();
    }

    /**
     * 获取调用者所在的文件名和行号
     */
    private static String getCallerLocation() {
        StackTraceElement stackTraceElement = getCallerElement();
        if (stackTraceElement == null) {
            return "";
        }
        return "(" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ") ";
    }

    /**
     * @param tag  标签
     * @param info 内容
     */
    public static void verboseWithTag(String tag, @NonNull String info) {
        // VERBOSE messages only ever reach the file, and only when saveToFile is on.
        if (!logEnabled && !saveToFile) return;
        String callerLocation = getCallerLocation();
        if (logEnabled) {
            // VERBOSE日志不输出到控制台
            String message = callerLocation + info;
        }
        if (saveToFile) {
            asyncAppendLog(VERBOSE, callerLocation + info);
        }
    }

    // 获取调用本类的Element
    private static StackTraceElement getCallerElement() {
        // Frames before the first DexLog frame are skipped; fetchCaller turns true on a DexLog
        // frame, so the first frame from another class right after one is returned. For a stack of
        // getStackTrace, getCallerElement, getCallerLocation, infoWithTag, info,
        // MainActivity.onCreate, the result is MainActivity.onCreate. Null comes back only if no
        // such frame exists.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        boolean fetchCaller = false;
        for (StackTraceElement element : stackTraceElements) {
            boolean isCurrent = element.getClassName().equals(DexLog.class.getName());
            if (fetchCaller && !isCurrent) {
                return element;
            }
            fetchCaller = isCurrent;
        }
        return null;
    }


    /**
     * 异步在文件中写入日志日志
     *
     * @param typeInfo 信息类型
     * @param info     异步写入日志
     */
    private static void asyncAppendLog(final String typeInfo, final String info) {
        // In non-debuggable builds nothing is written to log.txt even when saveToFile is true.
        if (!AppConfig.isDebuggable()) {
            return;
        }
        // typeInfo arrives in appendToLogFile as its fileName argument and becomes the level
        // letter of the line.
        executor.submit(() -> appendToLogFile(typeInfo, info));
    }

    /**
     * 获取Error的调用栈
     *
     * @param tag  标签
     * @param info 信息
     * @return string
     */
    private static String errorWithStack(String tag, @NonNull String info) {
        if (!logEnabled && !saveToFile) return "";
        // Unlike the other levels, errors carry the whole current call stack instead of a single
        // caller location.
        String stackTrace = buildStackTrace();
        if (logEnabled) {
            ALog.e(tag, info + "\n" + stackTrace);
        }
        if (saveToFile) {
            asyncAppendLog(ERROR, info + "\n" + stackTrace);
        }
        // Handed back to errorWithTag; empty only when both outputs are switched off.
        return stackTrace;
    }

    private void appendToDexLog(String logType, String logTitle, String logContent) {
        File file = new File(FileUtils.LOG_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }

        String fileName = FileUtils.LOG_DIR + File.separator + "dexLog.txt";
        File logFile = new File(fileName);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (logFile.length() > 1024 * 1024 * 3) {
            logFile.delete();
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileWriter fw = null;
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            // Opened in append mode; each entry is one line of "timestamp level/title：content"
            // with a full-width colon.
            fw = new FileWriter(logFile, true);
            fw.write(
                    simple.format(date) + " " + logType + "/" + logTitle + "：" + logContent + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the writer even when write throws.
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 构建CallStack
     */
    private static String buildStackTrace() {
        // Every frame whose class is not DexLog is kept, one per line as "    at
        // Class.method(File:line)".
        StackTraceElement[] stackTraceElement = Thread.currentThread().getStackTrace();
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement element : stackTraceElement) {
            if (!element.getClassName().equals(DexLog.class.getName())) {
                builder.append("    at ").append(element.getClassName()).append(".")
                        .append(element.getMethodName()).append("(").append(element.getFileName())
                        .append(":").append(element.getLineNumber()).append(")").append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * 获取DexLog实例
     *
     * @param context 上下文
     * @return DexLog实例
     */
    public static synchronized DexLog getInstanceWithContext(final Context context) {
        // Only the first call's context is used to build the instance; contexts passed later are
        // ignored.
        if (sInstance == null) {
            synchronized (DexLog.class) {
                if (sInstance == null) {
                    sInstance = new DexLog(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取已创建的实例，未创建时抛出异常
     */
    public static DexLog getInstance() {
        // Throws until getInstanceWithContext has run at least once in this process.
        if (sInstance == null) {
            throw new RuntimeException("sDexLog is null");
        }
        return sInstance;
    }

    /**
     * The stack comes from the given throwable, not the current thread, and the console tag is
     * always defaultTag.
     */
    public static void errorWithThrowable(Throwable throwable, @NonNull String info) {
        if (!logEnabled && !saveToFile) return;
        String stackTrace = Log.getStackTraceString(throwable);
        if (logEnabled) {
            ALog.e(defaultTag, info + "\n" + stackTrace);
        }
        if (saveToFile) {
            asyncAppendLog(ERROR, info + "\n" + stackTrace);
        }
    }

    /**
     * Gives the same output as error: defaultTag plus the current call stack.
     */
    public static void errorWithType(@NonNull String info, String type) {
        errorWithStack(defaultTag, info);
    }

    public static void error(@NonNull String info) {
        errorWithStack(defaultTag, info);
    }

    public static void warn(@NonNull String info) {
        warnWithTag(defaultTag, info);
    }

    public static void info(@NonNull String info) {
        infoWithTag(defaultTag, info);
    }

    public static void debug(@NonNull String info) {
        debugWithTag(defaultTag, info);
    }

    public static void verbose(@NonNull String info) {
        verboseWithTag(defaultTag, info);
    }

    public static void infoWithTag(String tag, @NonNull String info) {
        if (!logEnabled && !saveToFile) return;
        String callerLocation = getCallerLocation();
        if (logEnabled) {
            ALog.i(tag, callerLocation + info);
        }
        if (saveToFile) {
            asyncAppendLog(INFO, callerLocation + info);
        }
    }


    public static void debugWithTag(String tag, @NonNull String info) {
        if (!logEnabled && !saveToFile) return;
        String callerLocation = getCallerLocation();
        if (logEnabled) {
            ALog.d(tag, callerLocation + info);
        }
        if (saveToFile) {
            // The file entry carries a lowercase "d" instead of the DEBUG constant.
            asyncAppendLog("d", callerLocation + info);
        }
    }

    public static void warnWithTag(String tag, @NonNull String info) {
        if (!logEnabled && !saveToFile) return;
        String callerLocation = getCallerLocation();
        if (logEnabled) {
            ALog.w(tag, callerLocation + info);
        }
        if (saveToFile) {
            asyncAppendLog(WARN, callerLocation + info);
        }
    }

    public static void errorWithTag(String tag, @NonNull String info) {
        // Console and file output both happen inside errorWithStack under the given tag.
        TextUtils.isEmpty(errorWithStack(tag, info));
    }

    /**
     * Goes to dexLog.txt, not log.txt, and runs on whatever thread calls it.
     */
    private void writeLog(String level, String title, String log) {
        appendToDexLog(level, title, log);
    }

    /**
     * @param logLevel : 日志级别
     * @param title    :日志标题
     * @param content  :日志打印内容
     */
    private void submitLogToFile(final Context context, String logLevel, String title, String content) {
        // A result of -1 is PERMISSION_DENIED; without write permission, without mounted storage,
        // or when StatFs cannot be built for the storage root, the entry is silently dropped.
        if (context == null
                || ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == -1) {
            return;
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        final String level = logLevel;
        final String logTitle = title;
        final String logContent = content;

        StatFs stat = null;
        try {
            stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        } catch (Exception e) {
        }
        if (stat == null) {
            return;
        }

        // Queued on the shared executor, and unlike asyncAppendLog this path does not check
        // whether the build is debuggable.
        executor.submit(() -> {
            DexLog.this.writeLog(level, logTitle, logContent);

        });
    }


    /**
     * 是否需要把日志打印在控制台上
     */
    public void setNeedLog(boolean needLog) {
        this.needLog = needLog;
    }

    /**
     * 是否需要把日志写入文件
     */
    public void setNeedLogToFile(boolean needLog) {
        this.needLogToFile = needLog;
    }

    /**
     * When needLogToFile is set, the content goes through errorWithTag (console and log.txt, with
     * the call stack) and also to dexLog.txt as level "e:" under title "ALog".
     */
    public void logErrorToFile(final Context context, String content) {
        if (this.needLogToFile) {
            DexLog.errorWithTag("ALog", content);
            submitLogToFile(context, "e:", "ALog", content);
        }
    }

    /**
     * Gated by needLog instead: console via ALog.e, then the same dexLog.txt entry as
     * logErrorToFile.
     */
    public void logError(final Context context, String content) {
        if (this.needLog) {
            ALog.e(content);
            submitLogToFile(context, "e:", "ALog", content);
        }
    }

    /**
     * 向log.txt添加日志。
     *
     * @param fileName 日志类型
     * @param log      日志信息
     */
    public static void appendToLogFile(String fileName, String log) {
        File file = new File(FileUtils.LOG_DIR);
        if (!file.exists()) {
            // mkdir creates only the last directory, so if a parent is absent the folder stays
            // missing and the create and write below fail with printed IOExceptions.
            file.mkdir();
        }

        String path = FileUtils.LOG_DIR + File.separator + "log.txt";
        File logFile = new File(path);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (logFile.length() > 1024 * 1024 * 3) {
            logFile.delete();
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileWriter fw = null;
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            fw = new FileWriter(logFile, true);
            // The tag part is read from defaultTag at write time, so a tag changed after queuing
            // shows the new value.
            fw.write(
                    simple.format(date) + " " + fileName + "/" + defaultTag + "：" + log + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
