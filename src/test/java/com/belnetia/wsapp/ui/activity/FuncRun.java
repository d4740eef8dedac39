package com.belnetia.wsapp.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.belnetia.pluginbase.face.IPlugin;
import com.belnetia.pluginbase.model.BaseParamModel;
import com.belnetia.pluginbase.model.HProductButton;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.api.ResultCallback;
import app.api.UserApi;
import app.button.ButtonUtils;
import app.engine.PluginHost;
import app.ui.floatwindow.FloatWindowManager;
import app.util.DeviceUtils;

/**
 * Drives a function screen's run the way a user does for the group and moments tests: start,
 * free trial, control window, result window.
 */
public final class FuncRun {
    private static int nextUser;
    // the screens start() started, destroyed by finish()
    private static final List<ActivityController<?>> started = new ArrayList<>();

    private FuncRun() {
    }

    /** A new user signed in, WeChat installed, accessibility service on, plugin installed. */
    public static void prepare(boolean storageAllowed) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        started.clear();
        // a fresh app process: the tap guard has seen no tap yet (Robolectric keeps static fields
        // from the previous test while its clock starts over)
        Field clicked = DeviceUtils.class.getDeclaredField("clicked");
        clicked.setAccessible(true);
        clicked.setBoolean(null, false);
        FloatWindowManager.removeAllWindows();
        TestSupport.installWeChat();
        TestSupport.login(String.format("1371200%04d", ++nextUser));
        if (storageAllowed) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        TestSupport.grantAndConnectService();
        TestSupport.installPlugin();
        // the home screen stores the server's function buttons, which carry the free-trial counts
        boolean[] stored = new boolean[1];
        UserApi.getHideFuncList2(app, new ResultCallback<List<HProductButton>>() {
            @Override
            public void onSuccess(List<HProductButton> buttons) {
                ButtonUtils.saveServerButtons(app, buttons);
                stored[0] = true;
            }

            @Override
            public void onError(Throwable t) {
                throw new AssertionError(t);
            }
        });
        await("the function buttons", () -> stored[0]);
    }

    /** Starts the screen this intent opens; finish() destroys it after the test. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Destroys the screens start() started (they stop listening on the app-wide buses). */
    public static void finish() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    /** The started app's home grid: the user taps the button with this name; returns its screen. */
    public static <T extends Activity> T fromHome(String name, Class<T> cls) throws Exception {
        Activity home = start(MainActivity.class, null);
        View[] button = new View[1];
        await("the home button " + name, () -> (button[0] = gridButton(home, name)) != null);
        TestSupport.tap(button[0]);
        return start(cls, shadowOf(home).getNextStartedActivity());
    }

    private static View gridButton(Activity home, String name) {
        ArrayList<View> found = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            for (View item = view; item.getParent() instanceof View; item = (View) item.getParent()) {
                if (item.getParent() instanceof RecyclerView) {
                    return item;
                }
            }
        }
        return null;
    }

    /** The phone is turned: the system builds a screen start() started anew; returns the new one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T rotate(T screen) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == screen) {
                return (T) controller.recreate().get();
            }
        }
        throw new AssertionError("not started: " + screen);
    }

    /** The screen's "send to whom" row opens the target picker. */
    public static ToWhoActivity picker(Activity screen) {
        click(screen.findViewById(R.id.select_who_widget).findViewById(R.id.ll_container));
        return start(ToWhoActivity.class, shadowOf(screen).peekNextStartedActivityForResult().intent);
    }

    /** The picker closed with the user's choice, which reaches the screen that opened it. */
    public static void answer(Activity screen, Activity picker) {
        assertTrue(picker.isFinishing());
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        while (!picker.getClass().getName().equals(request.getComponent().getClassName())) {
            // a detection run opened WeChat in between
            request = shadowOf(screen).getNextStartedActivityForResult().intent;
        }
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * The user taps this detection button of a screen start() started: the plugin goes through
     * WeChat from the control window, then the user is back on the screen, which rereads what was
     * found. Returns the result window's text.
     */
    public static String detect(Activity screen, View check) throws Exception {
        click(check);
        String result = startFromControlWindow();
        FloatWindowManager.removeAllWindows();
        for (ActivityController<?> controller : started) {
            if (controller.get() == screen) {
                controller.pause().resume();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /** The screen that starts a function screen (the home screen in the app). */
    public static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen as the caller's intent opens it (the caller's static starter was called). */
    public static <T extends Activity> T open(Activity caller, Class<T> cls) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main thread until the condition holds (the server answers on other threads). */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * A tap (the screens drop taps that follow the previous one too closely), then what it posted
     * runs (dialog buttons answer through the main thread's queue).
     */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The target picker answered the widget's request (request 10000, result 100001). */
    public static void pick(Activity activity, SelectWhoModel model) {
        click(activity.findViewById(R.id.select_who_widget).findViewById(R.id.ll_container));
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, 100001, new Intent().putExtra("selectWhoModel", model));
    }

    /** Taps start, takes the free trial, then the run as from the control window. */
    public static String run(View startButton) throws Exception {
        click(startButton);
        return runFromTrial();
    }

    /** Takes the free trial and the control window's start; returns the result window's text. */
    public static String runFromTrial() throws Exception {
        toControlWindow();
        return startFromControlWindow();
    }

    /**
     * Takes the free trial (functions without a server button have no trial limit and skip it);
     * the parameters are handed over and the control window is up.
     */
    public static void toControlWindow() throws Exception {
        await("the free-trial dialog or the control window", () -> trialDialog() != null || FloatWindowManager.isControlShown());
        if (trialDialog() != null) {
            click(trialDialog().findViewById(R.id.dlg_left_btn));
        }
        await("the control window", FloatWindowManager::isControlShown);
    }

    /** Taps the control window's start; returns the result window's text. */
    public static String startFromControlWindow() throws Exception {
        click(((View) window("controlView")).findViewById(R.id.iv_start_stop));
        await("the result window", FloatWindowManager::isResultShown);
        return ((TextView) ((View) window("resultView")).findViewById(R.id.tv_result)).getText().toString();
    }

    /** Taps start and expects the screen to refuse with this toast, starting nothing. */
    public static void refused(View startButton, String toast) throws Exception {
        ShadowToast.reset();
        click(startButton);
        assertTrue("toast " + toast + " but was " + ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(toast));
        assertTrue(trialDialog() == null && !FloatWindowManager.isControlShown());
    }

    /** The parameters the plugin was handed for this function, null when none. */
    @SuppressWarnings("unchecked")
    public static <T extends BaseParamModel> T given(int funcType) throws Exception {
        IPlugin plugin = PluginHost.getInstance().getPlugin();
        Field field = plugin.getClass().getDeclaredField("params");
        field.setAccessible(true);
        return (T) ((Map<Integer, BaseParamModel>) field.get(plugin)).get(funcType);
    }

    private static Dialog trialDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dlg_left_btn) != null ? dialog : null;
    }

    /** The float window FloatWindowManager shows under this field name, null when none. */
    public static Object window(String name) throws Exception {
        Field field = FloatWindowManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
