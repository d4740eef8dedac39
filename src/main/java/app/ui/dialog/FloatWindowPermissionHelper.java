/*
 * Asks the user, through dialogs, to grant the floating-window permission.
 * requestFloatWindowPermission picks one of two dialogs by ROM check and API level. The button of
 * each of those two dialogs dismisses it, calls PermissionManager.enableFwp on the activity and
 * notifies a FloatWindowSettingListener when one was given. The other two show methods only build
 * and show AccessibilityDialog or AccessDeadDialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.view.View;

import com.belnetia.wsapp.R;

import app.plugin.host.permission.AccessibilityChecker;
import app.plugin.host.permission.PermissionManager;
import app.ui.dialog2.BaseDialog;

public class FloatWindowPermissionHelper {

    public static void requestFloatWindowPermission(Activity fromActivity, FloatWindowSettingListener goFloatWindowSettingListener) {
        // Below API 23 and with isVivoRom() true, the VivoFloatTipDialog with its own step layout
        // is used; all other cases get the generic BaseDialog.
        if (AccessibilityChecker.isVivoRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showVivoFloatTipDialog(fromActivity, goFloatWindowSettingListener);
        } else {
            showPermissionDialog(fromActivity, goFloatWindowSettingListener);
        }
    }

    public static void showPermissionDialog(Activity fromActivity, FloatWindowSettingListener goFloatWindowSettingListener) {
        final BaseDialog dialog = new BaseDialog(fromActivity);
        dialog.setTitleRes(R.string.pm_set_float_permission);
        // Only on API 23 exactly, with isVivoRom() true and getVivoType returning 5, is the HTML
        // tip used, parsed by Html.fromHtml. Both variants insert the pm_accessibility_name string
        // into their format.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && AccessibilityChecker.isVivoRom()
                && AccessibilityChecker.getVivoType(fromActivity) == 5) {

            String tip = String.format(fromActivity.getString(R.string.pm_apply_vivo_permission_tip),fromActivity.getString(R.string.pm_accessibility_name));
            dialog.setContentText(Html.fromHtml(tip));

        } else {

            String tip = String.format(fromActivity.getString(R.string.pm_apply_permission_tip), fromActivity.getString(R.string.pm_accessibility_name));

            dialog.setContentText(tip);
        }

        // The listener may be null; ApplySettingClickListener checks before calling it.
        dialog.setRightButtonText("前往设置", -1, new ApplySettingClickListener(dialog, fromActivity, goFloatWindowSettingListener));
        dialog.show();
    }

    public static void showPermissionTipDialog(Activity fromActivity, int tipResId) {

        final AccessibilityDialog dialog = new AccessibilityDialog(fromActivity,tipResId);
        dialog.show();
    }

    public static void showSettingDialog(Activity fromActivity) {
        final AccessDeadDialog settingDialog = new AccessDeadDialog(fromActivity);
        settingDialog.show();
    }

    /**
     * Dismisses the dialog and runs enableFwp before notifying the listener, whereas
     * VivoDismissClickListener notifies first. A null listener is skipped.
     */
    public static final class ApplySettingClickListener implements View.OnClickListener {

        public final BaseDialog dialog;

        public final Activity activity;
        public final FloatWindowSettingListener settingListener;

        public ApplySettingClickListener(BaseDialog dialog, Activity activity, FloatWindowSettingListener goFloatWindowSettingListener) {
            this.dialog = dialog;
            this.activity = activity;
            this.settingListener = goFloatWindowSettingListener;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            PermissionManager.enableFwp(this.activity);
            if (this.settingListener != null) {
                this.settingListener.onSettingClicked();
            }
        }
    }

    public interface FloatWindowSettingListener {
        /**
         * when the button of 'goSetting' has been clicked
         */
        void onSettingClicked();
    }


    public static void showVivoFloatTipDialog(Activity activity, FloatWindowSettingListener goFloatWindowSettingListener) {
        VivoFloatTipDialog vivoTipDialog = new VivoFloatTipDialog(activity, goFloatWindowSettingListener);
        vivoTipDialog.show();
    }
}
