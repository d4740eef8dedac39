package com.belnetia.wsapp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.functions.FuncAccessibilityService1;

import app.plugin.host.permission.PermissionManager;
import app.ui.dialog.FloatWindowPermissionHelper;
import app.util.AccessibilityUtils;
import app.util.DeviceUtils;

/**
 * 设置：悬浮窗权限和无障碍服务的开启状态，点击前往开启（与 FixPermissionActivity 同一套检查）。
 * 状态在每次回到本页时重新读取。
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private View floatItem;
    private View accessItem;

    @Override
    public void setupToolbar() {
        setTitleText(getString(R.string.setting));
        setLeftImage(R.drawable.btn_back, View.VISIBLE, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        floatItem = findViewById(R.id.item_float_window);
        accessItem = findViewById(R.id.item_accessibility);
        floatItem.setOnClickListener(this);
        accessItem.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        bindItem(floatItem, R.drawable.ic_setting, getString(R.string.pm_set_float_permission),
                PermissionManager.isFwpEnabled(this), false);
        bindItem(accessItem, R.drawable.ic_setting, "无障碍服务",
                AccessibilityUtils.isAccessibilityServiceEnabled(this, FuncAccessibilityService1.class), true);
    }

    private void bindItem(View itemView, int iconId, String title, boolean enabled, boolean isLast) {
        ((ImageView) itemView.findViewById(R.id.setting_item_head)).setImageResource(iconId);
        ((TextView) itemView.findViewById(R.id.setting_item_title)).setText(title);
        TextView subTv = itemView.findViewById(R.id.setting_item_subtitle);
        subTv.setText(enabled ? "已开启" : "未开启，点击前往开启");
        subTv.setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.setting_item_divider).setVisibility(isLast ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (DeviceUtils.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.leftImg) {
            finish();
        } else if (id == R.id.item_float_window) {
            if (!PermissionManager.isFwpEnabled(this)) {
                FloatWindowPermissionHelper.requestFloatWindowPermission(this, () -> {
                });
            }
        } else if (id == R.id.item_accessibility) {
            if (!AccessibilityUtils.isAccessibilityServiceEnabled(this, FuncAccessibilityService1.class)) {
                FloatWindowPermissionHelper.showPermissionTipDialog(this, 0);
            }
        }
    }
}
