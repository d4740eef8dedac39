/*
 * Lets the user write one group announcement and choose its target groups, then starts function
 * 401 with those parameters. onCreate calls initViews, which loads the saved GroupNoticeParam for
 * 401 (or makes one), hands its selection model to SelectWhoWidget and copies every edit of the
 * text box into the param. submitNotice checks the text, saves the param and starts the function;
 * the applyUsageLimit override stores maxCount, saves again and passes the param to
 * FunctionHelper.setParams2. A selection returned with request 10000 and result 100001 replaces
 * the param's model and is saved at once. Every later method relies on groupNoticeParam set in
 * initViews.
 */
package com.belnetia.wsapp.ui.activity.group;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.config2.EventReporter;
import app.engine.FunctionHelper;
import app.picker.ToastUtils;
import app.util.DeviceUtils;

import com.belnetia.pluginbase.model.BaseParamModel;
import com.belnetia.pluginbase.model.CodeException;
import com.belnetia.pluginbase.model.GroupNoticeParam;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.widget.SelectWhoWidget;

/**
 * 群公告
 */

public class GroupNoticeActivity extends BaseFuncActivity implements View.OnClickListener {

    private GroupNoticeParam groupNoticeParam;
    private SelectWhoWidget selectWhoWidget;
    private EditText messageInput;

    /**
     * Function type this page saves its parameters under and starts.
     */
    private final int funcType = 401;

    /**
     * Starts this screen from any Context, passing the int as the "from" extra.
     */
    public static void launch(Context cx, int from) {
        Intent intent = new Intent(cx, GroupNoticeActivity.class);
        intent.putExtra("from", from);
        cx.startActivity(intent);
    }

    @Override
    public void setupToolbar() {
        setTitleText("批量发群公告");
        setLeftImage(R.drawable.btn_back, 0, this::onCancelClick);
    }

    private void initViews() {
        //参数
        groupNoticeParam = BaseParamModel.get(this, funcType, GroupNoticeParam.class);
        // With no saved parameters, a fresh set is tagged funcType so that later saves and restores use
        // the same key as the load above.
        if(groupNoticeParam==null){
            groupNoticeParam=new GroupNoticeParam();
            groupNoticeParam.setFuncType(funcType);
        }
        //范围选择框
        selectWhoWidget = findViewById(R.id.select_who_widget);
        // The widget gets the funcType config before the saved selection model; the three setters
        // below then put send display, group scope and group selection on the param's model each
        // time the page opens, whatever was saved.
        SelectWhoWidget.SelectWhoConfig config = new SelectWhoWidget.SelectWhoConfig(funcType);
        selectWhoWidget.setParams(config);
        selectWhoWidget.setParams(groupNoticeParam.getSelectWhoModel());
        groupNoticeParam.getSelectWhoModel().setDisplayMode(SelectWhoModel.Display_Mode_Send);
        groupNoticeParam.getSelectWhoModel().setLimitScope(SelectWhoModel.Limit_Scope_Group);
        groupNoticeParam.getSelectWhoModel().setSelectType(SelectWhoModel.SelectGroup);
        //输入框
        messageInput = findViewById(R.id.et_message);
        ImageView clearView = findViewById(R.id.iv_clear);
        clearView.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        ///输入框状态变化监听
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // An empty box clears the selected state and makes the clear icon unclickable; the
                // raw, untrimmed text is copied into the param on every change.
                String msg = editable.toString();
                messageInput.setSelected(!TextUtils.isEmpty(msg));
                clearView.setClickable(messageInput.isSelected());
                groupNoticeParam.setMessage(msg);
            }
        });
        //输入框点击
        messageInput.setOnTouchListener((view, motionEvent) -> false);
        //参数还原
        if(!TextUtils.isEmpty(groupNoticeParam.getMessage())){
            // setText fires afterTextChanged, so restoring the saved text also restores the
            // selected state and the clear icon.
            messageInput.setText(groupNoticeParam.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_group_notice);
        initViews();
    }

    private void onCancelClick(View v) {
        finish();
    }

    private void submitNotice() {
        // The checks run on trimmed text, so a box holding only spaces counts as empty; any one of
        // < > / rejects the text, for example "a/b".
        String message = this.messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            ToastUtils.showTextToastIn(this, "请输入群公告内容");
            return;
        }
        if (message.contains("<") || message.contains(">") || message.contains("/")) {
            ToastUtils.showTextToast("群公告内容不能包含<>/");
            return;
        }
        //参数
        groupNoticeParam.setMessage(message);
        // The trimmed text has just replaced the untrimmed copy the watcher stored, so "  hi " is
        // saved as "hi".
        groupNoticeParam.save(this);
        //功能
        startFunction(funcType);
    }

    @Override
    public void applyUsageLimit(int vipLevel, int hisVip, int funcType, int maxCount) {
        // maxCount is stored before saving, so both the saved param and the one passed to
        // setParams2 carry it.
        groupNoticeParam.setMaxCount(maxCount);
        // Only ToAll and ToAddressGroup get a label; any other value is reported as an empty string.
        String select = "";
        if (selectWhoWidget.getSelectWhoModel().getToWho() == SelectWhoModel.ToAll) {
            select = "所有群聊";
        } else if (selectWhoWidget.getSelectWhoModel().getToWho() == SelectWhoModel.ToAddressGroup) {
            select = "通讯录群聊";
        }
        // A CodeException from either call shows its message in a toast; the event below is
        // reported either way.
        try {
            groupNoticeParam.save(this);
            FunctionHelper.setParams2(this, groupNoticeParam);
        } catch (CodeException e) {
            ToastUtils.showTextToast("参数异常，message=" + e.getMessage());
        }
        EventReporter.reportEventLabel(this, "mob_group_notice", "type_selection", select);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Other request or result codes are ignored, and a null model leaves both the widget and
        // the param unchanged.
        if (requestCode == 10000 && resultCode == 100001) {
            SelectWhoModel model = (SelectWhoModel) intent.getExtras().get("selectWhoModel");
            if (model == null) {
                return;
            }
            // The widget and the param take the same returned model, and saving it lets initViews
            // restore it next time.
            this.selectWhoWidget.setParams(model);
            this.groupNoticeParam.setSelectWhoModel(model);
            //save
            this.groupNoticeParam.save(this);
        }
    }

    @Override
    public void onClick(View view) {
        // A click is handled only when DeviceUtils.isFastClick returns false.
        if (!DeviceUtils.isFastClick()) {
            int id = view.getId();
            if (id == R.id.btn_next) {
                submitNotice();
            } else if (id == R.id.iv_clear) {
                // setText("") already clears the message through the watcher; the call after
                // repeats that on the param directly.
                this.messageInput.setText("");
                this.groupNoticeParam.setMessage("");
            } else if (id == R.id.leftImg) {
                finish();
            }
        }
    }
}
