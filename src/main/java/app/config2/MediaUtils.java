package app.config2;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.belnetia.pluginbase.face.ALog;

import java.io.File;

/**
 * Adds saved images and videos to the system gallery. time is the taken time in ms (0 = now);
 * duration is the video length in ms.
 */
public class MediaUtils {

    public static void addToGallery(Context context, String path, long time) {
        saveImage(context, path, time);
    }

    public static void saveImage(Context context, String path, long time) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, takenTime(time));
        insert(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        scanFile(context, path, time);
    }

    public static void saveVideo(Context context, String path, long time, long duration) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, path);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, takenTime(time));
        values.put(MediaStore.Video.Media.DURATION, duration);
        insert(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        scanFile(context, path, time);
    }

    /**
     * Lets the media scanner index the file; a time above 0 becomes its modified time first.
     */
    public static void scanFile(Context context, String path, long time) {
        if (time > 0) {
            new File(path).setLastModified(time);
        }
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    private static long takenTime(long time) {
        return time > 0 ? time : System.currentTimeMillis();
    }

    private static void insert(Context context, Uri uri, ContentValues values) {
        try {
            context.getContentResolver().insert(uri, values);
        } catch (Exception e) {
            // The scan below still indexes the file when the direct insert is refused.
            ALog.e("MediaUtils insert: " + e);
        }
    }
}
