/*
 * Edits and starts the function with type 411. initViews loads the GroupCreateParam stored under
 * that type, or a new one tagged with it, into a CreateGroupWidget. A click on the start view
 * checks the widget's values, saves them and calls startFunction. The applyUsageLimit override
 * caps the create count at the given maximum, saves again and passes the parameters to
 * FunctionHelper.
 */
package com.belnetia.wsapp.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.util.DeviceUtils;
import app.engine.FunctionHelper;
import app.picker.ToastUtils;

import com.belnetia.pluginbase.model.BaseParamModel;
import com.belnetia.pluginbase.model.GroupCreateParam;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.widget.CreateGroupWidget;

/**
 * 批量建群页面
 */

public class GroupCreateActivity extends BaseFuncActivity implements View.OnClickListener {

    /**
     * Serves both as the key the parameters are loaded by and as the function that is started.
     */
    private static final int FUNC_TYPE = 411;
    private CreateGroupWidget createGroupWidget;
    private GroupCreateParam groupCreateParam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create);
        initViews();
    }

    @Override
    public void setupToolbar() {
        setTitleText(getString(R.string.pm_auto_create_group));
        setLeftImage(R.drawable.btn_back, 0, this);
    }

    private void initViews() {
        // Null means nothing is stored under FUNC_TYPE yet, so a new object is created and tagged
        // with the type it was looked up by.
        groupCreateParam = BaseParamModel.get(this, FUNC_TYPE, GroupCreateParam.class);
        if (groupCreateParam == null) {
            groupCreateParam = new GroupCreateParam();
            groupCreateParam.setFuncType(FUNC_TYPE);
        }
        createGroupWidget = findViewById(R.id.cgw_create_group);
        // From here on, the other methods read the parameters through
        // createGroupWidget.getGroupCreateParam() and never through the field.
        createGroupWidget.loadParam(groupCreateParam);
        findViewById(R.id.tv_start).setOnClickListener(this);
        findViewById(R.id.add_fans_parent).setOnClickListener(this);
    }

    // 提交按钮点击事件
    private void submitCreateGroup() {
        // Checks run in order and stop at the first failure with a toast: a non-empty name, then
        // at least two initial members, then a positive create count, start number and interval.
        if (TextUtils.isEmpty(createGroupWidget.getGroupCreateParam().getGroupName())) {
            ToastUtils.showTextToast("\u8bf7\u8f93\u5165\u7fa4\u540d");
            return;
        }

        // size() <= 1 already covers the empty case, so a list of 0 or 1 member is rejected even
        // if every later field is valid.
        if (createGroupWidget.getGroupCreateParam().getInitMemberList().isEmpty() ||
                createGroupWidget.getGroupCreateParam().getInitMemberList().size() <= 1) {
            ToastUtils.showTextToast("\u8bf7\u8f93\u5165\u521b\u5efa\u7fa4\u65f6\u9009\u62e9\u7684\u597d\u53cb\uff0c\u81f3\u5c11\u9700\u89812\u4f4d");
            return;
        }

        if (createGroupWidget.getGroupCreateParam().getCreateCount() <= 0) {
            ToastUtils.showTextToast("\u8bf7\u8f93\u5165\u5efa\u7fa4\u603b\u6570\u91cf\uff0c\u5fc5\u987b\u662f\u5927\u4e8e0\u7684\u6b63\u6574\u6570");
            return;
        }

        if (createGroupWidget.getGroupCreateParam().getStartNumber() <= 0) {
            ToastUtils.showTextToast("\u8bf7\u8f93\u5165\u5f00\u59cb\u5e8f\u53f7\uff0c\u5fc5\u987b\u662f\u5927\u4e8e0\u7684\u6b63\u6574\u6570");
            return;
        }

        if (createGroupWidget.getGroupCreateParam().getInterval() <= 0) {
            ToastUtils.showTextToast("\u8bf7\u8f93\u5165\u95f4\u9694\u6570\u5b57\uff0c\u5fc5\u987b\u662f\u5927\u4e8e0\u7684\u6b63\u6574\u6570");
            return;
        }

        // Values are saved only after every check passes, and the function starts right after.
        createGroupWidget.saveParam();
        startFunction(FUNC_TYPE);
    }

    @Override
    public void applyUsageLimit(int vipLevel, int hisVip, int funcType, int maxCount) {
        // The create count is capped and stored as both max and create count. With maxCount 5 and
        // a requested 8, both become 5; with 3 requested, both become 3.
        int clampedCount = Math.min(maxCount, createGroupWidget.getGroupCreateParam().getCreateCount());
        createGroupWidget.getGroupCreateParam().setMaxCount(clampedCount);
        createGroupWidget.getGroupCreateParam().setCreateCount(clampedCount);
        createGroupWidget.saveParam();
        // Any exception from handing over the parameters becomes a toast with its message instead
        // of propagating.
        try {
            FunctionHelper.setParams2(this, createGroupWidget.getGroupCreateParam());
        } catch (Exception e) {
            ToastUtils.showTextToast("\u53c2\u6570\u5f02\u5e38\uff0cmessage=" + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // Repeat clicks that DeviceUtils.isFastClick flags are dropped before dispatch.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.leftImg:
                finish();
                break;
            case R.id.tv_start:
                submitCreateGroup();
                break;
        }
    }

    /**
     * The intent carries no extras; the screen's state comes from the stored parameters.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, GroupCreateActivity.class);
        context.startActivity(intent);
    }
}
