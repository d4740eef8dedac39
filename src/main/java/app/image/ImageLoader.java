package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Synchronous full-size bitmap load from a local file: with(context).loadBitmap(file).
 * Returns null when the file is not a decodable image.
 */
public class ImageLoader {

    private ImageLoader(Context context) {
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public Bitmap loadBitmap(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
