/*
 * Downloads an image on its own thread, saves it to the gallery through ImageUtils, then posts
 * onSuccess, or onError if any exception is thrown. downloadBitmap performs a blocking OkGo GET
 * tagged with this thread and returns the response body only when the response exists and reports
 * success. Both listener calls go through a handler bound to the looper of the thread that
 * constructed the object, so they run on that thread.
 */
package app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import app.config2.ImageUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

public class ImageDownloadThread extends Thread {
    private final Context context;
    private final String imageUrl;
    private final ImageDownloadListener listener;
    /**
     * A Handler built with no argument takes the constructing thread's looper, so the object must
     * be created on a thread that has one, such as the main thread.
     */
    private final Handler handler = new Handler();

    public ImageDownloadThread(Context context, String url, ImageDownloadListener listener) {
        this.context = context;
        this.imageUrl = url;
        this.listener = listener;
    }

    public Bitmap downloadBitmap(String url) throws Exception {
        Response<Bitmap> response = OkGo.<Bitmap>get(url).tag(this).converter(new Converter<Bitmap>() {
            @Override
            public Bitmap convertResponse(okhttp3.Response response) throws Throwable {
                return null;
            }
        }).adapt().execute();
        Bitmap result = null;
        // Yields null when there is no response or isSuccessful() is false.
        if (response != null && response.isSuccessful()) {
            result = response.body();
        }
        return result;
    }

    @Override
    public void run() {
        super.run();
        try {
            Bitmap bitmap = downloadBitmap(imageUrl);
            ImageUtils.saveBitmapToGallery(context, bitmap);
            bitmap.recycle();
            handler.post(listener::onSuccess);
        } catch (Exception ex) {
            ex.printStackTrace();
            handler.post(listener::onError);
        }
    }

    public interface ImageDownloadListener {
        void onSuccess();

        void onError();
    }
}
