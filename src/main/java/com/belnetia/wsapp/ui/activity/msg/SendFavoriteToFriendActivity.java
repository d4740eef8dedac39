/*
 * Collects the settings for sending a favorited message to friends in bulk and starts that
 * function. Settings include the message text, recipients, time window, per-run send count and
 * optional loop interval and count. All settings live in one BatchSendParam that initViews loads
 * from preferences for funcType, or creates fresh. Widget listeners then write into it: time,
 * loop-toggle, recipient and template changes are saved at once, while typed text is kept in
 * memory until startBatchSend validates and saves it. applyUsageLimit clamps the send count, hands
 * the params to FunctionHelper and runs ImageSaveTask when pictures are attached.
 */
package com.belnetia.wsapp.ui.activity.msg;

import androidx.annotation.Nullable;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.functions.FuncMsgCallback;
import com.belnetia.pluginbase.model.BatchSendParam;
import com.belnetia.pluginbase.model.CodeException;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.activity.H5Activity;
import com.belnetia.wsapp.ui.widget.SelectWhoWidget;
import com.belnetia.wsapp.ui.widget.SendTimeWidget;

import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.PrefsHelper;
import app.util.PhoneUtils;
import app.engine.FunctionHelper;
import app.button.ImageSaveTask;
import app.config2.EventLabels;
import app.config2.EventReporter;
import app.config2.ShareTips;
import app.picker.KeyboardUtil;
import app.picker.ToastUtils;

import java.util.HashMap;

public class SendFavoriteToFriendActivity extends BaseFuncActivity implements View.OnClickListener, FuncMsgCallback {
    /**
     * This one value keys the stored params, the question dot, the tip dialog, the tutorial link,
     * the event label and the call to startFunction.
     */
    private final int funcType = 216;
    private EditText etMessage;
    private TextView msgTemplateButton;
    private ImageView clearButton;
    private SendTimeWidget sendTimeWidget;
    private SelectWhoWidget selectWhoWidget;
    private TextView sendCountText;
    private Switch loopSendSwitch;
    private LinearLayout loopChildLayout;
    private TextView loopIntervalText;
    private TextView loopTimesText;
    private TextView sendButton;
    /**
     * Shared state that every listener writes into. It is assigned in initViews before any
     * listener is attached, so callbacks can use it without a null check.
     */
    private BatchSendParam batchSendParam;

    public static void launch(Context ctx) {
        ctx.startActivity(new Intent(ctx, SendFavoriteToFriendActivity.class));
    }

    @Override
    public void setupToolbar() {
        setTitleText(getString(R.string.func_send_favorite_to_friend));
        setLeftImage(R.drawable.btn_back, 0, this);
        // The dot shows until ShareTips records the question as read for this funcType.
        setRightImageWithDot(R.drawable.ic_question_white, 0, this, !ShareTips.isQuestionRead(funcType));
    }

    private void startBatchSend() {
        // Recipients pass when toWho is 1 or when the include or exclude list is non-empty. For
        // example, toWho 0 with both lists empty shows a toast and nothing is saved or started.
        if (batchSendParam.getSelectWhoModel().getToWho() != 1 && batchSendParam.getSelectWhoModel().getIncludeList().isEmpty() && batchSendParam.getSelectWhoModel().getExcludeList().isEmpty()) {
            ToastUtils.showTextToast("请选择需要发送的好友");
            return;
        }
        // Loop values are checked only when looping is on. Because the text watchers ignore empty
        // input, clearing a field leaves the last parsed number here, and only values of 0 or less
        // are rejected.
        if (batchSendParam.isLoopSend()) {
            if (batchSendParam.getLoopMinutes() <= 0) {
                ToastUtils.showTextToast("你选择了循环发送，但是没有设置时间间隔，请输入大于 0 的整数");
                return;
            }
            if (batchSendParam.getLoopTimes() <= 0) {
                ToastUtils.showTextToast("你选择了循环发送，但是没有设置循环次数，请输入大于 0 的整数");
                return;
            }
        }
        // Saving here persists the message, send count and loop values, which the watchers change
        // only in memory; startFunction runs after the save.
        batchSendParam.save(this);
        startFunction(funcType);
        EventReporter.reportEventLabel(this, EventLabels.ShareEventNames.shareEventName(funcType), "key_click", "收藏消息群发好友_开始");
    }

    //是否显示循环时间和次数的设置
    private void setLoopSendVisible(boolean boo) {
        batchSendParam.setLoopSend(boo);
        // Each toggle, including the one made from initViews, writes the params to preferences at
        // once.
        batchSendParam.save(this);
        loopChildLayout.setVisibility(boo ? View.VISIBLE : View.GONE);
    }

    //实例化View
    @SuppressLint("SetTextI18n")
    private void initViews() {
        // A fresh BatchSendParam gets funcType set so that later saves are keyed the same way as
        // this load.
        batchSendParam = PrefsHelper.getRunParamOfClass(this, funcType, BatchSendParam.class);
        if (batchSendParam == null) {
            batchSendParam = new BatchSendParam();
            batchSendParam.setFuncType(funcType);
        }
        ShareTips.showTutorialLink(this, (TextView) findViewById(R.id.btn_course), funcType);
        etMessage = (EditText) findViewById(R.id.et_message);
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is selected and clickable only while the box holds text.
                clearButton.setSelected(!TextUtils.isEmpty(editable.toString()));
                clearButton.setClickable(clearButton.isSelected());
                // The message is updated in memory on every edit but is not saved here.
                batchSendParam.setMessage(editable.toString());
            }
        });
        etMessage.setOnFocusChangeListener((view1, hasFocus) -> onMessageFocusChanged(view1, hasFocus));
        msgTemplateButton = (TextView) findViewById(R.id.tv_msg_template);
        msgTemplateButton.setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        // These values are written onto the model on every launch before the model reaches the
        // widget.
        batchSendParam.getSelectWhoModel().setDisplayMode(21);
        batchSendParam.getSelectWhoModel().setLimitScope(11);
        selectWhoWidget = (SelectWhoWidget) findViewById(R.id.select_who_widget);
        // The widget receives its config first, then the stored recipient model.
        selectWhoWidget.setParams(new SelectWhoWidget.SelectWhoConfig(funcType));
        selectWhoWidget.setParams(batchSendParam.getSelectWhoModel());
        sendTimeWidget = (SendTimeWidget) findViewById(R.id.time_widget);
        // A confirmed time change is written into the params and saved immediately by
        // onSendTimeChanged.
        sendTimeWidget.setConfig(funcType, batchSendParam.getPeriod(), batchSendParam.getStartSecond(), batchSendParam.getEndSecond(), (dialog, period, startTimeInSecond, endTimeInSecond) -> onSendTimeChanged(dialog, period, startTimeInSecond, endTimeInSecond));
        sendCountText = (TextView) findViewById(R.id.tv_send_count);
        sendCountText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                // Only text that PhoneUtils.isNumeric accepts is parsed. Digits too large for an
                // int, such as 99999999999, throw and the previous count stays.
                String str = text == null ? "" : text.toString().trim();
                if (PhoneUtils.isNumeric(str)) {
                    try {
                        int sendCount = Integer.parseInt(str);
                        batchSendParam.setSendCount(sendCount);
                    } catch (NumberFormatException e) {
                        // 超出范围的数字被忽略，保留上一次的值
                    }
                }
            }
        });
        // A stored count of 0 or less falls back to 40. The watcher is already attached, so
        // setting this text also feeds 40 back into the params if isNumeric accepts it.
        sendCountText.setText((batchSendParam.getSendCount() > 0 ? batchSendParam.getSendCount() : 40) + "");
        loopSendSwitch = (Switch) findViewById(R.id.s_loop_send);
        loopSendSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onLoopSwitchChanged(compoundButton, isChecked));
        loopChildLayout = (LinearLayout) findViewById(R.id.ll_loop_send_child);
        loopIntervalText = (TextView) findViewById(R.id.et_loop_interval);
        loopTimesText = (TextView) findViewById(R.id.et_loop_times);
        sendButton = (TextView) findViewById(R.id.tv_send);
        sendButton.setOnClickListener(this);
        // The switch listener is already attached, but it fires only when the checked state
        // changes. The explicit call below covers the unchanged case so the child layout
        // visibility always matches.
        loopSendSwitch.setChecked(batchSendParam.isLoopSend());
        setLoopSendVisible(batchSendParam.isLoopSend());
        // The text is set before the watcher is attached, so this initial fill does not call the
        // setter.
        loopIntervalText.setText(batchSendParam.getLoopMinutes() + "");
        loopIntervalText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Empty text keeps the last interval. A value such as "-3" parses and is stored,
                // and startBatchSend later rejects it.
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                try {
                    int minutes = Integer.parseInt(str);
                    batchSendParam.setLoopMinutes(minutes);
                } catch (NumberFormatException e) {
                    // 超出范围的数字被忽略，保留上一次的值
                }
            }
        });
        loopTimesText.setText(batchSendParam.getLoopTimes() + "");
        loopTimesText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Same handling as the interval field: empty text keeps the previous loop count,
                // and out-of-range digits are ignored.
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                try {
                    int times = Integer.parseInt(str);
                    batchSendParam.setLoopTimes(times);
                } catch (NumberFormatException e) {
                    // 超出范围的数字被忽略，保留上一次的值
                }
            }
        });
        View rootLayout = findViewById(R.id.ll_group_send_parent);
        rootLayout.setOnClickListener(this);
    }

    private void onMessageFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            // On focus loss the message is copied again from the box, in memory only.
            batchSendParam.setMessage(etMessage.getText().toString());
        }
    }

    private void onSendTimeChanged(Dialog dialog, int period, int startTimeInSecond, int endTimeInSecond) {
        batchSendParam.setPeriod(period);
        batchSendParam.setStartSecond(startTimeInSecond);
        batchSendParam.setEndSecond(endTimeInSecond);
        batchSendParam.save(this);
    }

    /**
     * Flipping the switch stores the flag, saves it and shows or hides the loop fields.
     */
    private void onLoopSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        setLoopSendVisible(isChecked);
    }

    /**
     * Receives the map from ImageSaveTask and passes it with funcType to
     * FunctionHelper.setImgTimeParams.
     */
    private void trackFuncEvent(int funcType, HashMap map) {
        FunctionHelper.setImgTimeParams(this, funcType, map);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_favorite_to_friend);
        initViews();
    }

    @Override
    public void applyUsageLimit(int vipLevel, int hisVip, int funcType, int maxCount) {
        try {
            int sendCount = batchSendParam.getSendCount();
            // For example, sendCount 40 with maxCount 20 gives 20, while sendCount 10 with
            // maxCount 20 stays 10.
            int limitedCount = Math.min(sendCount, maxCount);
            batchSendParam.setMaxCount(limitedCount);
            // If this throws CodeException, the save below is skipped and a toast shows the
            // message. The picture step after the try still runs.
            FunctionHelper.setParams2(this, batchSendParam);
            batchSendParam.save(this);
        } catch (CodeException ce) {
            ALog.e(ce.getMessage());
            ToastUtils.showTextToast("参数异常，message=" + ce.getMessage());
        }
        if (!batchSendParam.getPicList().isEmpty()) {
            // The flag passed is true only when vipLevel is 0 or less and hisVip is 5 or less.
            new ImageSaveTask(this, batchSendParam.getPicList(), vipLevel <= 0 && hisVip <= 5,
                    (map) -> trackFuncEvent(funcType, map)
            ).execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000) {
            if (resultCode == 100001) {
                // A null model leaves both the widget and the stored params unchanged.
                SelectWhoModel selectedWho = (SelectWhoModel) data.getExtras().get("selectWhoModel");
                if (selectedWho == null) {
                    return;
                }
                // A chosen model replaces the one in the params and is saved at once.
                selectWhoWidget.setParams(selectedWho);
                batchSendParam.setSelectWhoModel(selectedWho);
                batchSendParam.save(this);
            }
        } else if (requestCode == 10001 && data != null) {
            String message = data.getStringExtra("message");
            if (!TextUtils.isEmpty(message)) {
                // Setting the text fires the message watcher. The cursor is then moved to the end.
                etMessage.setText(message);
                etMessage.setSelection(message.length());
            }
            // The message is stored and saved even when the returned text is empty or null,
            // although the box is left unchanged in that case.
            batchSendParam.setMessage(message);
            batchSendParam.save(this);
        }
    }

    @Override
    public String getSendMsg(String message) {
        // Outgoing text is passed through AppUtils.formatMessage with its flag set to false.
        return AppUtils.formatMessage(this, message, false);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped for every button, back included.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.leftImg:
                finish();
                break;
            //帮助
            case R.id.rightImg:
                // The hint dot is cleared only on the first tap. The tip dialog opens every time.
                if (!ShareTips.isQuestionRead(funcType)) {
                    ShareTips.markQuestionRead(funcType);
                    setRightImageWithDot(R.drawable.ic_question_white, 0, this, false);
                }
                ShareTips.showTipDialog(this, funcType);
                break;
            // A tap on the root layout hides the soft keyboard.
            case R.id.ll_group_send_parent:
                KeyboardUtil.hideKeyboard(this, view);
                break;
            case R.id.iv_clear:
                // Clearing the text fires the watcher, which also resets the message and deselects
                // the clear icon; the explicit setMessage repeats that.
                etMessage.setText("");
                batchSendParam.setMessage("");
                break;
            case R.id.tv_msg_template:
                EventReporter.reportEventSimple("new_gsg_hot_templet");
                // The template page is opened for result 10001, and onActivityResult takes the
                // chosen message from it.
                H5Activity.startForResult(this, R.string.app_hot_new_model, "http://api.example/Home/MessageListTwo", 10001);
                break;
            case R.id.tv_send:
                // This event is recorded on every tap. The start event in startBatchSend is sent
                // only after validation passes.
                trackEvent("BatchSendActivity_start");
                startBatchSend();
                break;
        }
    }

}
