/*
 * Dialog asking the user to turn on the accessibility service, with a single button that dismisses
 * it and opens the accessibility settings. onCreateContent chooses the settings-path text and
 * illustration with the same AccessibilityChecker and API-level tests as AccessDeadDialog, though
 * here the text only says to enable the service.
 */
package app.ui.dialog;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnetia.wsapp.R;

import app.plugin.host.permission.AccessibilityChecker;
import app.ui.dialog2.BaseDialog;
import app.util.AccessibilityUtils;

public class AccessibilityDialog extends BaseDialog {
    /**
     * Public so the static listener can open settings with it.
     */
    public Activity activity;
    public AccessibilityDialog(Activity context, int theme) {
        super(context);
        this.activity = context;
        // 标题
        setTitleText("开启辅助功能");
        // 右侧按钮（立即开启）
        setRightButtonStyled("立即开启", R.drawable.pm_dlg_right_bg, R.color.pm_dlg_right_text, new OpenSettingsListener(this));
        // 对话框部分内容
        setContentLayout(R.layout.pm_dialog_access);
    }

    @Override
    public void onCreateContent(View content) {
        TextView tvTip = (TextView) content.findViewById(R.id.tv_access_tip);
        ImageView iv = (ImageView) content.findViewById(R.id.iv_access_tip);
        int apiLevel = Build.VERSION.SDK_INT;
        String accessibilityName = activity.getString(R.string.pm_accessibility_name);
        // First match wins: root-level on API 26 or later or always-root, then under-assist on API
        // 22 or later, then assist-menu ROM; the last two branches share text and differ in image.
        if ((AccessibilityChecker.showsAccessibilityAtRoot() && apiLevel > 25) || AccessibilityChecker.alwaysShowsAccessibilityAtRoot()) {
            tvTip.setText(String.format("设置--无障碍 中开启%1$s服务", accessibilityName));
            iv.setImageResource(R.mipmap.pm_ic_access2);
        } else if (AccessibilityChecker.showsAccessibilityUnderAssist() && apiLevel > 21) {
            tvTip.setText(String.format("设置--辅助功能--无障碍 中开启%1$s服务", accessibilityName));
            iv.setImageResource(R.mipmap.pm_ic_access2);
        } else if (AccessibilityChecker.isAssistMenuRom()) {
            tvTip.setText(String.format("设置--辅助功能 中开启%1$s服务", accessibilityName));
            iv.setImageResource(R.mipmap.pm_ic_access3);
        } else {
            tvTip.setText(String.format("设置--辅助功能 中开启%1$s服务", accessibilityName));
            iv.setImageResource(R.mipmap.pm_ic_access);
        }
    }

    /**
     * Static, so it reaches the activity through the dialog it is given.
     */
    public static class OpenSettingsListener implements View.OnClickListener {
        public final AccessibilityDialog dialog;

        public OpenSettingsListener(AccessibilityDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            AccessibilityUtils.openAccessibilitySettings(dialog.activity);
        }
    }
}
