package app.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;

import androidx.test.core.app.ApplicationProvider;

import com.belnetia.wsapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Pictures a group send takes along are saved first; for a user who is not VIP (the send screens
 * pass watermark = true) the app's name is written on them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSaveTaskTest {

    /** A black 800x400 photo taken with the phone turned (EXIF: rotate 90°). */
    private static String photo(Application app, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file.getAbsolutePath();
    }

    /** Saves the photo as the send screens do; returns the saved picture. */
    private static Bitmap save(Application app, boolean watermark) throws Exception {
        List<String> paths = new ArrayList<>();
        paths.add(photo(app, watermark ? "a.jpg" : "b.jpg"));
        List<java.util.HashMap<String, Integer>> done = new ArrayList<>();
        new ImageSaveTask(app, paths, watermark, done::add).execute();
        assertTrue(TestSupport.waitFor(() -> !done.isEmpty(), 5000));
        // one picture saved, counted under the minute it was written
        assertEquals(java.util.Collections.singletonList(1), new ArrayList<>(done.get(0).values()));
        String[] saved = new File(ImageSaveTask.SAVE_DIR).list();
        assertEquals(1, saved.length);
        return BitmapFactory.decodeFile(ImageSaveTask.SAVE_DIR + saved[0]);
    }

    /** Bright pixels in the bottom-left corner, where the name is written. */
    private static int brightInCorner(Bitmap bitmap) {
        int bright = 0;
        for (int x = 0; x < bitmap.getWidth() / 2; x++) {
            for (int y = bitmap.getHeight() - bitmap.getWidth() / 8; y < bitmap.getHeight(); y++) {
                if (Color.red(bitmap.getPixel(x, y)) > 128) bright++;
            }
        }
        return bright;
    }

    @Test
    public void notVip_getsTheNameWatermark_upright() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();

        Bitmap plain = save(app, false);
        assertEquals(400, plain.getWidth());
        assertEquals(800, plain.getHeight());
        assertEquals(0, brightInCorner(plain));

        Bitmap marked = save(app, true);
        // turned upright like the plain copy, with the white name text bottom left
        assertEquals(400, marked.getWidth());
        assertEquals(800, marked.getHeight());
        assertTrue(brightInCorner(marked) > 50);
    }
}
