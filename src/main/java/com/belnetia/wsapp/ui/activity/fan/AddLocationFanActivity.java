/*
 * Shows the nearby-people add screen, where an AddFansSettingsWidget holds the options and the
 * start button launches function type 102. Views are bound once in onCreate, so the widget is
 * ready before any click or result callback. Every click first passes through a fast-click check.
 * The base class calls applyUsageLimit with a maxCount, which caps the add count, saves the model
 * and hands it to FunctionHelper. A label pick returning with request code 10100 stores the chosen
 * list in the widget.
 */
package com.belnetia.wsapp.ui.activity.fan;

import androidx.annotation.Nullable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.widget.AddFansSettingsWidget;

import app.config2.EventLabels;
import app.config2.EventReporter;
import app.config2.ShareTips;
import app.engine.FunctionHelper;
import app.picker.KeyboardUtil;
import app.picker.ToastUtils;
import app.util.DeviceUtils;

import java.util.ArrayList;

public class AddLocationFanActivity extends BaseFuncActivity implements View.OnClickListener {


    /**
     * Function type id used for startFunction, the help read-state, tips and event names on this
     * screen.
     */
    private final int FUNC_TYPE_LOCATION = 102;


    private AddFansSettingsWidget settingsWidget;
    private TextView startButton;
    private LinearLayout layoutContainer;


    /**
     * Takes a BaseActivity rather than a plain Context, so only app activities can open this
     * screen.
     */
    public static void launch(BaseActivity context) {
        Intent intent = new Intent(context, AddLocationFanActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void applyUsageLimit(int vipLevel, int hisVip, int funcType, int maxCount) {
        // Caps the requested count at the allowed maximum: addCount 30 with maxCount 10 gives 10,
        // while addCount 5 with maxCount 10 stays 5.
        int limitedCount = Math.min(settingsWidget.getFanAddParamModel().getAddCount(), maxCount);
        settingsWidget.getFanAddParamModel().setMaxCount(limitedCount);
        settingsWidget.saveFanParam();
        // On an exception, only a toast with its message is shown; the saved capped count is kept.
        try {
            FunctionHelper.setParams2(this,settingsWidget.getFanAddParamModel());
            // Uses its own event name, so reports from this screen are counted apart from the
            // group screen.
            EventReporter.reportMessageEvent("new_anf_params", settingsWidget.getFanAddParamModel().getMessage(), maxCount, settingsWidget.getFanAddParamModel().getSex());
        } catch (Exception e) {
            ToastUtils.showTextToast("参数异常，message=" + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles only request code 10100, and only on RESULT_OK; any other request goes to the
        // base class.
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
        // Drops a rapid repeated click before the switch, so back and help taps are throttled too.
        if (DeviceUtils.isFastClick())//防止快速点击
            return;
        switch (view.getId()) {
            case R.id.addnear_start:
                settingsWidget.getVerifyMessage();
                settingsWidget.getFanAddParamModel().getSex();
                // Starts the function without a saveFanParam call here, unlike the label and limit
                // paths.
                startFunction(FUNC_TYPE_LOCATION);
                break;
            case R.id.leftImg:
                finish();
                break;
            case R.id.addnear_layout:
                KeyboardUtil.hideKeyboard(this, view);
                break;
            case R.id.rightImg:
                // The first tap marks the help as read and removes the dot, and every tap opens
                // the tip dialog.
                if (!ShareTips.isQuestionRead(FUNC_TYPE_LOCATION)){
                    ShareTips.markQuestionRead(FUNC_TYPE_LOCATION);
                    setRightImageWithDot(R.drawable.ic_question_white,0,this,false);
                }
                ShareTips.showTipDialog(this, FUNC_TYPE_LOCATION);
                break;
            // Clicks on any other view do nothing.
            default:

                break;
        }

    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_add_location_fans);
        // Binding here rather than in onResume means the widget and listeners are set up once per
        // activity instance.
        initViews();
    }

    private void initViews() {
        settingsWidget = (AddFansSettingsWidget) findViewById(R.id.cgw_create_group);
        settingsWidget.setFunction(FUNC_TYPE_LOCATION);
        startButton = (TextView) findViewById(R.id.addnear_start);
        startButton.setOnClickListener(this);
        layoutContainer = (LinearLayout) findViewById(R.id.addnear_layout);
        // Tapping the container closes the soft keyboard.
        layoutContainer.setOnClickListener(this);
        ShareTips.showTutorialLink(this, (TextView) findViewById(R.id.btn_course), FUNC_TYPE_LOCATION);
    }

    @Override
    public void setupToolbar() {
        setTitleText(getString(R.string.func_add_nearby));
        setLeftImage(R.drawable.btn_back, 0, this);
        // Shows the dot while the help for type 102 is unread.
        setRightImageWithDot(R.drawable.ic_question_white, 0, this,!ShareTips.isQuestionRead(FUNC_TYPE_LOCATION));
    }

    @Override
    public void onDestroy() {
        // Reports leaving the screen before the base teardown runs.
        EventReporter.reportEventLabel(AddLocationFanActivity.this, EventLabels.ShareEventNames.shareEventName(FUNC_TYPE_LOCATION)
                , "key_click", "添加附近的人_退出页面");
        super.onDestroy();
    }
}
