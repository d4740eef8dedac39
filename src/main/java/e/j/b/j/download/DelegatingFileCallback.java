package e.j.b.j.download;

import java.io.File;

import app.api.FileDownloadCallback;
import e.r.b.f.d_2;
import e.r.b.m.e_2;
import e.r.b.m.f_2;
import m.e0;

public final class DelegatingFileCallback extends d_2 {
    public final FileDownloadCallback listener;

    public DelegatingFileCallback(String path, String fileName, FileDownloadCallback downloadFileListener) {
        super(path, fileName);
        this.listener = downloadFileListener;
    }

    @Override
    public File f(e0 response) throws Throwable {
        return null;
    }

    @Override
    public void a(e_2 progress) {

    }

    @Override
    public void d(e.r.b.n.i.e_2<File, ? extends e.r.b.n.i.e_2> request) {

    }

    @Override
    public void g(f_2<File> response) {

    }

    @Override
    public void b(f_2<File> response) {
        if (null != listener) {
            listener.onResponse(response);
        }
    }

    @Override
    public void c(f_2<File> response) {
        if (null != listener) {
            listener.onFile(response.a());
        }
    }

    @Override
    public void e(e_2 progress) {
        if (null != listener) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void onFinish() {

    }
}
