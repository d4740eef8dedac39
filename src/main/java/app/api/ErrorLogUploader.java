/*
 * Runs on its own thread to zip the error log and upload it with a text description, then reports
 * the outcome on the main thread. run() checks for a stored user id and for the log file, zips the
 * log via copyFile, builds the description from readLastLines of the general log and
 * readFirstLines of the error log, and uploads both synchronously through UserApi.uploadFiles.
 * Listener callbacks are posted through a Handler bound to the main looper, so they run on the UI
 * thread. After an upload attempt, the zip and the error log are deleted whatever the result was.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.UserModel;
import com.belnetia.wsapp.web.http.HttpData;

import com.blankj.utilcode.util.ArrayUtils;

import app.config.UserPrefs;
import app.config2.ZipUtils;
import app.util.CollectionUtils;
import app.util.EnvConfig;
import app.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Start it with start(); calling run() directly would do the zipping and the network upload on the
 * caller's thread.
 */
public class ErrorLogUploader extends Thread {
    private final Context context;
    /**
     * Bound to the main looper in the constructor, so listener callbacks run on the UI thread
     * whichever thread executes run().
     */
    private final Handler handler;
    private final UploadLogListener listener;
    /**
     * Sent as the id parameter; a null or empty value is sent as an empty string.
     */
    private String userId = null;
    private String description = null;

    /**
     * Each run() posts at most one of these two callbacks.
     */
    public interface UploadLogListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Leaves description null, so the uploaded description begins directly with the log lines.
     */
    public ErrorLogUploader(Context context, final String userId, UploadLogListener listener) {
        this.context = context;
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper());
        this.userId = userId;
    }

    /**
     * description is the user's own text, uploaded in front of the log lines.
     */
    public ErrorLogUploader(Context context, final String userId, String description, UploadLogListener listener) {
        this(context, userId, listener);
        this.description = description;
    }

    /**
     * Despite its name, this compresses source into a zip archive at target; it returns false,
     * after printing the stack trace, if ZipUtils.zipFile throws anything.
     */
    private boolean copyFile(String source, String target) {
        try {
            ZipUtils.zipFile(source, target);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Returns up to the given number of non-blank lines from the start of the file, each wrapped
     * in a red span and ended with <br>. Whitespace-only lines are skipped and not counted, so
     * with lines = 5 and a file holding a, an empty line and b, the result holds only a and b. A
     * missing file yields an empty string.
     */
    private String readFirstLines(File file, int lines) {
        try (Scanner scanner = new Scanner(file)) {
            StringBuilder builder = new StringBuilder();
            while (lines > 0 && scanner.hasNextLine()) {
                String lineString = scanner.nextLine();
                if (TextUtils.isEmpty(lineString.trim())) {
                    continue;
                }
                builder.append("<span style='color:#f73131'>").append(lineString)
                        .append("</span><br>");
                lines--;
            }
            return builder.toString();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Walks the file backwards one byte at a time, collecting bytes until a line break, then
     * reverses them and decodes them as UTF-8, so lines are appended last line first. Example: for
     * a\nb\nc\n with lines = 2, the final \n is skipped, c is flushed at the break before it
     * (count 1) and b at the next one (count 2), giving c<br>b<br>. Any exception is logged and
     * the text built so far is returned; an empty file gives an empty string.
     */
    public static String readLastLines(File file, int lines) {
        StringBuilder builder = new StringBuilder();
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            //取文件的长度-1
            long pos = raf.length() - 1;
            //每一行的字节
            List<Byte> lineBytes = new ArrayList<>();
            int lineCount = 0;
            // A pos of -1 means every byte, down to offset 0, has been read.
            while (pos != -1) {
                raf.seek(pos);
                byte c = raf.readByte();

                boolean isLineBreak = false;
                if ('\n' == c) {
                    // A break in the final byte ends the file rather than a line, so it is skipped
                    // instead of flushing an empty line.
                    if (pos == (raf.length() - 1)) {
                        //最后一行
                        pos--;
                        continue;
                    }
                    isLineBreak = true;
                    lineCount++;
                } else if ('\r' == c) {
                    // Skips the \r of a trailing \r\n. Elsewhere a \r\n pair hits both branches,
                    // so it counts as two breaks with an empty line between them.
                    if (pos == (raf.length() - 2)) {
                        pos--;
                        continue;
                    }
                    isLineBreak = true;
                    lineCount++;
                }

                if (isLineBreak) {
                    //每读完一行,逆序
                    Collections.reverse(lineBytes);
                    //字节转数组
                    byte[] lineArr = ArrayUtils.toPrimitive((Byte[]) CollectionUtils.toArray(lineBytes));
                    String line = new String(lineArr, "UTF-8");
                    builder.append(line).append("<br>");
                    lineBytes.clear();
                } else {
                    lineBytes.add(c);
                }
                pos--;
                // This is checked after every byte, so the method returns right after flushing the
                // requested number of lines.
                if (lineCount >= lines) {
                    return builder.toString();
                }
            }
            // The first line of the file has no line break before it.
            if (!lineBytes.isEmpty()) {
                Collections.reverse(lineBytes);
                builder.append(new String(ArrayUtils.toPrimitive((Byte[]) CollectionUtils.toArray(lineBytes)), "UTF-8")).append("<br>");
            }
        } catch (Exception ex) {
            ALog.e("readLastLines", ex.getMessage());
        }
        return builder.toString();
    }

    @Override
    public void run() {
        super.run();
        // Without a stored user id, nothing is zipped or uploaded and failure is reported.
        if (!UserPrefs.hasUserId(context)) {
            if (listener != null) {
                handler.post(listener::onFailure);
            }
            return;
        }
        UserModel user = UserPrefs.getUser(context);
        File logFile = new File(ALog.getErrorLogPath());
        // No error log means there is nothing to report, and that counts as success.
        if (!logFile.exists()) {
            if (listener != null) {
                handler.post(listener::onSuccess);
            }
            return;
        }
        // Names the archive after the current time in milliseconds, inside FileUtils.LOG_DIR.
        String target = FileUtils.LOG_DIR + File.separator + System.currentTimeMillis() + ".zip";
        ALog.d("target zip path=" + target);
        if (!copyFile(logFile.getAbsolutePath(), target)) {
            handler.post(listener::onFailure);
            ALog.d("zip log error");
            return;
        }

        // Base parameters come from UserApi.e; id and userName are added on top of them.
        Map<String, String> params = UserApi.e(context);
        params.put("id", TextUtils.isEmpty(userId) ? "" : userId);
        params.put("userName", user.userName);

        // Description: the user's text when given, the last 40 lines of the general log, a
        // separator, then the first 5 lines of the error log.
        String errorDesc = TextUtils.isEmpty(description) ? "" : description + "<br>";
        errorDesc += readLastLines(new File(ALog.getLogPath()), 40);
        errorDesc += "<br>=====================================================<br>";
        params.put("errorDesc", errorDesc + readFirstLines(logFile, 5));

        HashMap<String, File> files = new HashMap<>();
        files.put("error", new File(target));

        String uploadUrl = EnvConfig.buildUrl("/admin/api/common/log/uploadError");
        // Blocking upload on this thread, with the zip sent under the form field error. An errno
        // of 0 in the returned HttpData counts as success; a null result counts as failure.
        HttpData result = UserApi.uploadFiles(this, uploadUrl, params, files);
        ALog.d("feedback upload: result code=" + result);
        if (result != null && result.errno == 0) {
            handler.post(listener::onSuccess);
        } else {
            handler.post(listener::onFailure);
        }
        //delete temporary file
        File zipFile = new File(target);
        // Cleanup runs after the result is posted, whatever that result was, so a failed upload
        // still removes the error log.
        if (zipFile.exists()) {
            zipFile.delete();
        }
        if (logFile.exists()) {
            logFile.delete();
        }
    }
}
