package app.image;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/**
 * Checks a picked image path: an existing, readable file whose header decodes as an image.
 */
public class PathValidator {

    public static boolean isValidImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile() || !file.canRead() || file.length() == 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
