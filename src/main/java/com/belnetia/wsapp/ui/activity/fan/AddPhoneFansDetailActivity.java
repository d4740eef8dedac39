/*
 * Second step of adding contacts as friends. It receives the contacts picked on
 * AddPhoneFansActivity, lets the user set options in AddFansSettingsWidget and starts function 103
 * through BaseFuncActivity. In the applyUsageLimit override the widget's parameters are capped,
 * saved with the contact list attached and handed to FunctionHelper.setParams2. When the function
 * stops, it returns RESULT_OK so the list screen reloads its contacts.
 */
package com.belnetia.wsapp.ui.activity.fan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belnetia.pluginbase.model.WeChatContactModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.widget.AddFansSettingsWidget;

import app.picker.KeyboardUtil;
import app.picker.ToastUtils;
import app.util.DeviceUtils;
import app.engine.FunctionHelper;
import app.config2.EventReporter;
import app.config2.ShareTips;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddPhoneFansDetailActivity extends BaseFuncActivity implements View.OnClickListener {
    public  static final int  TYPE_PHONE_FANS_DETAIL = 102;
    /**
     * Same function type as the list screen; it keys the help-read flag, the widget setup and
     * startFunction.
     */
    private int fanFuncType = 103;
    private AddFansSettingsWidget settingsWidget;
    private TextView startButton;
    private List<WeChatContactModel> selectedContacts;

    @Override
    public void setupToolbar() {
        setTitleText("通讯录加人");
        setLeftImage(R.drawable.btn_back, 0, this);
        setRightImageWithDot(R.drawable.ic_question_white, 0, this, !ShareTips.isQuestionRead(fanFuncType));
    }

    /**
     * The list is cast to Serializable, so its implementation must be serializable or the cast
     * throws. The list screen checks for request code 10011 when this screen returns.
     */
    public static void start(Activity activity, List<WeChatContactModel> modelList) {
        Intent intent = new Intent(activity, AddPhoneFansDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("models", (Serializable) modelList);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 10011);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_phone_fans_detail);

        bundle = this.getIntent().getExtras();
        // Reads the "models" extra, which only start() puts in the intent.
        this.selectedContacts = (List<WeChatContactModel>) bundle.getSerializable("models");
        this.bindViews();
    }

    private void bindViews() {
        this.settingsWidget = findViewById(R.id.cgw_create_group);
        this.settingsWidget.setFunction(this.fanFuncType);
        this.startButton = findViewById(R.id.tv_start);
        this.startButton.setOnClickListener(this);
        findViewById(R.id.add_fans_parent).setOnClickListener(this);
    }

    /**
     * Override of a BaseFuncActivity hook that receives maxCount. It saves the widget parameters
     * twice: first with the cap and verify message, then with the selected contacts attached. It
     * then reports the message, the contact count and the chosen sex.
     */
    @Override
    public void applyUsageLimit(int vipLevel, int usedVipLevel, int funcType, int maxCount) {
        //比较剩余次数和用户输入次数
        int userInputCount = this.settingsWidget.getFanAddParamModel().getAddCount();
        // Cap example: with 50 entered and a maxCount of 20, the saved max count is 20.
        maxCount = Math.min(userInputCount, maxCount);
        this.settingsWidget.getFanAddParamModel().setMaxCount(maxCount);
        this.settingsWidget.saveFanParam();
        String message = this.settingsWidget.getVerifyMessage();
        this.settingsWidget.setMessage(message);
        int sex = this.settingsWidget.getFanAddParamModel().getSex();
        try {
            //将数据参数保存为FanParamModel字段
            this.settingsWidget.getFanAddParamModel().setWeChatContactModelList(this.selectedContacts);
            this.settingsWidget.saveFanParam();
            // If attaching or passing the parameters fails, only a toast with the exception
            // message is shown; the event below is reported either way.
            FunctionHelper.setParams2(this, this.settingsWidget.getFanAddParamModel());
        } catch (Exception exception) {
            ToastUtils.showTextToast("参数异常，message=" + exception.getMessage());
        }
        int count = (this.selectedContacts != null) ? this.selectedContacts.size() : 0;
        EventReporter.reportMessageEvent("new_caf_params", message, count, sex);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 10100 returns the chosen sign list under "Select_Sign_Key"; any other request code goes
        // to the base class.
        if (requestCode == 10100) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> selectedSignList = data.getStringArrayListExtra("Select_Sign_Key");
                this.settingsWidget.setSelectedSignList(selectedSignList);
                this.settingsWidget.saveFanParam();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        if (DeviceUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rightImg:
                // The red dot on the help icon is cleared the first time it is opened; the tip
                // dialog is shown every time.
                boolean isReaded = ShareTips.isQuestionRead(this.fanFuncType);
                if (!isReaded) {
                    ShareTips.markQuestionRead(this.fanFuncType);
                    setRightImageWithDot(R.drawable.ic_question_white, 0, this, false);
                }
                ShareTips.showTipDialog(this, this.fanFuncType);
                break;
            case R.id.leftImg:
                finish();
                break;
            case R.id.tv_start:
                this.settingsWidget.getVerifyMessage();
                this.settingsWidget.getFanAddParamModel().getSex();
                EventReporter.reportCafMainPages(getString(R.string.start_add_fans));
                // Start requires a non-empty selection.
                if (this.selectedContacts.isEmpty()) {
                    ToastUtils.showTextToast("请勾选要添加的好友");
                    break;
                }
                super.startFunction(this.fanFuncType);
                break;
            case R.id.add_fans_parent:
                // Tapping the background hides the soft keyboard.
                KeyboardUtil.hideKeyboard(this, view);
                break;

        }
    }

    @Override
    public void onFunctionStop(int functionType, Bundle bundle) {
        super.onFunctionStop(functionType, bundle);
        // Tells AddPhoneFansActivity, which started this screen with code 10011, to reload its
        // contacts from the database.
        setResult(RESULT_OK);
    }
}
