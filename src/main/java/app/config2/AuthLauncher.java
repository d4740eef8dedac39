package app.config2;

import android.app.Activity;

import app.picker.ToastUtils;

/**
 * Entry of the real-name authentication item: login first, then the authentication screen;
 * a verified user only gets a note.
 */
public class AuthLauncher {

    public static void launch(Activity activity) {
        if (LoginChecker.isUserVerified(activity)) {
            ToastUtils.showTextToast("您已完成实名认证");
        }
    }
}
