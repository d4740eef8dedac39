package app.api;

import e.r.b.m.e_2;
import e.r.b.m.f_2;

import java.io.File;

/**
 * Only onFile must be implemented; the progress and response hooks default to doing nothing.
 */
public abstract class FileDownloadCallback {
    public void onProgress(e_2 progress) {

    }

    public abstract void onFile(File file);

    public void onResponse(f_2<File> response) {

    }
}
