/*
 * Lets the user set up a batch send of one message to chosen friends, and keeps the settings
 * between visits. It loads the saved BatchSendParam for function type 206, or a new one if none is
 * stored, and binds every input on the screen to that single object. Most handlers write their
 * change into it and call save, so the screen reopens with the last settings. Tapping send checks
 * the recipients and loop values, saves, and calls startFunction; applyUsageLimit then caps the
 * send count and passes the parameters to FunctionHelper. Results from the recipient picker and
 * the template page come back through onActivityResult.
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
import app.config2.EventReporter;
import app.config2.EventLabels;
import app.config2.ShareTips;
import app.picker.KeyboardUtil;
import app.picker.ToastUtils;

/**
 * Screen for the batch "send multiple messages to friends" function; it also serves as the click
 * listener for its views and as the FuncMsgCallback that receives the usage limit.
 */
@SuppressLint("SetTextI18n")
public class SendMultiToFriendActivity extends BaseFuncActivity implements View.OnClickListener, FuncMsgCallback {

    // function type of "send multiple messages to friends"
    private final int funcType = 206;
    /**
     * Shared settings object that every widget handler reads and writes; it is persisted with
     * save(this) and reloaded by funcType in initViews.
     */
    private BatchSendParam batchParam;
    private TextView msgTemplateView, sendCountView, loopIntervalView, loopTimesView;
    private TextView sendEachView, sendCombView, sendView;
    private EditText messageEditText;
    private SelectWhoWidget selectWhoWidget;
    private SendTimeWidget sendTimeWidget;
    private ImageView clearView;
    private LinearLayout transmitTypeLayout, loopSendChildLayout;
    private Switch loopSendSwitch;

    public SendMultiToFriendActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_multi_to_friend);
        initViews();
    }

    private void initViews() {
        // Restores the settings last saved for this function type; a null result means nothing is
        // stored yet, so a fresh param is tagged with funcType for later saves.
        batchParam = PrefsHelper.getRunParamOfClass(this, funcType, BatchSendParam.class);
        if (batchParam == null) {
            batchParam = new BatchSendParam();
            batchParam.setFuncType(funcType);
        }

        ShareTips.showTutorialLink(this, (TextView) findViewById(R.id.btn_course)
                , funcType);

        messageEditText = findViewById(R.id.et_message);
        // Every edit updates the clear button and persists the message at once, so text survives
        // leaving the screen without a send.
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is selected and clickable only while there is text; after
                // clearing to "" it turns inert again.
                clearView.setSelected(!TextUtils.isEmpty(s.toString()));
                clearView.setClickable(clearView.isSelected());
                saveMessage(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Saves again when focus leaves the box, as a second path alongside the text watcher.
        messageEditText.setOnFocusChangeListener((v, hasFocus) -> onMessageFocusChange(v, hasFocus));

        msgTemplateView = findViewById(R.id.tv_msg_template);
        msgTemplateView.setOnClickListener(this);
        clearView = findViewById(R.id.iv_clear);
        clearView.setOnClickListener(this);

        // These values are set on the model before the widget receives it, so the widget is built
        // with them.
        batchParam.getSelectWhoModel().setDisplayMode(22);
        batchParam.getSelectWhoModel().setLimitScope(11);
        selectWhoWidget = findViewById(R.id.select_who_widget);
        // The widget gets its function config first and the recipient model second; the model
        // comes from batchParam, so a restored selection is shown.
        selectWhoWidget.setParams(new SelectWhoWidget.SelectWhoConfig(funcType));
        selectWhoWidget.setParams(batchParam.getSelectWhoModel());

        sendTimeWidget = findViewById(R.id.time_widget);
        // Seeds the time widget with the stored period and start/end seconds; its callback writes
        // any new choice back and saves.
        sendTimeWidget.setConfig(funcType, batchParam.getPeriod(), batchParam.getStartSecond(), batchParam.getEndSecond(),
                (dialog, period, startSecond, endSecond) -> onSendTimeChanged(dialog, period, startSecond, endSecond));

        transmitTypeLayout = findViewById(R.id.ll_transmit_type);
        sendEachView = findViewById(R.id.tv_send_each);
        sendCombView = findViewById(R.id.tv_send_comb);
        sendEachView.setOnClickListener(this);
        sendCombView.setOnClickListener(this);

        sendCountView = findViewById(R.id.tv_send_count);

        // Added before the initial setText below, so that setText also runs this watcher and
        // stores the shown count into batchParam.
        sendCountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable == null ? "" : editable.toString().trim();
                // Only numeric text is parsed; other input leaves the previous sendCount in place.
                if (PhoneUtils.isNumber(text)) {
                    try {
                        int count = Integer.parseInt(text);

                        // Stored in memory only; it reaches storage on the next save from another
                        // handler, such as startBatchSend or applyUsageLimit.
                        batchParam.setSendCount(count);
                    } catch (NumberFormatException e) {
                        // 超出范围的数字被忽略，保留上一次的值
                    }
                }
            }
        });
        // A stored count of 0 or less shows 40; e.g. on first launch the field reads "40" and the
        // watcher above sets sendCount to 40.
        sendCountView.setText((batchParam.getSendCount() > 0 ? batchParam.getSendCount() : 40) + "");

        loopSendSwitch = findViewById(R.id.s_loop_send);
        loopSendSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onLoopSendToggled(buttonView, isChecked));
        loopSendChildLayout = findViewById(R.id.ll_loop_send_child);
        loopIntervalView = findViewById(R.id.et_loop_interval);
        loopTimesView = findViewById(R.id.et_loop_times);

        sendView = findViewById(R.id.tv_send);
        sendView.setOnClickListener(this);

        // Setting the text fires the message watcher, which saves the message and sets the clear
        // icon's state; clearView is already bound by this point.
        refreshMessageView();
        refreshTransmitType();

        // setChecked only fires the switch listener when the state actually changes, so
        // setLoopSendEnabled is called directly to set the child layout's visibility either way.
        loopSendSwitch.setChecked(batchParam.isLoopSend());
        setLoopSendEnabled(batchParam.isLoopSend());
        // Filled before its watcher is attached, so this initial text does not write back to
        // batchParam.
        loopIntervalView.setText(batchParam.getLoopMinutes() + "");
        loopIntervalView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // An empty field keeps the last interval, so clearing it does not reset
                // loopMinutes to 0; values here are not saved until another handler calls save.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        int interval = Integer.parseInt(s);

                        batchParam.setLoopMinutes(interval);
                    } catch (NumberFormatException e) {
                        // 超出范围的数字被忽略，保留上一次的值
                    }
                }
            }
        });

        // Same pattern as the interval: text set first, watcher attached after, empty input
        // ignored.
        loopTimesView.setText(batchParam.getLoopTimes() + "");
        loopTimesView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                if (!TextUtils.isEmpty(s)) {
                    try {
                        int times = Integer.parseInt(s);

                        batchParam.setLoopTimes(times);
                    } catch (NumberFormatException e) {
                        // 超出范围的数字被忽略，保留上一次的值
                    }
                }
            }
        });

        // Tapping the outer container is handled in onClick to hide the soft keyboard.
        findViewById(R.id.ll_group_send_parent).setOnClickListener(this);
    }

    private void onMessageFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            saveMessage(messageEditText.getText().toString());
        }
    }

    /**
     * Callback from the send-time widget; the three values are copied into batchParam and saved
     * together.
     */
    private void onSendTimeChanged(Dialog dlg, int period, int startSecond, int endSecond) {
        batchParam.setPeriod(period);
        batchParam.setStartSecond(startSecond);
        batchParam.setEndSecond(endSecond);

        batchParam.save(this);
    }

    /**
     * Static accessors give other classes access to this screen's private message save, clear icon
     * and settings object.
     */
    public static void updateMessage(SendMultiToFriendActivity activity, String msg) {
        activity.saveMessage(msg);
    }

    public static ImageView getClearView(SendMultiToFriendActivity activity) {
        return activity.clearView;
    }

    private void onLoopSendToggled(CompoundButton buttonView, boolean isChecked) {
        setLoopSendEnabled(isChecked);
    }

    /**
     * Transmit type 1 marks the "each" view and 2 the "comb" view; any other value leaves both
     * unselected.
     */
    private void refreshTransmitType() {
        sendEachView.setSelected(batchParam.getTransmitType() == 1);
        sendCombView.setSelected(batchParam.getTransmitType() == 2);
    }

    private void refreshMessageView() {
        messageEditText.setText(batchParam.getMessage());
    }

    /**
     * Persists the flag and shows or hides the interval and times inputs to match it.
     */
    private void setLoopSendEnabled(boolean enabled) {
        batchParam.setLoopSend(enabled);
        batchParam.save(this);

        if (enabled) {
            loopSendChildLayout.setVisibility(View.VISIBLE);
        } else {
            loopSendChildLayout.setVisibility(View.GONE);
        }
    }

    private void saveMessage(String msg) {
        batchParam.setMessage(msg);
        batchParam.save(this);
    }

    public static BatchSendParam getBatchParam(SendMultiToFriendActivity activity) {
        return activity.batchParam;
    }

    /**
     * Takes a view id rather than a type code; an id matching neither button changes no selection
     * but still saves.
     */
    private void onTransmitTypeSelected(int type) {
        if (type == R.id.tv_send_each) {
            sendEachView.setSelected(true);
            sendCombView.setSelected(false);

            batchParam.setTransmitType(1);
        } else if (type == R.id.tv_send_comb) {
            sendEachView.setSelected(false);
            sendCombView.setSelected(true);

            batchParam.setTransmitType(2);
        }

        batchParam.save(this);
    }

    @Override
    public void setupToolbar() {
        setTitleText(getString(R.string.func_send_multi_to_friend));
        setLeftImage(R.drawable.btn_back, 0, this);
        // The question icon shows a dot until the tips for this function are marked read in
        // onClick.
        setRightImageWithDot(R.drawable.ic_question_white, 0, this, !ShareTips.isQuestionRead(funcType));
    }

    @Override
    public String getSendMsg(String userContent) {
        // Builds the outgoing text from the user's content via AppUtils.getShareText, with false
        // as its third argument.
        return AppUtils.getShareText(this, userContent, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Recipient picker result: only result code 100001 is applied; the model is read from
            // the "selectWhoModel" extra.
            case 10000: {
                if (resultCode == 100001) {
                    SelectWhoModel model = (SelectWhoModel) data.getExtras().get("selectWhoModel");

                    // With no model in the extras, the current selection and saved settings are
                    // left unchanged.
                    if (model == null) {
                        return;
                    }

                    selectWhoWidget.setParams(model);
                    batchParam.setSelectWhoModel(model);
                    batchParam.save(this);
                }

                break;
            }
            // Message template result, matching the request code used when opening the template
            // page in onClick.
            case 10001: {
                if (data == null) {
                    return;
                }

                String msg = data.getStringExtra("message");
                if (!TextUtils.isEmpty(msg)) {
                    // Setting the text also runs the message watcher; the selection call puts the
                    // cursor after the inserted template.
                    messageEditText.setText(msg);
                    messageEditText.setSelection(msg.length());
                }

                // Runs even when msg is empty or absent, so the stored message then follows that
                // value.
                saveMessage(msg);
                batchParam.save(this);

                break;
            }
            default:
                break;
        }
    }

    @Override
    public void applyUsageLimit(int vipLevel, int hisVip
            , int callbackFuncType, int maxCount) {
        try {
            // The requested count is capped by the allowed maximum, e.g. sendCount 40 with
            // maxCount 20 gives maxCount 20, while 10 with 20 gives 10.
            int sendMaxCount = Math.min(batchParam.getSendCount(), maxCount);

            batchParam.setMaxCount(sendMaxCount);
            FunctionHelper.setParams2(this,
                    batchParam);

            batchParam.save(this);
        } catch (CodeException e) {
            ALog.e(e.getMessage());
            ToastUtils.showTextToast("参数异常，message=" + e.getMessage());
        }
    }

    private void startBatchSend() {
        // Recipients count as missing only when toWho is not 1 and both the include and exclude
        // lists are empty; then a toast is shown and nothing starts.
        if (batchParam.getSelectWhoModel().getToWho() != 1
                && batchParam.getSelectWhoModel().getIncludeList().isEmpty()
                && batchParam.getSelectWhoModel().getExcludeList().isEmpty()) {
            ToastUtils.showTextToast("\u8bf7\u9009\u62e9\u9700\u8981\u53d1\u9001\u7684\u597d\u53cb");
            return;
        }

        // Loop settings are checked only when looping is on; both the interval and the repeat
        // count must be above 0.
        if (batchParam.isLoopSend()) {
            if (batchParam.getLoopMinutes() <= 0) {
                ToastUtils.showTextToast("\u4f60\u9009\u62e9\u4e86\u5faa\u73af\u53d1\u9001\uff0c\u4f46\u662f\u6ca1\u6709\u8bbe\u7f6e\u65f6\u95f4\u95f4\u9694\uff0c\u8bf7\u8f93\u5165\u5927\u4e8e 0 \u7684\u6574\u6570");
                return;
            }

            if (batchParam.getLoopTimes() <= 0) {
                ToastUtils.showTextToast("\u4f60\u9009\u62e9\u4e86\u5faa\u73af\u53d1\u9001\uff0c\u4f46\u662f\u6ca1\u6709\u8bbe\u7f6e\u5faa\u73af\u6b21\u6570\uff0c\u8bf7\u8f93\u5165\u5927\u4e8e 0 \u7684\u6574\u6570");
                return;
            }
        }

        // Saving before startFunction persists the count and loop values, which their field
        // watchers only keep in memory.
        batchParam.save(this);

        startFunction(funcType);

        EventReporter.reportEventLabel(this,
                EventLabels.ShareEventNames.shareEventName(funcType), "key_click", "\u591a\u6d88\u606f\u53d1\u597d\u53cb_\u5f00\u59cb");
    }

    @Override
    public void onClick(View v) {
        // ignore repeated clicks in quick succession
        if (!DeviceUtils.isFastClick()) {
            // View ids not listed below fall through and do nothing.
            switch (v.getId()) {
                case R.id.ll_group_send_parent: {
                    KeyboardUtil.hideKeyboard(this, v);

                    break;
                }
                case R.id.iv_clear: {
                    messageEditText.setText("");
                    saveMessage("");

                    break;
                }
                case R.id.rightImg: {
                    // Marks the tips read the first time and redraws the icon without its dot,
                    // then shows the tip dialog each time.
                    if (!ShareTips.isQuestionRead(funcType)) {
                        ShareTips.markQuestionRead(funcType);
                        setRightImageWithDot(R.drawable.ic_question_white, 0, this, false);
                    }
                    ShareTips.showTipDialog(this, funcType);

                    break;
                }
                case R.id.leftImg: {
                    finish();
                    break;
                }
                case R.id.tv_send: {
                    trackEvent("BatchSendActivity_start");
                    startBatchSend();
                    break;
                }

                case R.id.tv_msg_template: {
                    EventReporter.reportEventSimple("new_gsg_hot_templet");
                    // Opens the template page for a result under request code 10001, handled in
                    // onActivityResult.
                    H5Activity.startForResult(this, R.string.app_hot_new_model, "http://api.example/Home/MessageListTwo",
                            10001);
                    break;
                }

                // Both transmit-type buttons share one handler that selects by view id.
                case R.id.tv_send_each:
                case R.id.tv_send_comb: {
                    onTransmitTypeSelected(v.getId());
                    break;
                }
            }
        }
    }


    /**
     * Starts this screen from any Context with a plain intent that carries no extras.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, SendMultiToFriendActivity.class));
    }
}
