/*
 * Guides the user through enabling the floating-window permission and the
 * FuncAccessibilityService1 accessibility service that a function type needs. The caller passes
 * the type and both current states, and starts the activity for a result with request code 0x77f.
 * updateFixUi draws the two buttons and the missing count; when both are granted it sets RESULT_OK
 * carrying the type. On each resume, unless FunctionHelper.isForeground2 is true, it rechecks the
 * real states and finishes once both are granted. fixStep records which fix the user last started
 * and is reset after every recheck.
 */
package com.belnetia.wsapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.functions.FuncAccessibilityService1;

import app.engine.FunctionHelper;
import app.plugin.host.permission.PermissionManager;
import app.resources.FuncLabels;
import app.ui.dialog.FloatWindowPermissionHelper;
import app.util.AccessibilityUtils;
import app.util.DeviceUtils;

public class FixPermissionActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout topContainer;
    private TextView fixCountView;
    private TextView fixTipView;
    private TextView fixButtonOne;
    private TextView fixButtonTwo;
    /**
     * Holds the function type from the intent (default 1). It labels the tip and is returned in
     * the result.
     */
    private int permissionType;
    private boolean floatPermissionGranted;
    private boolean accessPermissionGranted;
    /**
     * Lets a delayed recheck skip its work if the activity was paused before it ran.
     */
    private boolean isResumed = false;
    /**
     * 0 means no fix in progress, 1 means floating-window setup, 2 means accessibility setup. Only
     * 1 changes behaviour, by delaying the recheck in onResume.
     */
    private int fixStep = 0;

    @Keep
    public static void startingActivity(Activity activity, int type, boolean floatWindowPermission, boolean accessPermission) {
        Intent intent = new Intent(activity, FixPermissionActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("float", floatWindowPermission);
        intent.putExtra("access", accessPermission);
        activity.startActivityForResult(intent, 0x77f);
    }

    @Override
    public void setupToolbar() {
        setTitleText("开启受限功能");
        setLeftImage(R.drawable.btn_back, 0, this);
    }

    private void initViews() {
        topContainer = findViewById(R.id.rl_fix_top_container);
        fixCountView = findViewById(R.id.tv_fix_count);
        fixTipView = findViewById(R.id.tv_fix_tip);
        fixButtonOne = findViewById(R.id.tv_btn_fix1);
        fixButtonTwo = findViewById(R.id.tv_btn_fix2);
        fixButtonOne.setOnClickListener(this);
        fixButtonTwo.setOnClickListener(this);
    }

    /**
     * Returns true only when both permissions are granted, and sets the activity result in that
     * case. Example: float false and access true gives a count of 1. Button one becomes an enabled
     * "去修复" and button two a selected, disabled "已修复". The tip is then formatted with 1 and the
     * compact function label.
     */
    private boolean updateFixUi() {
        int countOfErrors = 0;
        Intent intent;
        if (accessPermissionGranted && floatPermissionGranted) {
            topContainer.setBackgroundResource(R.drawable.bg_fix_error);
            fixCountView.setVisibility(View.GONE);
            fixTipView.setText("受限功能已修复，请返回并继续");
            fixButtonOne.setText("已修复");
            fixButtonOne.setSelected(false);
            fixButtonOne.setEnabled(false);
            fixButtonTwo.setText("已修复");
            fixButtonTwo.setSelected(false);
            fixButtonTwo.setEnabled(false);
            intent = new Intent();
            intent.putExtra("type", permissionType);
            // The result must be set before finish so the caller receives RESULT_OK with the type.
            setResult(RESULT_OK, intent);
            return true;
        } else {
            if (!floatPermissionGranted) {
                ++countOfErrors;
                fixButtonOne.setText("去修复");
                fixButtonOne.setSelected(false);
                fixButtonOne.setEnabled(true);
            } else {
                fixButtonOne.setText("已修复");
                fixButtonOne.setSelected(true);
                fixButtonOne.setEnabled(false);
            }
            if (!accessPermissionGranted) {
                ++countOfErrors;
                fixButtonTwo.setText("去修复");
                fixButtonTwo.setSelected(false);
                fixButtonTwo.setEnabled(true);
            } else {
                fixButtonTwo.setText("已修复");
                fixButtonTwo.setSelected(true);
                fixButtonTwo.setEnabled(false);
            }
            if (countOfErrors > 0) {
                topContainer.setBackgroundResource(R.drawable.bg_fix_error);
                fixCountView.setVisibility(View.VISIBLE);
                fixCountView.setText("" + countOfErrors);
                // pm_fix_error_tip takes the missing count and the function's compact label as its
                // format arguments.
                fixTipView.setText(String.format(getString(R.string.pm_fix_error_tip), countOfErrors, FuncLabels.getFuncLabelCompact(this, permissionType)));
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (DeviceUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.leftImg:
                finish();
                break;
            case R.id.tv_btn_fix1:
                // fixStep becomes 1 only when the helper invokes this callback, which gives the
                // next resume its 1-second delay.
                FloatWindowPermissionHelper.requestFloatWindowPermission(this, () -> markFixStarted());
                break;
            case R.id.tv_btn_fix2:
                fixStep = 2; //将要设置无障碍服务
                // fixStep is set before the tip dialog opens, so it is already 2 when the user
                // comes back from settings.
                FloatWindowPermissionHelper.showPermissionTipDialog(this, permissionType);
                break;
        }
    }

    private void markFixStarted() {
        fixStep = 1; //将要设置悬浮窗权限
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_permission);
        Intent intent = getIntent();
        permissionType = intent.getIntExtra("type", 1);
        floatPermissionGranted = intent.getBooleanExtra("float", false);
        accessPermissionGranted = intent.getBooleanExtra("access", false);
        initViews();
        // Draws the initial state from the intent values. The return value is ignored, so the
        // screen stays open even if both were passed as granted.
        updateFixUi();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        // isResumed is set before posting so the posted recheck sees the activity as resumed.
        isResumed = true;
        if (!FunctionHelper.isForeground2()) {
            // When the user is coming back from floating-window setup, the recheck waits 1000 ms;
            // otherwise it is posted with no delay and runs after onResume returns.
            new Handler().postDelayed(this::recheckPermissions, fixStep == 1 ? 1000 : 0);
        }
        super.onResume();
    }

    public void recheckPermissions() {
        // Skips the check if the activity was paused while the post was waiting.
        if (!isResumed) return;
        refreshPermissionStatus();
    }

    private void refreshPermissionStatus() {
        boolean statusChanged = false;
        // Reads the live system states instead of trusting the values passed in the intent.
        boolean accessGranted = AccessibilityUtils.isAccessibilityServiceEnabled(this, FuncAccessibilityService1.class);
        boolean floatGranted = PermissionManager.isFwpEnabled(this);
        if (accessGranted != accessPermissionGranted) {
            accessPermissionGranted = accessGranted;
            statusChanged = true;
        }
        if (floatGranted != floatPermissionGranted) {
            floatPermissionGranted = floatGranted;
            statusChanged = true;
        }
        // The UI is redrawn only when a state changed, and the activity finishes once updateFixUi
        // reports both granted.
        if (statusChanged) {
            if (updateFixUi()) {
                finish();
            }
        }
        // Resets fixStep on every recheck, whether or not anything changed, so the 1-second delay
        // applies only once.
        fixStep = 0; //重置状态
    }
}
