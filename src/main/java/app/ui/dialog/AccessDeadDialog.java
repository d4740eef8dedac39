/*
 * Dialog shown when the accessibility service is not running properly. One button opens the
 * accessibility settings, the other restarts the app. onCreateContent picks the settings-path text
 * and the illustration from AccessibilityChecker results and the API level, and the inner
 * listeners reach the activity through the static activityOf.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnetia.wsapp.R;

import app.plugin.host.permission.AccessibilityChecker;
import app.ui.dialog2.BaseDialog;
import app.util.AccessibilityUtils;

public class AccessDeadDialog extends BaseDialog {
    /**
     * Used for strings, the alarm service and the settings launch.
     */
    private Activity activity;
    public AccessDeadDialog(Activity context) {
        super(context);
        this.activity = context;
        // 标题
        setTitleText("辅助功能未正常运行");
        // 右侧按钮（重新开启）
        setRightButtonStyled("重新开启", -1, R.color.pm_dlg_right_text, new OpenSettingsClickListener(this));
        // 左侧按钮（重启应用）
        setLeftButtonText("重启应用", -1, new RestartClickListener(this));
        // 对话框部分内容
        setContentLayout(R.layout.pm_dialog_access_dead);
    }

    @Override
    public void onCreateContent(View content) {
        TextView tvTip = (TextView) content.findViewById(R.id.tv_access_tip);
        ImageView iv = (ImageView) content.findViewById(R.id.iv_access_tip);
        int apiLevel = Build.VERSION.SDK_INT;
        String accessibilityName = activity.getString(R.string.pm_accessibility_name);
        // First match wins: root-level accessibility on API 26 or later (or a ROM that always
        // shows it there), then under-assist on API 22 or later, then assist-menu ROMs. The last
        // two branches share text and differ only in image; for example, under-assist on API 21
        // fails the second test and falls through.
        if ((AccessibilityChecker.showsAccessibilityAtRoot() && apiLevel > 25) || AccessibilityChecker.alwaysShowsAccessibilityAtRoot()) {
            tvTip.setText(String.format("1. 请前往 设置--无障碍 中，先关闭再开启 %1$s服务。", accessibilityName));
            iv.setImageResource(R.mipmap.pm_ic_access2);
        } else if (AccessibilityChecker.showsAccessibilityUnderAssist() && apiLevel > 21) {
            tvTip.setText(String.format("1. 请前往 设置--辅助功能--无障碍 中，先关闭再开启 %1$s服务。", accessibilityName));
            iv.setImageResource(R.mipmap.pm_ic_access2);
        } else if (AccessibilityChecker.isAssistMenuRom()) {
            tvTip.setText(String.format("1. 请前往 设置--辅助功能 中，先关闭再开启 %1$s服务。", accessibilityName));
            iv.setImageResource(R.mipmap.pm_ic_access3);
        } else {
            tvTip.setText(String.format("1. 请前往 设置--辅助功能 中，先关闭再开启 %1$s服务。", accessibilityName));
            iv.setImageResource(R.mipmap.pm_ic_access);
        }
    }

    public class RestartClickListener implements View.OnClickListener {
        public final AccessDeadDialog dialog;

        public RestartClickListener(AccessDeadDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            AlarmManager alm = (AlarmManager) activityOf(dialog).getSystemService(Context.ALARM_SERVICE);
            // Schedules the launch intent 250 ms ahead with request code 919, and
            // FLAG_CANCEL_CURRENT replaces an earlier pending intent with that code. The alarm
            // must be set before System.exit(0) ends the process, so that the app starts again.
            alm.set(AlarmManager.RTC, System.currentTimeMillis() + 250,
                    PendingIntent.getActivity(activityOf(dialog), 919,
                            activityOf(dialog).getPackageManager().getLaunchIntentForPackage(activityOf(dialog).getPackageName()),
                            PendingIntent.FLAG_CANCEL_CURRENT));
            System.exit(0);
        }
    }

    public class OpenSettingsClickListener implements View.OnClickListener {
        public final AccessDeadDialog dialog;

        public OpenSettingsClickListener(AccessDeadDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            AccessibilityUtils.openAccessibilitySettings(activityOf(dialog));
        }
    }

    /**
     * Lets the listeners read the private activity field.
     */
    public static Activity activityOf(AccessDeadDialog dialog) {
        return dialog.activity;
    }
}
