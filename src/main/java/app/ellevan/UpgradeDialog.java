/*
 * Dialog showing a message with two actions: the confirm view restarts the app, and the close view
 * dismisses and then forwards the click to the caller's listener. A restart schedules the app's
 * launch activity through AlarmManager a quarter second ahead and then ends the process, so the
 * alarm brings the app back in a fresh process. The message is centred when it fits on one line
 * and aligned to the start when it wraps.
 */
package app.ellevan;

import androidx.annotation.NonNull;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.belnetia.wsapp.R;

public class UpgradeDialog extends Dialog {
    private View.OnClickListener clickListener;
    private String content = "";

    public UpgradeDialog(@NonNull Context context, String systemServiceNotOpen, View.OnClickListener clickListener) {
        super(context, R.style.SpaUpgradeDialogStyle);
        this.content = systemServiceNotOpen;
        this.clickListener = clickListener;
    }

    private void restartApp() {
        AlarmManager mgr = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device; FLAG_CANCEL_CURRENT replaces any
        // earlier pending intent with request code 919, and FLAG_IMMUTABLE is required by newer
        // Android versions.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 250,
                PendingIntent.getActivity(getContext(), 919,
                        getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName()),
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Ends the process at once, so nothing after this call runs.
        System.exit(0);
    }

    private void onRestartClicked(View v) {
        this.dismiss();
        restartApp();
    }

    private void onCloseClicked(View v) {
        this.dismiss();
        if (null != clickListener) clickListener.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pm_window_upgrade);
        TextView tv_result = findViewById(R.id.tv_result);
        tv_result.setText(content);
        tv_result.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_result.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once so the check runs only on the first draw, when the line count is
                // known.
                tv_result.getViewTreeObserver().removeOnPreDrawListener(this);
                int line = tv_result.getLineCount();
                if (line >= 2){
                    // 多行时靠左
                    tv_result.setGravity(Gravity.LEFT|Gravity.START);
                }else {
                    tv_result.setGravity(Gravity.CENTER);
                }
                // Returning false cancels this frame so it is redrawn with the new gravity.
                return false;
            }
        });
        // The restart path never calls clickListener; only the close view does.
        findViewById(R.id.tv_sure).setOnClickListener(v -> onRestartClicked(v));
        findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClicked(v));
    }

}
