/*
 * Collects free-text feedback and submits it through ErrorLogUploader together with the current
 * user id. A submit tap is debounced, logged with trackEvent, and then needs storage read and
 * write permission through RxPermissions. Only after permission is granted does it check the
 * network and the text. It then shows a loading indicator and starts the uploader, whose listener
 * hides the indicator and reports success or failure with a toast.
 */
package com.belnetia.wsapp.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belnetia.wsapp.R;

import app.api.ErrorLogUploader;
import app.config.UserPrefs;
import app.picker.KeyboardUtil;
import app.picker.NetworkState;
import app.picker.ToastUtils;
import app.util.DeviceUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;

/**
 * 反馈界面
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText feedbackInput;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // Tapping the background hides the soft keyboard; see the feedback_container case in
        // onClick.
        findViewById(R.id.feedback_container).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        feedbackInput = findViewById(R.id.et_input);
    }

    @Override
    public void setupToolbar() {
        setTitleText(getString(R.string.feedback));
        // The activity itself handles the back arrow; onClick finishes it on the leftImg id.
        setLeftImage(R.drawable.btn_back, 0, this);
        setRightImage(0, View.GONE, null);
    }

    public void onClick(final View v) {
        // Taps that DeviceUtils.isFastClick treats as too quick are ignored, which keeps one tap
        // from submitting twice.
        if (DeviceUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.leftImg:
                finish();
                break;
            case R.id.feedback_container:
                KeyboardUtil.hideKeyboard(this, v);
                break;
            case R.id.tv_commit:
                trackEvent("FeedBackActivity_commit");
                RxPermissions rxPermission = new RxPermissions(this);
                // RxPermissions emits a single boolean for the combined request, which is true
                // only when both permissions are granted.
                rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(granted -> onStoragePermissionResult(granted));
                break;
        }
    }

    private void onStoragePermissionResult(Boolean granted) {
        if (granted) {
            submitFeedback();
        } else ToastUtils.showTextToast("无法为您保存反馈信息，请开启存储权限！");
    }

    private void submitFeedback() {
        // The network is checked before the text, so an offline user with empty input sees the
        // network toast first.
        if (NetworkState.isNetworkAvailable()) {
            String trim = feedbackInput.getText().toString().trim();
            if (TextUtils.isEmpty(trim)) {
                ToastUtils.showTextToast("输入内容不能为空！");
            } else {
                showLoading("正在提交...");
                // The user id comes from UserPrefs.getUser, and the trimmed text is what gets
                // uploaded.
                new ErrorLogUploader(this, UserPrefs.getUser(this).userId, trim, new ErrorLogUploader.UploadLogListener() {
                    public void onFailure() {
                        setLoadingVisible(false);
                        ToastUtils.showTextToast("提交失败，请重试！");
                    }

                    public void onSuccess() {
                        setLoadingVisible(false);
                        ToastUtils.showTextToast("提交成功！");
                    }
                }).start();
            }
        } else {
            ToastUtils.showResToast(R.string.ensure_network);
        }
    }
}
