/*
 * Callback for OkGo file downloads: onFile must be implemented, while the progress and
 * raw-response hooks default to no-ops.
 */
package app.api;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

public abstract class FileDownloadCallback {
    public void onProgress(Progress progress) {

    }

    public abstract void onFile(File file);

    public void onResponse(Response<File> response) {

    }
}
