// Stand-in for OkGo 3 (not served): com.lzy.okgo.convert.FileConvert, writes a response body to a
// file while counting progress (shared by FileCallback and the OkServer stand-in).
package com.lzy.okgo.convert;

import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class FileConvert implements Converter<File> {
    /** Progress is reported at most this often, and once more at the end. */
    private static final long REFRESH_MS = 300;

    public interface Listener {
        void onProgress(Progress progress);
    }

    private final String folder;
    private final String fileName;
    private final Listener listener;

    public FileConvert(String folder, String fileName, Listener listener) {
        this.folder = folder;
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String dir = folder;
        if (TextUtils.isEmpty(dir)) {
            dir = Environment.getExternalStorageDirectory().getPath() + File.separator + "download" + File.separator;
        }
        String name = fileName;
        if (TextUtils.isEmpty(name)) {
            String last = response.request().url().pathSegments().isEmpty() ? ""
                    : response.request().url().pathSegments().get(response.request().url().pathSegments().size() - 1);
            name = TextUtils.isEmpty(last) ? "unknownfile_" + System.currentTimeMillis() : last;
        }
        File dirFile = new File(dir);
        if (!dirFile.exists() && !dirFile.mkdirs() && !dirFile.isDirectory()) {
            throw new IOException("cannot create folder " + dir);
        }
        File file = new File(dirFile, name);
        ResponseBody body = response.body();
        if (body == null) return null;
        Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                progress.currentSize += len;
                if (progress.totalSize > 0) progress.fraction = progress.currentSize * 1.0f / progress.totalSize;
                long now = SystemClock.elapsedRealtime();
                if (listener != null && now - lastReport >= REFRESH_MS) {
                    lastReport = now;
                    listener.onProgress(copy(progress));
                }
            }
            out.flush();
        }
        if (progress.totalSize <= 0) progress.totalSize = progress.currentSize;
        progress.fraction = 1f;
        if (listener != null) listener.onProgress(copy(progress));
        return file;
    }

    private static Progress copy(Progress p) {
        Progress c = new Progress();
        c.fraction = p.fraction;
        c.totalSize = p.totalSize;
        c.currentSize = p.currentSize;
        return c;
    }
}
