package com.belnetia.wsapp.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The application every test runs (robolectric.properties): MyApp, on a phone that refuses to start an
 * activity the manifest does not declare, as a real one does.
 */
public class TestMyApp extends MyApp implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
        shadowOf(this).checkActivities(true);
        // the system's own screens the app hands on to
        systemScreen("android", "com.android.internal.app.ChooserActivity", Intent.ACTION_CHOOSER);
        systemScreen(getPackageManager().getPermissionControllerPackageName(), "GrantPermissionsActivity",
                PackageManager.ACTION_REQUEST_PERMISSIONS);
    }

    private void systemScreen(String pkg, String cls, String action) {
        ComponentName screen = new ComponentName(pkg, cls);
        shadowOf(getPackageManager()).addActivityIfNotPresent(screen);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(getPackageManager()).addIntentFilterForActivity(screen, filter);
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
