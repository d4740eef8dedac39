/*
 * Adapts an OkGo FileCallback to a FileDownloadCallback. A failed download is passed on as
 * onResponse, a finished one as onFile with the downloaded File, and download progress as
 * onProgress. The remaining hooks do nothing, and each forward is skipped when no listener was
 * given.
 */
package e.j.b.j.download;

import java.io.File;

import app.api.FileDownloadCallback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

public final class DelegatingFileCallback extends FileCallback {
    public final FileDownloadCallback listener;

    public DelegatingFileCallback(String path, String fileName, FileDownloadCallback downloadFileListener) {
        // The superclass receives the target directory and file name, so it decides where the
        // download is written.
        super(path, fileName);
        this.listener = downloadFileListener;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        return null;
    }

    @Override
    public void uploadProgress(Progress progress) {

    }

    @Override
    public void onStart(Request<File, ? extends Request> request) {

    }

    @Override
    public void onCacheSuccess(com.lzy.okgo.model.Response<File> response) {

    }

    @Override
    public void onError(com.lzy.okgo.model.Response<File> response) {
        if (null != listener) {
            listener.onResponse(response);
        }
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<File> response) {
        if (null != listener) {
            listener.onFile(response.body());
        }
    }

    @Override
    public void downloadProgress(Progress progress) {
        if (null != listener) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void onFinish() {

    }
}
