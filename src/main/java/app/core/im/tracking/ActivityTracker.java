package app.core.im.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.belnetia.wsapp.app.MyApp;

/**
 * Keeps MyApp.activities: an activity is added when created and removed when destroyed.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private final MyApp app;

    public ActivityTracker(MyApp app) {
        this.app = app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!app.activities.contains(activity)) {
            app.activities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        app.activities.remove(activity);
    }
}
