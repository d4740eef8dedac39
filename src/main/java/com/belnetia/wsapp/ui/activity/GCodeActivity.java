/*
 * Activates a membership code in two server steps. UserApi.checkGcode validates the typed code. A
 * status of 0 opens a confirmation dialog showing the price name, price description and rule name.
 * Confirming calls UserApi.activateGcode, sends "NotifyVipData" over EventBus and shows a toast
 * chosen by status. Both steps read status the same way: 0 means valid or activated, 1 means
 * invalid, and any other value means already used. isActivating blocks repeated activate taps
 * while the check request is in flight, and a loading indicator shows during each request.
 */
package com.belnetia.wsapp.ui.activity;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belnetia.pluginbase.face.ALog;
import com.belnetia.wsapp.R;

import app.api.ResultCallback;
import app.api.UserApi;
import app.config.UserPrefs;
import app.util.DeviceUtils;
import app.events.EventBus;
import app.picker.KeyboardUtil;
import app.picker.NetworkState;
import app.picker.ToastUtils;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.DialogHelper;

import java.util.HashMap;

public class GCodeActivity extends BaseActivity implements View.OnClickListener {

    public EditText gcodeInput;
    /**
     * Set in activateGcode and cleared by each callback of both requests. While true, activate
     * taps return at once.
     */
    public boolean isActivating = false;

    @Override
    public void setupToolbar() {
        setTitleText("会员卡激活");
        setLeftImage(R.drawable.btn_back, 0, this);
    }

    private void initViews() {
        gcodeInput = findViewById(R.id.et_gcode);
        findViewById(R.id.bt_activate_gcode).setOnClickListener(this);
        findViewById(R.id.ll_activate_gcode).setOnClickListener(this);
    }

    @RequiresApi(api = 24)
    @Override
    public void onClick(View v) {
        // Taps that DeviceUtils.isFastClick treats as too quick are dropped before any case is
        // handled.
        if (DeviceUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.bt_activate_gcode:
                // The checks run in order: request in flight, logged-in user, non-empty trimmed
                // code, then network.
                if (isActivating) {
                    return;
                } else if (!UserPrefs.hasUserId(this)) {
                    DialogHelper.showLoginDialog(this);
                } else if (TextUtils.isEmpty(gcodeInput.getText().toString().trim())) {
                    ToastUtils.showTextToast("会员激活码不能为空");
                } else {
                    if (NetworkState.isNetworkAvailable()) {
                        trackEvent("GCodeActivity_use");
                        activateGcode();
                    } else ToastUtils.showTextToast("网络异常，请检查网络！");
                }
                break;
            case R.id.leftImg:
                finish();
                break;
            case R.id.ll_activate_gcode:
                KeyboardUtil.hideKeyboard(this, v);
                break;
        }
    }

    private void activateGcode() {
        // The flag is raised before the request starts, so a second tap during the call is ignored
        // by onClick.
        isActivating = true;
        setLoadingVisible(true);
        UserApi.checkGcode(this, gcodeInput.getText().toString().trim(), new ResultCallback<HashMap>() {
            @Override
            public void onError(Throwable e) {
                setLoadingVisible(false);
                ToastUtils.showTextToast("激活失败，请稍后重试");
                isActivating = false;
            }

            @Override
            public void onSuccess(HashMap result) {
                ALog.d(JSON.toJSONString(result));
                // 判断会员激活码状态
                int status = (int) result.get("status");
                // The status is read from the response map as an int. Only 0 leads on to the
                // confirmation dialog; every other value ends the flow with a toast.
                if (status == 0) {
                    new ActivateConfirmDialog(GCodeActivity.this, result).show();
                } else if (status == 1) {
                    ToastUtils.showTextToast("激活码无效，请重新输入");
                } else {
                    ToastUtils.showTextToast("激活码已使用，请确认");
                }
                // Loading is hidden and the flag cleared on every success path, including after
                // the dialog is shown.
                setLoadingVisible(false);
                isActivating = false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gcode_activate);
        initViews();
    }

    /**
     * The class is an inner class so its callbacks can reach gcodeInput, isActivating and the
     * outer activity's loading indicator.
     */
    public class ActivateConfirmDialog extends BaseDialog {

        private HashMap gcodeData;
        private String gcodeRuleName;
        private String priceName;
        private String priceDesc;
        private TextView timeView;
        private TextView descView;
        private TextView ruleNameView;
        private final Context context;

        public ActivateConfirmDialog(@NonNull Context context, HashMap result) {
            super(context);
            this.context = context;
            setTitleText("确认激活？");
            gcodeData = result;
            // 获取会员卡规则名称
            gcodeRuleName = (String) result.get("gcodeRuleName");
            // 获取激活码对应的价格名称
            priceName = (String) result.get("priceName");
            // 获取价格规则描述
            priceDesc = (String) result.get("priceDesc");
            // 获取会员时长
            int validDays = (int) result.get("validDays");
            // 获取激活码状态
            int status = (int) result.get("status");

            setRightButtonText("确定", -1, this::onConfirmClick);
            setLeftButtonText("取消", -1, this::onCancelClick);
            // The content views are filled later in onCreateContent, from the fields set above.
            setContentLayout(R.layout.dlg_gcode_activiate);
        }

        private void onConfirmClick(View view) {
            GCodeActivity.this.setLoadingVisible(true);
            // Sends the text currently in the input, read again when confirm is tapped.
            UserApi.activateGcode(GCodeActivity.this, gcodeInput.getText().toString().trim(), new ResultCallback<HashMap>() {
                @Override
                public void onError(Throwable e) {
                    GCodeActivity.this.setLoadingVisible(false);
                    ToastUtils.showTextToast("激活失败，请稍后重试");
                    isActivating = false;
                }

                @Override
                public void onSuccess(HashMap result) {
                    ALog.d(JSON.toJSONString(result));
                    // The event is sent before the status is checked, so it goes out for every
                    // successful response, whatever the status.
                    EventBus.getInstance().sendString("NotifyVipData");
                    // 判断会员激活码状态
                    int status = (int) result.get("status");
                    if (status == 0) {
                        // 激活成功
                        ToastUtils.showTextToast("会员卡激活成功");
                    } else if (status == 1) {
                        ToastUtils.showTextToast("激活码无效，请重新输入");
                    } else {
                        ToastUtils.showTextToast("激活码已使用，请确认");
                    }
                    // The dialog closes after any successful response. On error it stays open, so
                    // the user can tap confirm again.
                    ActivateConfirmDialog.this.dismiss();
                    GCodeActivity.this.setLoadingVisible(false);
                    isActivating = false;
                }
            });
        }

        private void onCancelClick(View view) {
            dismiss();
        }

        @Override
        public void onCreateContent(View contentView) {
            timeView = findViewById(R.id.tv_time);
            descView = findViewById(R.id.tv_dsp);
            ruleNameView = findViewById(R.id.tv_gcode_rule_name);
            timeView.setText(priceName);
            descView.setText(priceDesc);
            ruleNameView.setText(gcodeRuleName);
        }
    }

}
