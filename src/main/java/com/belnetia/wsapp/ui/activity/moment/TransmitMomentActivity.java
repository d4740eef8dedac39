/*
 * Configuration screen for the transmit-moment function. On creation it loads the saved
 * TransMomentParam for this function type, or a new one, and binds the two switches and the
 * select-who widget to it. Recipient picks returned through onActivityResult are stored and saved
 * at once. Switch states reach the param only in applyUsageLimit, which also sets the max count,
 * saves, and hands the param to FunctionHelper. The start button first asks for storage
 * permissions and starts the function only when they are granted.
 */
package com.belnetia.wsapp.ui.activity.moment;

import androidx.annotation.Nullable;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.CodeException;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.pluginbase.model.TransMomentParam;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.widget.SelectWhoWidget;

import app.util.DeviceUtils;
import app.util.PrefsHelper;
import app.config2.EventReporter;
import app.config2.ShareTips;
import app.engine.FunctionHelper;
import app.picker.ToastUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;

public class TransmitMomentActivity extends BaseFuncActivity implements View.OnClickListener{

    private SelectWhoWidget selectWhoWidget;
    private TextView startButton;
    private TextView infoText;
    // Function type id of the transmit-moment function
    private final int funcType = 311;
    private Switch autoPublishSwitch;
    private Switch autoDeleteSwitch;
    private LinearLayout autoDeleteLayout;
    private TransMomentParam momentParam;

    /**
     * Called from the auto-publish switch listener so that flipping the switch re-evaluates
     * whether the auto-delete row is shown.
     */
    public static void refreshUi(TransmitMomentActivity activity) {
        activity.updateDeleteVisibility();
    }

    private void initViews() {

        // When nothing is stored yet, a fresh param is tagged with funcType so that later saves
        // and setParams2 carry the right function type.
        momentParam = PrefsHelper.getRunParamOfClass(this, funcType, TransMomentParam.class);
        if (momentParam == null) {
            momentParam = new TransMomentParam();
            momentParam.setFuncType(funcType);
        }

        infoText = (TextView) findViewById(R.id.tv_info);
        infoText.setText(Html.fromHtml("【方式1】在朋友圈界面找到需要转发的内容，默认转发当前界面的第1条<br>【方式2】进入好友相册，选择需要转发的朋友圈，开始转发。"));
        ShareTips.showTutorialLink(this, (TextView) findViewById(R.id.btn_course), funcType);

        findViewById(R.id.auto_publish).setOnClickListener(this);
        findViewById(R.id.auto_delete).setOnClickListener(this);
        autoPublishSwitch = (Switch) findViewById(R.id.iv_auto_publish);
        // Switches start from the stored values, but later toggles change only the widgets;
        // momentParam is not updated until applyUsageLimit runs.
        autoPublishSwitch.setChecked(momentParam.isAutoSend());
        // The listener is attached after setChecked, so restoring the saved value does not trigger
        // it.
        autoPublishSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshUi(TransmitMomentActivity.this);
            }
        });
        autoDeleteSwitch = (Switch) findViewById(R.id.iv_auto_delete);
        autoDeleteSwitch.setChecked(momentParam.isAutoDelete());
        autoDeleteLayout = (LinearLayout) findViewById(R.id.auto_delete);

        selectWhoWidget = (SelectWhoWidget) findViewById(R.id.select_who_widget);
        // The widget gets its function config first, then the param's current recipient model.
        selectWhoWidget.setParams(new SelectWhoWidget.SelectWhoConfig(funcType));
        selectWhoWidget.setParams(momentParam.getSelectWhoModel());
        // Exclusive is set on the model the widget now holds. Display mode and limit scope are
        // then set on momentParam's own model.
        selectWhoWidget.getSelectWhoModel().setExclusive(true);
        momentParam.getSelectWhoModel().setDisplayMode(21);
        momentParam.getSelectWhoModel().setLimitScope(11);
        startButton = (TextView) findViewById(R.id.tv_start);
        startButton.setOnClickListener(this);
        // Needed because the listener did not fire for the initial setChecked, and
        // autoDeleteLayout is only looked up after that point.
        updateDeleteVisibility();
    }

    // The auto-delete option is only shown while auto-publish is on
    private void updateDeleteVisibility() {
        autoDeleteLayout.setVisibility(autoPublishSwitch.isChecked() ? View.VISIBLE : View.GONE);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, TransmitMomentActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setupToolbar() {
        setTitleText(getString(R.string.func_transmit_moment));
        setLeftImage(R.drawable.btn_back, 0, this);
        // The help icon carries a dot until the question tip for this function has been marked
        // read.
        setRightImageWithDot(R.drawable.ic_question_white, 0, this, !ShareTips.isQuestionRead(funcType));
    }

    @Override
    public void applyUsageLimit(int userType, int relativeUserType, int funcType, int maxVal) {
        // maxVal becomes the run limit, and the current switch states are copied in. Saving
        // happens before setParams2, so a CodeException leaves the settings stored and only logs
        // and toasts the error.
        momentParam.setMaxCount(maxVal);
        momentParam.setAutoSend(autoPublishSwitch.isChecked());
        momentParam.setAutoDelete(autoDeleteSwitch.isChecked());
        momentParam.save(this);
        try {
            FunctionHelper.setParams2(this, momentParam);
        } catch (CodeException e) {
            ALog.e("setFuncParas e=" + e.getMessage());
            ToastUtils.showTextToast("参数异常，message=" + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_transmit);
        initViews();
    }

    @Override
    public void onDestroy() {
        // The exit event is reported before super.onDestroy tears the activity down.
        EventReporter.reportEventLabel(this, "mob_forward_moments", "key_click", "转发朋友圈_退出页面");
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10000 && resultCode == 100001) {

            // Only the request 10000 / result 100001 pair is handled. A null model leaves the
            // current selection untouched.
            SelectWhoModel model = (SelectWhoModel) data.getExtras().get("selectWhoModel");
            if (model == null)
                return;
            selectWhoWidget.setParams(model);
            momentParam.setSelectWhoModel(model);
            // Saved immediately, so the new selection persists even if the user leaves without
            // pressing start.
            momentParam.save(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps rejected by isFastClick are ignored for every button.
        if (DeviceUtils.isFastClick())
            return;

        switch (v.getId()) {

            case R.id.leftImg:

                finish();
                return;

            case R.id.rightImg:

                // The first tap clears the dot and marks the tip read; the dialog is shown on
                // every tap.
                if (!ShareTips.isQuestionRead(funcType)) {
                    ShareTips.markQuestionRead(funcType);
                    setRightImageWithDot(R.drawable.ic_question_white, 0, this, false);
                }
                ShareTips.showTipDialog(this, funcType);
                return;

            case R.id.auto_publish:

                // Tapping the row toggles its switch. For auto-publish this fires the listener,
                // which shows or hides the delete row.
                autoPublishSwitch.toggle();
                return;

            case R.id.auto_delete:

                autoDeleteSwitch.toggle();
                return;

            case R.id.tv_start:

                trackEvent("TransmitMomentActivity_start");
                RxPermissions rxPermissions = new RxPermissions(this);
                // RxPermissions.request emits a single Boolean that is true only when both storage
                // permissions are granted.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(b -> {
                    onPermissionResult(b);
                });
        }
    }

    /**
     * Granted starts the function for funcType. Otherwise a toast explains that storage permission
     * is required and nothing starts.
     */
    public void onPermissionResult(Boolean hasGranted){
        if (hasGranted) {
            startFunction(funcType);
        } else {
            ToastUtils.showTextToast("转发朋友圈图片或视频，需存储权限！");
        }
    }
}
