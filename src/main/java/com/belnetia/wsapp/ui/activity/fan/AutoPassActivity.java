/*
 * Shows the settings screen for the auto-pass function, backed by an AddFansSettingsWidget set to
 * function type 111. Tapping start saves the widget's parameters and calls the base class's
 * startFunction with type 111. applyUsageLimit caps the add count and hands the widget's parameter
 * model to FunctionHelper. Label choices come back from FriendSignSelectActivity through
 * onActivityResult under request code 10100 and are saved into the same widget.
 */
package com.belnetia.wsapp.ui.activity.fan;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.engine.FunctionHelper;
import app.picker.ToastUtils;
import app.util.DeviceUtils;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.widget.AddFansSettingsWidget;

import java.util.ArrayList;

/**
 * <pre>
 *    @name   AutoPassActivity
 *    @desc   一键通过页面
 * </pre>
 */
public class AutoPassActivity extends BaseFuncActivity implements View.OnClickListener {

    /**
     * Used for both the widget setup and startFunction, so both refer to the same function type.
     */
    private static final int AUTO_PASS_FUNC_TYPE = 111;

    private AddFansSettingsWidget addFansWidget;

    private void initViews() {
        addFansWidget = findViewById(R.id.cgw_create_group);
        addFansWidget.setFunction(AUTO_PASS_FUNC_TYPE);
        findViewById(R.id.tv_start).setOnClickListener(this);
        findViewById(R.id.add_fans_parent).setOnClickListener(this);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, AutoPassActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setupToolbar() {
        setTitleText(getString(R.string.func_auto_pass));
        setLeftImage(R.drawable.btn_back, 0, this);
        setRightImage(0, View.GONE, null);
    }

    @Override
    public void applyUsageLimit(int vip, int hisvip, int funcType, int limit) {
        // The allowed count is the smaller of the user's add count and the limit; for example,
        // addCount 50 with limit 20 gives 20.
        int min = Math.min(addFansWidget.getFanAddParamModel().getAddCount(), limit);
        addFansWidget.getFanAddParamModel().setMaxCount(min);
        addFansWidget.saveFanParam();
        // Any exception from pushing the parameters is shown as a toast carrying its message
        // instead of being propagated.
        try {
            FunctionHelper.setParams2(this, addFansWidget.getFanAddParamModel());
        } catch (Exception e) {
            ToastUtils.showTextToast("参数异常，message=" + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 10100 is the request code that FriendSignSelectActivity.startForResult uses; results for
        // any other code go to the base class.
        if (requestCode == 10100) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> selectedLabels = data.getStringArrayListExtra("Select_Sign_Key");
                addFansWidget.setSelectedSignList(selectedLabels);
                addFansWidget.saveFanParam();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (DeviceUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.leftImg) {
            finish();
        } else if (id == R.id.tv_start) {
            // Saves first so the widget's current inputs are stored before the function starts.
            addFansWidget.saveFanParam();
            startFunction(AUTO_PASS_FUNC_TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_pass);
        initViews();
    }
}
