package com.belnetia.wsapp.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.server.StubServer;
import com.github.chrisbanes.photoview.PhotoView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.util.FileUtils;

/** The picture viewer: a web picture or a file, long press saves a web picture, a tap closes. */
@RunWith(RobolectricTestRunner.class)
public class BigImageActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    private static Button button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void longPressSavesWebPicture_tapCloses() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer server = TestSupport.server();
        byte[] picture = BatchCaptureTest.jpeg(60, 40);
        server.putFile("big_picture.jpg", picture);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BigImageActivity.start3(caller, server.url() + "/files/big_picture.jpg", false);
        BigImageActivity viewer = Robolectric.buildActivity(BigImageActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        PhotoView photo = viewer.findViewById(R.id.img_big);

        photo.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TestSupport.tap(button(dialog.getWindow().getDecorView(), "保存到本地"));
        assertFalse(dialog.isShowing());
        assertTrue(TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存成功"), 10000));
        assertEquals("保存成功.存储位置:wxshang/big_picture.jpg", ShadowToast.getTextOfLatestToast());
        File saved = new File(FileUtils.DOWNLOAD_DIR, "big_picture.jpg");
        assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));

        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(viewer.isFinishing());

        // The saved file opens as a local picture; a long press offers nothing there.
        BigImageActivity.start3(caller, saved.getPath(), true);
        Intent local = shadowOf(caller).getNextStartedActivity();
        assertTrue(local.getBooleanExtra("isLocalPath", false));
        BigImageActivity localViewer = Robolectric.buildActivity(BigImageActivity.class, local).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();
        ((View) localViewer.findViewById(R.id.img_big)).performLongClick();
        assertTrue(ShadowDialog.getLatestDialog() == before);

        BigImageActivity.start3(caller, new File(saved.getParent(), "gone.jpg").getPath(), true);
        assertNull(shadowOf(caller).getNextStartedActivity());
        assertEquals("文件不存在！", ShadowToast.getTextOfLatestToast());
    }
}
