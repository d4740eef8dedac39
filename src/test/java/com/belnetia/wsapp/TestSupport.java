package com.belnetia.wsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.belnetia.plugin.WeChat;
import com.belnetia.wsapp.functions.FuncAccessibilityService1;
import com.belnetia.wsapp.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import app.engine.PluginHost;

/** Shared test set-up: the phone as a user has it before a run. */
public final class TestSupport {
    private static StubServer server;

    private TestSupport() {
    }

    /**
     * The stand-in server, started once per JVM on a loopback port, with the app's server setting
     * (EnvConfig reads the "wsapp.server" property) pointed at it. Call it from @BeforeClass so the
     * app's start-up requests already reach it.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = new StubServer().start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("wsapp.server", server.url());
        }
        return server;
    }

    /**
     * WeChat is installed on this phone, with five friends (labels 客户: 张三 李四, 同学: 李四 赵六,
     * 同事: 王五; zombies 老周 and 赵六), three groups (客户一群 of 3, 客户二群 of 2, and one
     * without a name, shown by its members), own moments posted 1, 3, 4 and 6 days ago and unread
     * messages in two chats (张三, 客户一群).
     */
    public static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.versionName = "8.0.0";
        installWeChat(info);
        WeChat.clear();
        WeChat.friends.put("张三", Arrays.asList("客户"));
        WeChat.friends.put("李四", Arrays.asList("客户", "同学"));
        WeChat.friends.put("老周", Arrays.asList());
        WeChat.friends.put("王五", Arrays.asList("同事"));
        WeChat.friends.put("赵六", Arrays.asList("同学"));
        WeChat.zombies.addAll(Arrays.asList("老周", "赵六"));
        WeChat.groups.put("客户一群", Arrays.asList("张三", "李四", "王五"));
        WeChat.groups.put("客户二群", Arrays.asList("张三", "李四"));
        WeChat.groups.put("王五,赵六", Arrays.asList("王五", "赵六"));
        for (int daysAgo : new int[] {1, 3, 4, 6}) {
            WeChat.moments.add(System.currentTimeMillis() - daysAgo * 86_400_000L);
        }
        WeChat.unreadChats.addAll(Arrays.asList("张三", "客户一群"));
    }

    /** WeChat, as this package info describes it, is installed on this phone. */
    public static void installWeChat(PackageInfo info) {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app.getPackageManager()).installPackage(info);
        // the screens the app and the WeChat SDK open: the launcher and the SDK's entry
        ComponentName launcher = new ComponentName(info.packageName, "com.tencent.mm.ui.LauncherUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        main.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName(info.packageName, "com.tencent.mm.plugin.base.stub.WXEntryActivity"));
    }

    /**
     * The user allowed the float window and switched the accessibility service on in the phone's
     * settings; the system then connects the service.
     */
    public static FuncAccessibilityService1 grantAndConnectService() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // a fresh app process: the service an earlier test connected is gone (else both would
        // take the plugin's messages and every run would be counted twice)
        FuncAccessibilityService1 earlier = FuncAccessibilityService1.getService();
        if (earlier != null) {
            earlier.onDestroy();
        }
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + FuncAccessibilityService1.class.getName());
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        FuncAccessibilityService1 service = Robolectric.setupService(FuncAccessibilityService1.class);
        java.lang.reflect.Method connected = android.accessibilityservice.AccessibilityService.class
                .getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service);
        return service;
    }

    /** The plugin file the version check names has been downloaded and is installed. */
    public static void installPlugin() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        File file = new File(app.getCacheDir(), "plugin-1.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("versionCode=1\n".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        PluginHost.getInstance().installPlugin(1, file);
        idle();
    }

    /** Runs what is queued on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The user registered with this phone number through the stand-in server and is signed in:
     * the app holds the token and user id a phone login stores.
     */
    public static void login(String mobile) throws Exception {
        String url = server().url() + "/api/common/user/";
        boolean registered = server().userByMobile(mobile) != null;
        post(url + "sendSmsCode", "Mobile=" + mobile + "&SendReason=" + (registered ? 2 : 0));
        String code = server().lastSmsCode(mobile);
        String answer = registered
                ? post(url + "loginByCode", "UserName=" + mobile + "&Code=" + code)
                : post(url + "registerByCode", "UserName=" + mobile + "&Code=" + code + "&Password=123456&ConfirmPassword=123456");
        com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSON.parseObject(answer).getJSONObject("data");
        com.belnetia.pluginbase.model.UserModel user = new com.belnetia.pluginbase.model.UserModel();
        user.token = data.getString("Token");
        user.userId = data.getString("UserUnionId");
        user.mobile = mobile;
        user.userName = mobile;
        user.isBindPhone = true;
        app.config.UserPrefs.saveUser(ApplicationProvider.getApplicationContext(), user);
        e.j.b.j.http.ApiRequest.setToken(user.token);
    }

    private static String post(String url, String form) throws Exception {
        java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (java.io.OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * Runs the main thread, letting its clock move on, until the condition holds (the stand-in
     * server answers on other threads and the answers are posted to the main thread); false when
     * timeoutMs of real time pass first.
     */
    public static boolean waitFor(java.util.function.BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
    }

    /**
     * The user taps, some time after any earlier tap: the clock moves on and DeviceUtils' memory of
     * the last tap is dropped (its 500 ms guard would otherwise compare against a tap of an earlier
     * test, whose clock ran further).
     */
    public static void tapAction(Runnable click) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        try {
            java.lang.reflect.Field clicked = app.util.DeviceUtils.class.getDeclaredField("clicked");
            clicked.setAccessible(true);
            clicked.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        click.run();
        idle();
    }

    public static void tap(android.view.View view) {
        tapAction(view::performClick);
    }

    /**
     * The app runs in its own process, named after its package as on a phone (Robolectric leaves
     * the name unset); the contacts store's authority is made from it.
     */
    public static void appProcess() {
        android.content.Context app = ApplicationProvider.getApplicationContext();
        app.getApplicationInfo().processName = app.getPackageName();
    }
}
