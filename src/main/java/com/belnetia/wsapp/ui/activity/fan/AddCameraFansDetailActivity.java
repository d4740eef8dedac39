/*
 * Takes the contacts chosen on the previous screen, lets the user set add-fans options in
 * AddFansSettingsWidget, and starts function 103 with them. Contacts arrive serialized under
 * "models" through start(), which launches for result with request code 10011. Pressing start
 * calls startFunction, and the applyUsageLimit override writes the max count, verify message and
 * contact list into the widget's param model, saves it and passes it to FunctionHelper.setParams2.
 * When a function stops, the result is set to RESULT_OK for the caller.
 */
package com.belnetia.wsapp.ui.activity.fan;

import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnetia.pluginbase.model.WeChatContactModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.widget.AddFansSettingsWidget;

import app.config2.ShareTips;
import app.config2.EventReporter;
import app.engine.FunctionHelper;
import app.picker.KeyboardUtil;
import app.picker.ToastUtils;
import app.util.DeviceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddCameraFansDetailActivity extends BaseFuncActivity implements View.OnClickListener {
    public static final int CAMERA_FUNC_TYPE = 102;
    private AddFansSettingsWidget settingsWidget;
    private int funcType = 103;
    private TextView tvStart;
    private List<WeChatContactModel> selectedContacts;

    @Override
    public void setupToolbar() {
        setTitleText("通讯录加人");
        setLeftImage(R.drawable.btn_back, 0, this);
        setRightImageWithDot(R.drawable.ic_question_white, 0, this, !ShareTips.isQuestionRead(funcType));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_phone_fans_detail);
        // Relies on the "models" extra written by start(); the cast to a contact list is
        // unchecked.
        selectedContacts = (List<WeChatContactModel>) getIntent().getExtras().getSerializable("models");
        initViews();
    }

    private void initViews() {
        settingsWidget = (AddFansSettingsWidget) findViewById(R.id.cgw_create_group);
        settingsWidget.setFunction(funcType);
        tvStart = (TextView) findViewById(R.id.tv_start);
        tvStart.setOnClickListener(this);
        View addFansParent = findViewById(R.id.add_fans_parent);
        addFansParent.setOnClickListener(this);
    }

    public static void start(Activity activity, List<WeChatContactModel> models) {
        Intent intent = new Intent(activity, AddCameraFansDetailActivity.class);
        Bundle bundle = new Bundle();
        // The list must be Serializable for this cast; ArrayList is. The screen launches for
        // result under 10011, and onFunctionStop later sets RESULT_OK.
        bundle.putSerializable("models", (Serializable) models);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 10011);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            // 10100 returns the chosen sign list under "Select_Sign_Key". A non-OK result leaves
            // the widget unchanged, and an OK one is applied and saved at once.
            case 10100:
                if (resultCode != RESULT_OK) {
                    return;
                }
                ArrayList<String> stringArrayListExtra =
                        data.getStringArrayListExtra("Select_Sign_Key");
                settingsWidget.setSelectedSignList(stringArrayListExtra);
                settingsWidget.saveFanParam();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        if (DeviceUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.leftImg:
                finish();
                break;
            case R.id.tv_start: {
                String verifyMessage = settingsWidget.getVerifyMessage();
                int sex = settingsWidget.getFanAddParamModel().getSex();
                EventReporter.reportCafMainPages(getString(R.string.start_add_fans));
                // An empty selection is refused with a toast before the function starts.
                if (selectedContacts.isEmpty()) {
                    ToastUtils.showTextToast("请勾选要添加的好友");
                    return;
                }
                startFunction(funcType);
                break;
            }
            case R.id.add_fans_parent:
                KeyboardUtil.hideKeyboard(this, view);
                break;
            case R.id.rightImg:
                // The first open marks the help as read and clears the dot set in setupToolbar.
                // The tip dialog shows every time.
                if (!ShareTips.isQuestionRead(funcType)) {
                    ShareTips.markQuestionRead(funcType);
                    setRightImageWithDot(R.drawable.ic_question_white, 0, this, false);
                }
                ShareTips.showTipDialog(this, funcType);
                break;
        }
    }

    @Override
    public void onFunctionStop(int type, Bundle result) {
        super.onFunctionStop(type, result);
        // Any function stop sets this activity's result to OK, whatever the type or result bundle.
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void applyUsageLimit(int vipLevel, int hisVip, int funcType, int maxCount) {
        // Parameters go into the widget's model in order: max count, message and contact list,
        // then it is saved and handed to FunctionHelper. A thrown exception is shown as a toast,
        // but the event below is still reported, with a count of 0 when no contacts were passed.
        settingsWidget.getFanAddParamModel().setMaxCount(maxCount);
        final String message = settingsWidget.getVerifyMessage();
        settingsWidget.setMessage(message);

        int sex = settingsWidget.getFanAddParamModel().getSex();
        try {
            settingsWidget.getFanAddParamModel().setWeChatContactModelList(selectedContacts);
            settingsWidget.saveFanParam();
            FunctionHelper.setParams2(this, settingsWidget.getFanAddParamModel());
        } catch (Exception ex) {
            ToastUtils.showTextToast("参数异常，message=" + ex.getMessage());
        }
        EventReporter.reportMessageEvent("new_caf_params", message, selectedContacts != null ? selectedContacts.size() : 0, sex);
    }

}
