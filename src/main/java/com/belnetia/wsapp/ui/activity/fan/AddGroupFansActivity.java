/*
 * Shows the group add-friends screen, where an AddFansSettingsWidget holds the options and the
 * start button launches function type 101. The start path saves the widget's parameters and calls
 * startFunction. The base class then calls applyUsageLimit with a maxCount; that method caps the
 * add count, saves the model again and passes it to FunctionHelper. A label pick returning with
 * request code 10100 writes the chosen list back into the widget. The widget is bound in onResume,
 * so each callback that touches it depends on the first resume having run.
 */
package com.belnetia.wsapp.ui.activity.fan;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.widget.AddFansSettingsWidget;

import app.config2.EventLabels;
import app.config2.EventReporter;
import app.config2.ShareTips;
import app.engine.FunctionHelper;
import app.picker.KeyboardUtil;
import app.picker.ToastUtils;

import java.util.ArrayList;

/**
 * 群内加好友
 */

public class AddGroupFansActivity extends BaseFuncActivity implements View.OnClickListener {

    private AddFansSettingsWidget settingsWidget;

    /**
     * Function type id that keys this screen's start call, help read-state, tips and event names.
     */
    private static final int FUNC_TYPE_GROUP = 101;


    public static void launch(Context context) {
        Intent intent = new Intent(context, AddGroupFansActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void applyUsageLimit(int vipLevel, int hisVip, int funcType, int maxCount) {
        // Caps the requested count at the allowed maximum: addCount 50 with maxCount 20 gives 20,
        // while addCount 10 with maxCount 20 stays 10.
        int limitedCount = Math.min(settingsWidget.getFanAddParamModel().getAddCount(), maxCount);
        settingsWidget.getFanAddParamModel().setMaxCount(limitedCount);
        settingsWidget.saveFanParam();
        // A failure in setParams2 or the report becomes a toast with the exception message; the
        // capped count saved above is kept.
        try {
            FunctionHelper.setParams2(this,settingsWidget.getFanAddParamModel());
            EventReporter.reportMessageEvent("new_add_fans_params", settingsWidget.getFanAddParamModel().getMessage(), maxCount, settingsWidget.getFanAddParamModel().getSex());
        } catch (Exception e) {
            ToastUtils.showTextToast("参数异常，message=" + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 10100 is handled here, and only on RESULT_OK; a cancelled pick leaves
        // the current selection as it was.
        if (requestCode == 10100) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> selectLabel = data.getStringArrayListExtra("Select_Sign_Key");
                settingsWidget.setSelectedSignList(selectLabel);
                settingsWidget.saveFanParam();
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start:
                trackEvent("AddFansActivity_start");
                // Saves first so that the function starts with the values now shown in the widget.
                settingsWidget.saveFanParam();
                startFunction(FUNC_TYPE_GROUP);
                break;
            case R.id.leftImg:
                finish();
                break;
            case R.id.rightImg:
                // The first tap marks the help as read and clears the dot; later taps only open
                // the tip dialog.
                if (!ShareTips.isQuestionRead(FUNC_TYPE_GROUP)){
                    ShareTips.markQuestionRead(FUNC_TYPE_GROUP);
                    setRightImageWithDot(R.drawable.ic_question_white,0,this,false);
                }
                ShareTips.showTipDialog(this, FUNC_TYPE_GROUP);
                break;
            // Tapping the page background closes the soft keyboard.
            case R.id.add_fans_parent:
                KeyboardUtil.hideKeyboard(this, view);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group_fan);
    }

    @Override
    public void setupToolbar() {
        setTitleText(getString(R.string.func_group_add_friends));
        setLeftImage(R.drawable.btn_back, 0, this);
        // The red dot shows for as long as the help question for type 101 is unread.
        setRightImageWithDot(R.drawable.ic_question_white, 0, this,!ShareTips.isQuestionRead(FUNC_TYPE_GROUP));
    }

    @Override
    public void onDestroy() {
        // Reports the exit event before the base teardown runs.
        EventReporter.reportEventLabel(AddGroupFansActivity.this, EventLabels.ShareEventNames.shareEventName(FUNC_TYPE_GROUP),
                "key_click", "群内加好友_退出页面");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the widget and listeners on every resume, so settingsWidget is null until the
        // first onResume.
        initViews();
    }

    private void initViews() {

        settingsWidget = (AddFansSettingsWidget) findViewById(R.id.cgw_create_group);
        settingsWidget.setFunction(FUNC_TYPE_GROUP);
        findViewById(R.id.tv_start).setOnClickListener(this);
        findViewById(R.id.add_fans_parent).setOnClickListener(this);
        ShareTips.showTutorialLink(this, (TextView) findViewById(R.id.btn_course), FUNC_TYPE_GROUP);
    }
}
