package com.belnetia.wsapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.server.StubServer;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.MainActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import app.picker.ContextHolder;
import app.splash.SplashAdManager;
import app.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** Starts the main screen; it is destroyed after the test, so it stops listening on the app-wide event bus. */
    private MainActivity startMain() {
        return FuncRun.start(MainActivity.class, null);
    }

    @After
    public void closeScreens() {
        FuncRun.finish();
    }

    /** MyApp.onCreate: application context, activity tracking, HTTP client, image picker. */
    @Test
    public void onCreateRunsEveryStep() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        assertSame(app, MyApp.getInstance());
        assertSame(app, ContextHolder.appContext);
        assertEquals(60_000, OkGo.getInstance().getOkHttpClient().connectTimeoutMillis());
        assertEquals(60_000, OkGo.getInstance().getOkHttpClient().readTimeoutMillis());
        assertEquals(1, OkGo.getInstance().getRetryCount());
        assertEquals(9, ImagePicker.getInstance().getSelectLimit());
        assertTrue(ImagePicker.getInstance().isMultiMode());

        MainActivity main = startMain();
        assertTrue(((MyApp) app).activities.contains(main));
    }

    /** The server's start data names a splash ad: fetched on the first start, shown with its countdown on the next. */
    @Test
    public void splashAdShowsOnTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = TestSupport.server();
        server.putFile("splash-w8.png", "picture".getBytes(StandardCharsets.UTF_8));
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("Type", 6);
        ad.put("Title", "开屏");
        ad.put("AppImg", server.url() + "/files/splash-w8.png");
        ad.put("DownloadUrl", server.url() + "/pages/ad.html");
        ad.put("IsOpenBrowser", 0);
        ad.put("IsClose", 0);
        server.addSplashAd(ad);

        // first start: the app's own splash over the main screen, then the main screen
        MainActivity first = startMain();
        ViewGroup content = first.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        assertFalse(visibleImage(content.getChildAt(1)));
        File picture = new File(SplashAdManager.splashDir, "splash-w8.png");
        assertTrue(TestSupport.waitFor(picture::exists, 10_000));
        assertTrue(TestSupport.waitFor(() -> content.getChildCount() == 1, 5_000));
        assertFalse(PrefsHelper.isFirstLaunch(app));

        // next start: the cached ad with its skip counter, which gives way to the main screen
        MainActivity next = startMain();
        ViewGroup content2 = next.findViewById(android.R.id.content);
        assertEquals(2, content2.getChildCount());
        View splash = content2.getChildAt(1);
        assertTrue(visibleImage(splash));
        assertTrue(counterText(splash).matches("5s|跳过 \\d"));
        assertTrue(TestSupport.waitFor(() -> content2.getChildCount() == 1, 5_000));
    }

    /** The full-screen ad picture is the overlay's first child. */
    private static boolean visibleImage(View overlay) {
        View image = ((ViewGroup) overlay).getChildAt(0);
        return image instanceof ImageView && image.getVisibility() == View.VISIBLE;
    }

    private static String counterText(View overlay) {
        ViewGroup group = (ViewGroup) overlay;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) return ((TextView) group.getChildAt(i)).getText().toString();
        }
        return null;
    }
}
