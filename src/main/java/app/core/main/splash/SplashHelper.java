package app.core.main.splash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.wsapp.R;

import app.splash.SplashAdManager;
import app.util.ContextUtils;
import app.util.PrefsHelper;

/**
 * Opening screen laid over the main screen: the default splash (app icon), or a cached splash ad
 * with its skip counter. SplashAdManager runs the countdown; on skip the overlay is removed and
 * the first launch is over.
 */
public class SplashHelper {

    public static void start(final Activity activity) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // The overlay takes all touches (clickable) so the screen below cannot be used while it shows.
        final View overlay = LayoutInflater.from(activity).inflate(R.layout.layout_splash, content, false);
        content.addView(overlay);

        final SplashAdManager manager = new SplashAdManager(activity, PrefsHelper.isFirstLaunch(activity),
                overlay.findViewById(R.id.iv_default_splash), overlay.findViewById(R.id.ll_bottom_splash),
                overlay.findViewById(R.id.iv_ad_container), overlay.findViewById(R.id.tv_ad_counter));
        final Application application = activity.getApplication();
        final Application.ActivityLifecycleCallbacks[] lifecycle = new Application.ActivityLifecycleCallbacks[1];

        manager.setListener(new SplashAdManager.SplashListener() {
            @Override
            public void onSkip() {
                finish(manager, content, overlay, application, lifecycle[0]);
            }

            @Override
            public void onAdShown(String adUrl) {
                ALog.d("splash ad shown: " + adUrl);
            }

            @Override
            public void onAdClick(String adUrl) {
                finish(manager, content, overlay, application, lifecycle[0]);
                ContextUtils.openUrl(activity, adUrl);
            }
        });

        // SplashAdManager leaves only after the activity has been resumed (onResume/onPause handshake).
        lifecycle[0] = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity) {
                    manager.onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) {
                    manager.onPause();
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    manager.cancelTimer();
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        };
        application.registerActivityLifecycleCallbacks(lifecycle[0]);
        manager.show();
        // The ad list is fetched on every start; its images are cached for the next start.
        SplashAdManager.fetchSplashAds(activity);
    }

    private static void finish(SplashAdManager manager, ViewGroup content, View overlay,
                               Application application, Application.ActivityLifecycleCallbacks lifecycle) {
        manager.cancelTimer();
        content.removeView(overlay);
        // From the next start on, the splash may show an ad and MyApp runs the full Umeng init.
        PrefsHelper.setFirstLaunchDone(content.getContext());
        if (lifecycle != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycle);
        }
    }
}
