package com.belnetia.wsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.belnetia.wsapp.functions.FuncAccessibilityService1;
import com.belnetia.wsapp.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;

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

    /** WeChat is installed on this phone. */
    public static void installWeChat() {
        Application app = ApplicationProvider.getApplicationContext();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.versionName = "8.0.0";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * The user allowed the float window and switched the accessibility service on in the phone's
     * settings; the system then connects the service.
     */
    public static FuncAccessibilityService1 grantAndConnectService() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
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
            out.write(new byte[] {'P', 'K'});
        }
        PluginHost.getInstance().installPlugin(1, file);
        idle();
    }

    /** Runs what is queued on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
