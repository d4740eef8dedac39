/*
 * Routes download events back to a FileDownloadThread. Progress updates its notification and
 * callback, an error response posts MSG_FAILED, and a finished file posts MSG_SUCCESS and may
 * start the installer.
 */
package e.j.b.j.download;

import android.os.Message;

import app.api.FileDownloadCallback;
import app.config2.DownloadNotifier;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

public class ThreadDownloadListener extends FileDownloadCallback {
    public final File file;
    public final FileDownloadThread thread;
    public static final int MSG_FAILED = 0;
    public static final int MSG_SUCCESS = 1;

    public ThreadDownloadListener(FileDownloadThread thread, File file) {
        this.thread = thread;
        this.file = file;
    }

    @Override
    public void onProgress(Progress progress) {
        super.onProgress(progress);
        // Skipped when totalSize is unknown (0 or less), which also avoids dividing by zero. The
        // percent is an integer: 512 of 2048 bytes gives 25. Only a change from lastPercent
        // updates the notification and the callback.
        if (thread.shouldNotice && progress.totalSize > 0) {
            long total = progress.totalSize;
            long current = progress.currentSize;
            int percent = (int) (current * 100 / total);
            if (thread.lastPercent != percent) {
                thread.lastPercent = percent;
                DownloadNotifier.getInstance(thread.context).showDownloadProgress(thread.context, thread.lastPercent, false);
                if (thread.callback != null) {
                    thread.callback.onProgress(percent);
                }
            }
        }
    }

    @Override
    public void onResponse(Response<File> response) {
        super.onResponse(response);
        thread.handler.sendEmptyMessage(MSG_FAILED);
    }

    @Override
    public void onFile(File file) {
        final Message msg = new Message();
        msg.what = MSG_SUCCESS;
        msg.obj = file;
        thread.handler.sendMessage(msg);
        // Installs this.file, the target file the thread created, not the File passed in.
        if (thread.needInstall) {
            FileDownloadThread.installApk(this.file, thread.context);
        }
    }
}
