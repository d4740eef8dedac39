package app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belnetia.wsapp.app.MyApp;

import app.config.UserPrefs;
import app.config.WeChatContactDao;
import app.config2.AppInitializer;
import e.j.b.j.http.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Account and activity-stack helpers: log-out clean-up, app restart, closing the other screens.
 */
public class ActivityHelper {

    /**
     * After log-out or account cancel: drops the stored user, the VIP record and the cached token,
     * then tells the screens that the VIP data changed.
     */
    public static void clearUserData(Context context) {
        UserPrefs.clearUser(context);
        WeChatContactDao.clearVipData(context);
        ApiRequest.setToken(null);
        AppInitializer.postVipDataChanged();
    }

    /**
     * Restarts the app from its launcher screen in a new task, so everything starts again with
     * the current settings.
     */
    public static void restart(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            activity.recreate();
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Finishes every tracked activity except the given one.
     */
    public static void clearActivityStack(Activity current) {
        MyApp app = MyApp.getInstance();
        if (app == null || app.activities == null) {
            return;
        }
        List<Activity> others = new ArrayList<>(app.activities);
        for (Activity activity : others) {
            if (activity != current && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
