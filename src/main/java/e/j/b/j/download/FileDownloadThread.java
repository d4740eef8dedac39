/*
 * Downloads an app package into the external cache and can then start its installer. run names the
 * file after the last path segment of the download URL, creates it, shows a starting progress
 * notification and posts startDownload to the handler. The download goes to UserApi with a
 * ThreadDownloadListener, which updates progress and sends MSG_SUCCESS or MSG_FAILED back to the
 * handler. DownloadHandler then marks the task cancelled, informs the DownloadCallback if one is
 * set and, when shouldNotice holds, shows a result notification.
 */
package e.j.b.j.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.FileProvider;

import com.belnetia.wsapp.model.AppBean;

import app.util.AppConfig;
import app.util.FileUtils;
import app.api.UserApi;
import app.config2.DownloadNotifier;

import java.io.File;
import java.io.IOException;

public class FileDownloadThread extends Thread {
    public FileDownloadThread.DownloadCallback callback;
    private File targetFile;
    public Context context;
    private final AppBean appBean;
    public boolean cancelled;
    public boolean needInstall;
    public boolean shouldNotice;
    /**
     * Casting the current milliseconds to int keeps only the low 32 bits, so the value may be
     * negative. It is the notification id for the failure notice.
     */
    public int taskId;
    /**
     * Built in the constructor with the no-argument Handler constructor, so it is bound to the
     * Looper of the thread that creates this object. Messages and the posted startDownload run
     * there, not on this thread.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler;
    /**
     * Last whole percent reported. ThreadDownloadListener compares against it so each percent
     * value is notified once.
     */
    public int lastPercent;

    public FileDownloadThread(Context context, AppBean appBean) {
        this.handler = new FileDownloadThread.DownloadHandler(this);
        this.lastPercent = 0;
        this.context = context;
        this.appBean = appBean;
        this.taskId = (int) System.currentTimeMillis();
        this.cancelled = false;
        this.shouldNotice = true;
        this.needInstall = true;
    }

    public FileDownloadThread(Context context, AppBean appBean, DownloadCallback downloadResult) {
        this.handler = new FileDownloadThread.DownloadHandler(this);
        this.lastPercent = 0;
        this.context = context;
        this.appBean = appBean;
        this.taskId = (int) System.currentTimeMillis();
        this.cancelled = false;
        this.shouldNotice = true;
        this.needInstall = true;
        this.callback = downloadResult;
    }

    public FileDownloadThread(Context context, AppBean appBean, boolean shouldNotice, DownloadCallback downloadResult) {
        this.handler = new FileDownloadThread.DownloadHandler(this);
        this.lastPercent = 0;
        this.context = context;
        this.appBean = appBean;
        this.taskId = (int) System.currentTimeMillis();
        this.cancelled = false;
        this.shouldNotice = shouldNotice;
        this.needInstall = true;
        this.callback = downloadResult;
    }

    public FileDownloadThread(Context context, AppBean appBean, boolean shouldNotice, boolean needInstall, DownloadCallback downloadResult) {
        this.handler = new FileDownloadThread.DownloadHandler(this);
        this.lastPercent = 0;
        this.context = context;
        this.appBean = appBean;
        this.taskId = (int) System.currentTimeMillis();
        this.cancelled = false;
        this.shouldNotice = shouldNotice;
        this.needInstall = needInstall;
        this.callback = downloadResult;
    }

    /**
     * The downloader gets only the parent directory of targetFile; the listener keeps the File
     * itself for installing. Any exception here reaches startDownload, which reports it as
     * MSG_FAILED.
     */
    private void downloadFile(String path, File targetFile) throws Exception {
        UserApi.downloadFileSimple(this, path, targetFile.getParentFile().getAbsolutePath(), new ThreadDownloadListener(this, targetFile));
    }

    public static Intent buildInstallIntent(File file, Context context) {
        if (context != null && file.exists()) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(context, AppConfig.getApplicationId() + ".fileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }

            return intent;
        } else {
            return null;
        }
    }

    public static void installApk(File file, Context context) {
        // Repeats buildInstallIntent's checks, so the intent passed to startActivity is not null.
        if (context != null && file.exists()) {
            context.startActivity(buildInstallIntent(file, context));
        }
    }

    public void startDownload() {
        try {
            this.downloadFile(this.appBean.downloadurl, this.targetFile);
        } catch (Exception e) {
            e.printStackTrace();
            this.handler.sendEmptyMessage(ThreadDownloadListener.MSG_FAILED);
        }
    }

    public void cancel() {
        this.cancelled = true;
    }

    public void run() {
        try {
            // Example: a downloadurl ending in "/files/app.apk" gives the cache file "app.apk".
            this.targetFile = FileUtils.getExternalCacheFile(this.context, this.appBean.downloadurl.split("/")[this.appBean.downloadurl.split("/").length - 1]);
            if (!this.targetFile.exists()) {
                try {
                    // A failure here is only logged, and the download still starts.
                    this.targetFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (this.shouldNotice) {
                DownloadNotifier.getInstance(this.context).showDownloadProgress(this.context, 0, true);
            }

            // Posted rather than called, so startDownload runs on the handler's Looper thread.
            this.handler.post(this::startDownload);
        } catch (Exception e) {
            e.printStackTrace();
            this.handler.sendEmptyMessage(ThreadDownloadListener.MSG_FAILED);
        }

    }

    public static class DownloadHandler extends Handler {
        public final FileDownloadThread thread;

        public DownloadHandler(FileDownloadThread thread) {
            this.thread = thread;
        }

        /**
         * Every message marks the task cancelled. MSG_FAILED shows a failure notice under taskId
         * and calls onFailure. MSG_SUCCESS calls onSuccess with msg.obj when it is a File, or with
         * null otherwise. The finished notification appears only when a callback is set and
         * shouldNotice holds.
         */
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ThreadDownloadListener.MSG_FAILED:
                    if (this.thread.shouldNotice) {
                        DownloadNotifier.getInstance(this.thread.context).showTextNotification(this.thread.context, this.thread.taskId, "下载失败");
                    }

                    this.thread.cancel();
                    if (this.thread.callback != null) {
                        this.thread.callback.onFailure();
                    }
                    break;
                case ThreadDownloadListener.MSG_SUCCESS:
                    this.thread.cancel();
                    if (this.thread.callback != null) {
                        if (msg.obj instanceof File) {
                            File file = (File) msg.obj;
                            this.thread.callback.onSuccess(file);
                            if (this.thread.shouldNotice) {
                                DownloadNotifier.getInstance(this.thread.context).showDownloadFinished(this.thread.context, file, false);
                            }
                        } else {
                            this.thread.callback.onSuccess(null);
                        }
                    }
                    break;
                default:
                    this.thread.cancel();
            }

        }
    }

    /**
     * onProgress receives whole percents from 0 to 100 from ThreadDownloadListener, and only when
     * notifications are enabled.
     */
    public interface DownloadCallback {
        void onSuccess(File file);

        void onProgress(float percent);

        void onFailure();
    }
}
