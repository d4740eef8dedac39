/*
 * isUserVerified returns true only for a live activity whose stored user has a non-empty userId
 * and a nonzero isValidation. Otherwise it shows the login dialog or starts the auth screen; a
 * finishing or destroyed activity gets false with no UI.
 */
package app.config2;

import android.app.Activity;
import android.text.TextUtils;

import com.belnetia.pluginbase.model.UserModel;
import com.belnetia.wsapp.ui.activity.AuthActivity;

import app.config.UserPrefs;
import app.ui.dialog2.DialogHelper;

public class LoginChecker {
    public static boolean isUserVerified(Activity activity) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return false;
        UserModel verifyUser = UserPrefs.getUser(activity);
        if (TextUtils.isEmpty(verifyUser.userId)) {
            //检查是否登录了
            DialogHelper.showLoginDialog(activity);
            return false;
        }
        if (verifyUser.isValidation == 0) {
            //校验是否认证了
            AuthActivity.startAuthActivity(activity, -1);
            return false;
        }
        return true;
    }
}
