/*
 * Builds a developer test screen with two setting rows: one that opens a copyable dialog
 * describing the app version, plugin version and web environment, and a switch that stores a
 * production or non-production environment choice and then restarts through ActivityHelper. Every
 * row is filled in by one shared binder that sets icon, title, subtitle, chevron and switch
 * visibility and makes the activity the row's click listener. Row clicks pass a fast-click guard
 * and are then dispatched by view id. Static helpers for sharing the app and opening a feedback
 * page sit alongside.
 */
package com.belnetia.wsapp.ui.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import app.config.UserPrefs;
import app.config.WeChatContactDao;
import app.util.AppConfig;
import app.util.DeviceUtils;
import app.util.EnvConfig;
import app.util.OperatorUtil;
import app.util.PrefsHelper;
import app.engine.PluginHost;
import app.helper.ActivityHelper;
import app.config2.AppInitializer;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.SharePopupWindow;
import app.picker.ToastUtils;
import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.widget.MakeAnimLayout;

public class TestActivity extends BaseActivity implements View.OnClickListener {
    public TestActivity instance;
    public MakeAnimLayout animLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        instance = this;

        initSettingItems();
    }

    /**
     * Binds a row with an icon and title only; the subtitle and switch are hidden and the chevron
     * is shown.
     */
    private void showSettingItem(View view, int imgRes, String title) {
        bindSettingItem(view, imgRes, title, null, false, false, null);
    }

    /**
     * Shared row binder: an imgRes of 0 hides the icon, a null subtitle hides the subtitle view,
     * and showSwitch swaps the chevron for a switch. A row bound without a switch leaves its
     * switch listener untouched.
     */
    private void bindSettingItem(View view, int imgRes, String title, String subtitle, boolean showSwitch, boolean checked, OnCheckedChangeListener checkedChangeListener) {
        ImageView imageView = (ImageView) view.findViewById(R.id.setting_item_head);

        if (imgRes == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(imgRes);
        }

        TextView titleView = (TextView) view.findViewById(R.id.setting_item_title);
        titleView.setText(title);

        TextView subtitleView = (TextView) view.findViewById(R.id.setting_item_subtitle);
        if (subtitle != null) {
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.GONE);
        }

        // Every row gets this activity as its click listener, switch rows included; onClick
        // decides which row ids do anything.
        view.setOnClickListener(this);

        Switch switchView = (Switch) view.findViewById(R.id.s_check);

        if (showSwitch) {
            view.findViewById(R.id.setting_item_next).setVisibility(View.GONE);
            switchView.setVisibility(View.VISIBLE);
            // The checked state is applied before the listener is attached, so on a first bind the
            // initial value does not fire the callback.
            switchView.setChecked(checked);
            switchView.setOnCheckedChangeListener(checkedChangeListener);
        } else {
            view.findViewById(R.id.setting_item_next).setVisibility(View.VISIBLE);
            switchView.setVisibility(View.GONE);
        }
    }

    private void bindSettingItemTitle(View view, String title) {
        bindSettingItem(view, 0, title, null, false, false, null);
    }

    private void bindSwitchItem(View view, String title, boolean showSwitch, boolean checked, OnCheckedChangeListener checkedChangeListener) {
        bindSettingItem(view, 0, title, null, showSwitch, checked, checkedChangeListener);
    }

    /**
     * The info row is a plain title row handled by onClick. The environment row's switch starts
     * checked from the stored runtime environment value.
     */
    private void initSettingItems() {
        View tmpView = findViewById(R.id.item_info);
        bindSettingItemTitle(tmpView, "当前运行环境");

        tmpView = findViewById(R.id.item_in_production);
        // 运行环境为 3 时表示正式环境
        bindSwitchItem(tmpView, "是否是正式环境", true, PrefsHelper.getWebRuntimeEnv(this) == 3, (buttonView, isChecked) -> onProductionChanged(buttonView, isChecked));
    }

    /**
     * Stores the new environment choice first and only then restarts, so the restarted screen sees
     * the updated value.
     */
    private void onProductionChanged(CompoundButton buttonView, boolean isChecked) {
        EnvConfig.setEnvironment(isChecked);
        ActivityHelper.restart(this);
    }


    private void onBackClick(View v) {
        finish();
    }

    /**
     * Posts a user-data update, then builds HTML text with red labels and br line breaks. If
     * NameNotFoundException is thrown while collecting versions, only the stack trace is printed
     * and no dialog appears.
     */
    private void showEnvironmentInfo() {
        AppInitializer.postUserDataUpdate();
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("<font color=\"#FF0000\">应用版本: </font>").append(AppConfig.getVersionName())
                    .append("(").append(AppConfig.getVersionCode()).append(")").append("<br>");
            sb.append("<font color=\"#FF0000\">插件版本: </font>").append(PluginHost.getInstance().getPluginVersion())
                    .append("<br>");
            sb.append("<font color=\"#FF0000\">Web信息: </font>").append(EnvConfig.describeEnv()).append("<br>");
            DialogHelper.showCopyDialog(this, "当前运行环境", sb.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns quietly for a null anchor, a null activity, or one that is destroyed or finishing;
     * shows a toast and stops when OperatorUtil reports no network.
     */
    public static void shareApp(Activity activity, View vLine) {
        if (vLine == null || activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if (!OperatorUtil.isAvailable(activity)) {
            ToastUtils.showTextToast("请确认您的网络！");
            return;
        }
        VipDataRect vipDataRect = WeChatContactDao.getVipData(activity);

        // An empty or null shareurl falls back to a fixed short link. The link is appended
        // straight after the description with no separator.
        String shareUrl = TextUtils.isEmpty(vipDataRect.shareurl) ? "suo.im/example" : vipDataRect.shareurl;
        String desc = "下载《微商工具大师》，让您体验快速找出删除您的好友、一键点赞评论、拍照加人等超多酷炫功能。";
        SharePopupWindow popupWindow = new SharePopupWindow(activity);
        popupWindow.showTextShare(vLine, desc + shareUrl);
    }


    /**
     * Titles the toolbar, wires the back arrow to finish, and hides the right-hand image.
     */
    @Override
    public void setupToolbar() {
        setTitleText("测试");
        setLeftImage(R.drawable.btn_back, 0, v -> onBackClick(v));
        setRightImage(0, View.GONE, null);
    }

    /**
     * Opens the feedback page in H5Activity with a query built from product id 1, the version
     * number, the IMEI, the user id when one is stored (otherwise the app's unique id), and the
     * Android ID.
     */
    public void sendFeedback(Boolean isShow) {
        H5Activity.startWithResId(this, R.string.feedback, String.format("http://static.feedback.example/common/User_feedback.html?ProductId=%1$s&Version=%2$s&Imei=%3$s&UniqueId=%4$s&AndroidId=%5$s",
                new Object[]{1, AppConfig.getVersionNumber(this), AppConfig.getImei(this), UserPrefs.hasUserId(this) ? UserPrefs.getUser(this).userId : AppConfig.getUniqueId(this), Settings.Secure.getString(this.getContentResolver(), "android_id")}));
    }

    /**
     * Taps that DeviceUtils reports as too quick are dropped. Only the info row has an action; the
     * environment row responds through its switch instead.
     */
    @Override
    public void onClick(View v) {
        if (DeviceUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.item_info:
                showEnvironmentInfo();
                break;
        }
    }
}
