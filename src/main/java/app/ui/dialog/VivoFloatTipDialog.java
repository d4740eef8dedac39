/*
 * MessageDialog preset as a step-by-step guide for turning on a permission. The constructor sets a
 * fixed title, one right button and an extra tip layout. onContentInflated writes
 * pm_accessibility_name into that layout's third step line. The button dismisses the dialog,
 * notifies the optional listener and then calls PermissionManager.enableFwp.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belnetia.wsapp.R;

import app.plugin.host.permission.PermissionManager;

public class VivoFloatTipDialog extends MessageDialog {

    public Activity activity;
    public FloatWindowPermissionHelper.FloatWindowSettingListener settingListener;


    public VivoFloatTipDialog(Activity activity, FloatWindowPermissionHelper.FloatWindowSettingListener goFloatWindowSettingListener) {

        super(activity);
        this.activity = activity;

        this.settingListener = goFloatWindowSettingListener;

        setTitleText("即将前往i管家页面开启对应权限");

        setRightButtonBg("立即前往", R.drawable.pm_selector_red_bottom, new VivoDismissClickListener(this));

        setContentLayout(R.layout.pm_dialog_vivo_float_tip);
    }

    @Override
    public void onContentInflated(View contentView) {
        TextView vivoDestTipView = (TextView) contentView.findViewById(R.id.vivo_dest_tip);
        // Uses the activity field, which the constructor sets before onCreate can call this hook.
        String text = String.format("3.找到【%1$s】点击打开", this.activity.getString(R.string.pm_accessibility_name));
        vivoDestTipView.setText(text);
    }

  public class VivoDismissClickListener implements View.OnClickListener {

        public final VivoFloatTipDialog dialog;

        public VivoDismissClickListener(VivoFloatTipDialog vivoFloatTipDialog) {
            dialog = vivoFloatTipDialog;
        }

        /**
         * A null listener is skipped, but enableFwp runs in every case, after the dialog is
         * dismissed.
         */
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if (dialog.settingListener != null) {
              dialog.settingListener.onSettingClicked();
            }
            PermissionManager.enableFwp(dialog.activity);

        }
    }


}
