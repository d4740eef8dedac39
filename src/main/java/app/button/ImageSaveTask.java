/*
 * Saves a batch of image paths, or one .mp4 path, into SAVE_DIR on a background thread. It then
 * reports to a callback how many saved files fall in each minute. doInBackground first deletes
 * earlier .jpg files in SAVE_DIR, then decodes each image, rotates it upright and may draw a white
 * text caption, before writing it as JPEG and announcing it to the media scanner; a video is
 * copied instead. onPostExecute groups the returned paths by last-modified minute and calls
 * SaveCallback.onSaved, while the static copyToCache and clearSavedFiles work on the same
 * directory.
 */
package app.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.config2.ImageUtils;
import app.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ImageSaveTask extends AsyncTask<Void, Void, List<String>> {
    /**
     * Ends with a separator, so file names are appended directly.
     */
    public static final String SAVE_DIR = FileUtils.APP_ROOT_DIR + File.separator + "WsFolderB" + File.separator;
    private final List<String> sourcePaths;
    private final boolean watermark;
    private final SaveCallback listener;
    /**
     * Application context, so the task holds no activity; it is set to null once onPostExecute has
     * run.
     */
    private Context context;
    /**
     * False only when the task was given exactly one path ending in ".mp4".
     */
    private boolean isImageList = true;

    /**
     * Never reassigned in this class; it picks both the extension of saved images and which files
     * clearSavedFiles deletes.
     */
    private String suffix = ".jpg";


    public ImageSaveTask(Context context, List<String> paths, boolean watermark, SaveCallback listener) {
        this.context = context.getApplicationContext();
        this.sourcePaths = paths;
        // Reverses the caller's list in place, so images are saved in reverse of the supplied
        // order and the caller also sees the reversed list.
        Collections.reverse(sourcePaths);
        this.watermark = watermark;
        this.listener = listener;
        if (paths.size() == 1 && paths.get(0).endsWith(".mp4")) {
            isImageList = false;
        }
    }

    private String saveBitmap(Bitmap bitmap, String name) {
        File f = new File(SAVE_DIR);
        if (!f.exists()){
            f.mkdirs();
        }

        // Example: name "1700" becomes SAVE_DIR + "1700.jpg".
        name = SAVE_DIR + name + suffix;

        f = new File(name);
        try (FileOutputStream fos = new FileOutputStream(f)) {
            // JPEG at quality 100; any alpha in the bitmap is lost because JPEG has none.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The broadcast makes the media scanner pick up the file. On IOException null is
            // returned instead of the path.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + name)));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return name;
    }

    /**
     * Copies each path into SAVE_DIR under a System.nanoTime() name plus suffix and returns one
     * new path per input, in input order. With isCleanOldFiles the existing files of that suffix
     * are removed first, which also creates the directory; without it the directory is not created
     * here.
     */
    public static List<String> copyToCache(final Context context, List<String> good, final String suffix,
                                           boolean isCleanOldFiles) {
        if (isCleanOldFiles) {
            clearSavedFiles(context, suffix);
        }
        List<String> result = new ArrayList<>();
        for (String path : good) {
            String tmpPath = SAVE_DIR + System.nanoTime() + suffix;
            FileUtils.copyFile(path, tmpPath);
            result.add(tmpPath);
        }
        return result;
    }

    private String saveVideo(String path, String name) {
        File f = new File(SAVE_DIR);
        if (!f.exists()) {
            f.mkdirs();
        }

        name = SAVE_DIR + name + ".mp4";

        FileUtils.copyFile(path, name);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + name)));
        return name;
    }

    /**
     * Deletes each file in SAVE_DIR whose path ends with suffix and broadcasts the deleted path so
     * the media scanner drops it. A missing directory is created first; listFiles can still return
     * null, which the check handles.
     */
    public static void clearSavedFiles(Context context, String suffix) {
        File f = new File(SAVE_DIR);
        if (!f.exists()) {
            f.mkdirs();
        }
        if (f.exists()) {
            File[] files = f.listFiles(pathname -> pathname.getPath().endsWith(suffix));
            if (files != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                }
            }
        }
    }

    @Override
    public List<String> doInBackground(Void... params) {
        // Clears earlier .jpg output before saving, so only this run's images stay in SAVE_DIR;
        // this runs for the video case too.
        clearSavedFiles(context, suffix);

        ArrayList<String> result = new ArrayList<>();
        if (isImageList) {
            for (String path : sourcePaths) {
                try {
                    // BitmapFactory does not apply the stored orientation, so the angle is read
                    // separately and applied to the decoded bitmap.
                    int rotation = ImageUtils.getImageRotation(path);
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (rotation != 0) {
                        bitmap = ImageUtils.rotateBitmap(bitmap, rotation);
                    }
                    // An image that cannot be decoded ends the whole run with null, so
                    // onPostExecute skips the listener; images already saved stay on disk.
                    if (bitmap == null) {
                        return null;
                    }
                    String savePath;
                    if (!watermark) {
                        savePath = saveBitmap(bitmap, String.valueOf(System.currentTimeMillis()));
                    } else {
                        // 为图片添加文字水印（在已按拍摄方向旋转的图片上）
                        Bitmap bitmap1 = bitmap;

                        int w = bitmap1.getWidth();
                        int h = bitmap1.getHeight();
                        // Paints onto a new ARGB_8888 bitmap of the same size, first copying the
                        // photo, then the text over it.
                        Bitmap bitmap2 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap2);
                        canvas.drawBitmap(bitmap1, 0, 0, null);
                        Paint targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        // Sizes scale with width by integer division: for w = 1080 the text is 54
                        // px, starts 43 px from the left and has its baseline 43 px above the
                        // bottom.
                        targetPaint.setTextSize(w / 20);
                        targetPaint.setTextAlign(Paint.Align.LEFT);
                        targetPaint.setStyle(Paint.Style.FILL);
                        targetPaint.setAlpha(255);
                        targetPaint.setColor(Color.WHITE);

                        canvas.drawText("微商工具大师", w / 25, h - w / 25, targetPaint);

                        canvas.save();
                        canvas.restore();

                        // bitmap1 is the same object as bitmap, so the source is released only
                        // after it has been drawn into bitmap2.
                        bitmap.recycle();
                        savePath = saveBitmap(bitmap2, String.valueOf(System.currentTimeMillis()));
                    }
                    // A failed write returns null from saveBitmap and is left out of the result.
                    if (savePath != null) {
                        result.add(savePath);
                    }

                } catch (Exception e) {
                    // Any exception for one image is printed and only that image is skipped.
                    e.printStackTrace();
                }
            }
        } else {
            // Always true in this branch, since isImageList is false only for a single path.
            if (sourcePaths.size() == 1) {
                result.add(saveVideo(sourcePaths.get(0), String.valueOf(System.currentTimeMillis())));
            }
        }
        return result;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onPostExecute(List<String> result) {
        super.onPostExecute(result);
        if (listener != null && result != null) {
            // Minute precision: three files modified within the same minute give one entry with
            // value 3.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            HashMap<String, Integer> map = new HashMap<>();

            for (String path : result) {
                String formattedTimestamp = null;
                // An empty path is counted under a null key, which HashMap accepts.
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    long timestamp = file.lastModified();
                    formattedTimestamp = formatter.format(timestamp);
                }
                if (map.containsKey(formattedTimestamp)) {
                    map.put(formattedTimestamp, map.get(formattedTimestamp) + 1);
                } else {
                    map.put(formattedTimestamp, 1);
                }
            }
            listener.onSaved(map);
        }
        if (context != null) {
            context = null;
        }
    }

    /**
     * Called on the main thread with the minute-to-count map.
     */
    public interface SaveCallback {
        void onSaved(HashMap<String, Integer> result);
    }

}
