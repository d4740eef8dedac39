// Stand-in for OkServer 2 (not served): com.lzy.okserver.download.DownloadTask, one download into
// OkDownload's folder, written with the OkGo stand-in's FileConvert.
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.FileConvert;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class DownloadTask {
    private final String tag;
    private final Request<File, ? extends Request> request;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private String fileName;
    private boolean started;

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        this.tag = tag;
        this.request = request;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) listeners.put(listener.tag, listener);
        return this;
    }

    /** OkServer keeps its tasks in a database to resume them; this stand-in keeps them in memory only. */
    public DownloadTask save() {
        return this;
    }

    public DownloadTask fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public void start() {
        synchronized (this) {
            if (started) return;
            started = true;
        }
        final String folder = OkDownload.getInstance().getFolder();
        final Progress startProgress = new Progress();
        post(l -> l.onStart(startProgress));
        OkDownload.getInstance().getThreadPool().execute(() -> {
            final Progress[] latest = {startProgress};
            try (okhttp3.Response raw = request.getRawCall().execute()) {
                if (!raw.isSuccessful()) throw new IOException("HTTP " + raw.code() + " " + raw.message());
                File file = new FileConvert(folder, fileName, p -> {
                    latest[0] = p;
                    post(l -> l.onProgress(p));
                }).convertResponse(raw);
                final Progress done = latest[0];
                post(l -> l.onFinish(file, done));
            } catch (Throwable t) {
                final Progress failed = latest[0];
                post(l -> l.onError(failed));
            } finally {
                OkDownload.getInstance().removeTask(tag);
            }
        });
    }

    private interface Call {
        void on(DownloadListener l);
    }

    private void post(Call call) {
        OkGo.getInstance().runOnUi(() -> {
            for (DownloadListener l : listeners.values().toArray(new DownloadListener[0])) call.on(l);
        });
    }
}
