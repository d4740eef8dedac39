package com.belnetia.wsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.loading.LoadingAnimation;

/** BaseActivity's frame, seen through the about page. */
@RunWith(RobolectricTestRunner.class)
public class SharedFrameTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void aboutPageInTheSharedFrame() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // the subclass's layout sits in the frame's centre, under the toolbar that setupToolbar filled
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().startsWith("版本：V"));

        // loading dialog
        about.showLoading("正在加载...");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingAnimation);
        assertTrue(loading.isShowing());
        about.setLoadingVisible(false);
        assertFalse(loading.isShowing());

        // worker and main handlers
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Thread> worker = new AtomicReference<>();
        about.runOnWorkerThread(() -> {
            worker.set(Thread.currentThread());
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), worker.get());
        boolean[] ran = {false};
        about.runOnMainThreadDelayed(() -> ran[0] = true, 500);
        TestSupport.waitFor(() -> ran[0], 2_000);
        assertTrue(ran[0]);

        // the back arrow closes the page
        View back = about.findViewById(R.id.leftImg);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(about.isFinishing());
    }
}
