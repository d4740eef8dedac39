package com.belnetia.pluginbase.functions;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.belnetia.pluginbase.face.ALog;

/**
 * Tracks whether any activity of the app is visible by counting started minus stopped activities.
 * It tells the listener on each switch between foreground and background.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    private static ForegroundCallbacks instance;

    /**
     * Throws until init has run once; this method never creates the instance itself.
     */
    public static ForegroundCallbacks get() {
        if (instance == null) {
            throw new IllegalStateException("Foreground is not initialised - invoke at "
                    + "least once with parameterised init/get");
        }
        return instance;
    }

    /**
     * Registers with the application only on the first call. Later calls ignore the argument and
     * return the existing instance.
     */
    public static ForegroundCallbacks init(Application application) {
        if (instance == null) {
            instance = new ForegroundCallbacks();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    private int activeCount = 0;

    private boolean foreground = false;

    public boolean isBackground() {
        return !foreground;
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            ALog.d("onActivityDestroyed：" + activity.getClass().getName());
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    private IFunctionManager listener = null;

    @Override
    public void onActivityResumed(Activity activity) {

        // Resume fires for every activity, so the flag lets moveToFront fire only on the first
        // resume after being in the background.
        if (!foreground && listener != null) {
            listener.moveToFront();
        }
        foreground = true;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        activeCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ALog.d("onActivityStopped activity" + activity.getLocalClassName());
        activeCount--;
        // The app counts as background only when the last started activity stops. Switching
        // between activities keeps the count above zero.
        if (activeCount == 0) {
            foreground = false;
            if (listener != null) {
                ALog.d("moveToBackground");
                listener.moveToBackground();
            }
        }
    }

    public void setFrontAndBackgroundListener(IFunctionManager listener) {
        this.listener = listener;
    }
}
