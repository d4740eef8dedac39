/*
 * Lets the user compose a message, pick target groups, a send time window, a transmit mode, a send
 * count and optional looping, then start a batch send. One BatchSendParam holds all of this state.
 * It is loaded from preferences for funcType, or created fresh, in initViews, and every listener,
 * text watcher and activity result writes into it. Most handlers call save immediately so the
 * stored copy follows the screen, but the count and loop watchers only change it in memory.
 * startSend checks the target selection and loop settings, saves once more and hands off to
 * startFunction. applyUsageLimit and getSendMsg implement the inherited callback hooks.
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
import app.config2.EventLabels;
import app.config2.EventReporter;
import app.config2.ShareTips;
import app.picker.KeyboardUtil;
import app.picker.ToastUtils;

/**
 * 多消息群发
 */
public class SendMultiToGroupActivity extends BaseFuncActivity implements View.OnClickListener, FuncMsgCallback {

    /**
     * Key passed unchanged to parameter loading, tutorial and tip lookups, event labels and
     * startFunction.
     */
    private final int funcType = 207;

    /**
     * 启动当前界面
     *
     * @param context
     */
    public static void start(Context context) {
        // A plain explicit intent with no extras; the screen rebuilds all of its state from the
        // saved parameters in initViews.
        context.startActivity(new Intent(context, SendMultiToGroupActivity.class));
    }

    private EditText etMessage;
    private TextView tvMsgTemplate;
    private ImageView ivClear;
    private SelectWhoWidget selectWhoWidget;
    private SendTimeWidget timeWidget;

    private LinearLayout llTransmitType;
    private TextView tvSendEach;
    private TextView tvSendComb;
    private TextView tvSendCount;

    private Switch switchLoopSend;
    private LinearLayout llLoopSendChild;
    private TextView etLoopInterval;
    private TextView etLoopTimes;
    private TextView tvSend;

    /**
     * The single mutable model shared by every handler on this screen; it is replaced only in
     * initViews and by setSelectWhoModel on a group-selection result.
     */
    private BatchSendParam batchSendParam;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_send_multi_to_group);
        // Must follow setContentView, because initViews looks up views in the inflated layout.
        initViews();
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        // A saved parameter set for funcType is reused when present; otherwise a new one is
        // created and tagged with funcType.
        batchSendParam = PrefsHelper.getRunParamOfClass(this, funcType, BatchSendParam.class);
        if (batchSendParam == null) {
            batchSendParam = new BatchSendParam();
            batchSendParam.setFuncType(funcType);
        }

        // 显示教程
        TextView btnCourse = (TextView) findViewById(R.id.btn_course);
        ShareTips.showTutorialLink(this, btnCourse, funcType);

        /*--编辑群发的消息---start---*/
        etMessage = (EditText) findViewById(R.id.et_message);

        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is selected only for non-empty text, and its clickability follows
                // that selection, so an empty field gives an icon that ignores taps.
                getClearIcon(SendMultiToGroupActivity.this).setSelected(!TextUtils.isEmpty(s.toString()));
                getClearIcon(SendMultiToGroupActivity.this).setClickable(getClearIcon(SendMultiToGroupActivity.this).isSelected());
                // Saves on every edit, including edits made by setText in refreshMessage, the
                // clear button and template results.
                setMessageSilently(SendMultiToGroupActivity.this, s.toString());
            }
        });
        // Saves the current text again when the field loses focus.
        etMessage.setOnFocusChangeListener((v, hasFocus) -> onMessageFocusChanged(v, hasFocus));

        tvMsgTemplate = (TextView) findViewById(R.id.tv_msg_template);
        tvMsgTemplate.setOnClickListener(this);

        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);
        /*--编辑群发的消息---end---*/

        // 群发对象
        batchSendParam.getSelectWhoModel().setDisplayMode(22);
        batchSendParam.getSelectWhoModel().setLimitScope(14);
        selectWhoWidget = (SelectWhoWidget) findViewById(R.id.select_who_widget);
        // The widget receives the function config first and then the model taken from the
        // parameters.
        selectWhoWidget.setParams(new SelectWhoWidget.SelectWhoConfig(funcType));
        selectWhoWidget.setParams(batchSendParam.getSelectWhoModel());

        // 发送时间范围
        timeWidget = (SendTimeWidget) findViewById(R.id.time_widget);
        // The picker's callback stores period, start and end seconds and saves them straight away.
        timeWidget.setConfig(funcType, batchSendParam.getPeriod(), batchSendParam.getStartSecond(), batchSendParam.getEndSecond(), (dialog, period, startSecond, endSecond) -> onSendPeriodSet(dialog, period, startSecond, endSecond));

        // 发送方式设置，逐条 或 合并
        llTransmitType = (LinearLayout) findViewById(R.id.ll_transmit_type);
        tvSendEach = (TextView) findViewById(R.id.tv_send_each);
        tvSendComb = (TextView) findViewById(R.id.tv_send_comb);

        tvSendEach.setOnClickListener(this);
        tvSendComb.setOnClickListener(this);

        tvSendCount = (TextView) findViewById(R.id.tv_send_count);
        tvSendCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Null-safe and trimmed. Parsing runs only when PhoneUtils.isNumeric accepts the
                // text, and the value is not saved here; it is persisted by the next save call,
                // such as the one in startSend.
                String targetCount = s == null ? "" : s.toString().trim();
                if (PhoneUtils.isNumeric(targetCount)) {
                    try {
                        int sendCount = Integer.parseInt(targetCount);
                        getBatchSendParam(SendMultiToGroupActivity.this).setSendCount(sendCount);
                    } catch (NumberFormatException e) {
                        // 超出范围的数字被忽略，保留上一次的值
                    }
                }
            }
        });
        // Shows 40 when the saved count is zero or negative. This setText fires the watcher above,
        // so a saved 0 becomes a sendCount of 40 in memory, provided isNumeric accepts "40".
        tvSendCount.setText((batchSendParam.getSendCount() > 0 ? batchSendParam.getSendCount() : 40) + "");

        // 循环群发设置
        switchLoopSend = (Switch) findViewById(R.id.s_loop_send);
        // The listener is registered before setChecked, so restoring a checked state also runs
        // setLoopSendEnabled through it.
        switchLoopSend.setOnCheckedChangeListener((buttonView, isChecked) -> onLoopSendChanged(buttonView, isChecked));
        llLoopSendChild = (LinearLayout) findViewById(R.id.ll_loop_send_child);
        etLoopInterval = (TextView) findViewById(R.id.et_loop_interval);
        etLoopTimes = (TextView) findViewById(R.id.et_loop_times);

        tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);

        refreshMessage();
        refreshTransmitType();

        switchLoopSend.setChecked(batchSendParam.isLoopSend());
        // Called explicitly because setChecked(false) on an already unchecked switch fires no
        // listener, and the child panel still needs its visibility set.
        setLoopSendEnabled(batchSendParam.isLoopSend());
        // The text is set before the watcher is attached, so filling in the saved value does not
        // write back into the parameters.
        etLoopInterval.setText("" + batchSendParam.getLoopMinutes());
        etLoopInterval.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String interval = s.toString();
                // Empty text is skipped, so clearing the field keeps the previous interval. Any
                // text Integer.parseInt rejects, such as "-" or a value past int range, is caught
                // and ignored. The result is not saved until a later save call.
                if (!TextUtils.isEmpty(interval)) {
                    try {
                        getBatchSendParam(SendMultiToGroupActivity.this).setLoopMinutes(Integer.parseInt(interval));
                    } catch (NumberFormatException e) {
                        // 超出范围的数字被忽略，保留上一次的间隔
                    }
                }
            }
        });
        // Same order as the interval field: the value is filled in before the watcher is attached.
        etLoopTimes.setText("" + batchSendParam.getLoopTimes());
        etLoopTimes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String loopTimes = s.toString();
                // Same rules as the interval: empty or unparsable text keeps the old count, and
                // the new value stays in memory until the next save.
                if (!TextUtils.isEmpty(loopTimes)) {
                    try {
                        getBatchSendParam(SendMultiToGroupActivity.this).setLoopTimes(Integer.parseInt(loopTimes));
                    } catch (NumberFormatException e) {
                        // 超出范围的数字被忽略，保留上一次的次数
                    }
                }
            }
        });
        // 点击父布局时切换键盘
        findViewById(R.id.ll_group_send_parent).setOnClickListener(this);

    }

    private void onMessageFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            saveMessage(etMessage.getText().toString());
        }
    }

    private void onSendPeriodSet(Dialog dialog, int period, int startSecond, int endSecond) {
        batchSendParam.setPeriod(period);
        batchSendParam.setStartSecond(startSecond);
        batchSendParam.setEndSecond(endSecond);
        // Persisted immediately, independently of startSend.
        batchSendParam.save(this);
    }

    private void onLoopSendChanged(CompoundButton buttonView, boolean isChecked) {
        setLoopSendEnabled(isChecked);
    }

    private void saveMessage(String message) {
        batchSendParam.setMessage(message);
        batchSendParam.save(this);
    }

    private void startSend() {
        // A send proceeds when toWho is 1 or either the include or the exclude list has entries;
        // otherwise a toast asks for groups and nothing is saved.
        if (batchSendParam.getSelectWhoModel().getToWho() == 1 ||
                !batchSendParam.getSelectWhoModel().getIncludeList().isEmpty() ||
                !batchSendParam.getSelectWhoModel().getExcludeList().isEmpty()) {
            if (batchSendParam.isLoopSend()) {
                // With looping on, both values must be positive. For example, loopMinutes 0 shows
                // the interval toast and returns before anything is saved or started.
                if (batchSendParam.getLoopMinutes() <= 0) {
                    ToastUtils.showTextToast("你选择了循环发送，但是没有设置时间间隔，请输入大于 0 的整数");
                    return;
                }
                if (batchSendParam.getLoopTimes() <= 0) {
                    ToastUtils.showTextToast("你选择了循环发送，但是没有设置循环次数，请输入大于 0 的整数");
                    return;
                }
            }
            // This save also stores the send count and loop values, which their watchers changed
            // only in memory.
            batchSendParam.save(this);
            startFunction(funcType);
            EventReporter.reportEventLabel(this, EventLabels.ShareEventNames.shareEventName(funcType), "key_click", "多消息发群_开始");
        } else {
            ToastUtils.showTextToast("请选择需要发送的群");
        }
    }

    private void setLoopSendEnabled(boolean isEnabled) {
        // The flag is saved on every toggle, and the child settings are hidden with GONE when
        // looping is off.
        batchSendParam.setLoopSend(isEnabled);
        batchSendParam.save(this);
        if (isEnabled) {
            llLoopSendChild.setVisibility(View.VISIBLE);
        } else {
            llLoopSendChild.setVisibility(View.GONE);
        }
    }

    private void refreshMessage() {
        etMessage.setText(batchSendParam.getMessage());
    }

    private void refreshTransmitType() {
        // Type 1 selects per-message sending and 2 selects combined sending; any other value
        // leaves both options unselected.
        tvSendEach.setSelected(batchSendParam.getTransmitType() == 1);
        tvSendComb.setSelected(batchSendParam.getTransmitType() == 2);
    }

    private void onTransmitTypeClick(int viewId) {
        if (viewId == R.id.tv_send_each) {
            tvSendEach.setSelected(true);
            tvSendComb.setSelected(false);
            batchSendParam.setTransmitType(1);
        } else if (viewId == R.id.tv_send_comb) {
            tvSendEach.setSelected(false);
            tvSendComb.setSelected(true);
            batchSendParam.setTransmitType(2);
        }
        // Saves even when viewId matches neither option, in which case the type is unchanged.
        batchSendParam.save(this);
    }

    @Override
    public void setupToolbar() {
        setTitleText(getString(R.string.func_send_multi_to_group));
        setLeftImage(R.drawable.btn_back, 0, this);
        // The question icon shows a dot until the tip for funcType has been marked as read.
        setRightImageWithDot(R.drawable.ic_question_white, 0, this, !ShareTips.isQuestionRead(funcType));
    }

    @Override
    public String getSendMsg(String message) {
        return AppUtils.getShareText(this, message, false);
    }

    @Override
    public void applyUsageLimit(int defaultLimit, int vip, int vipAmount, int maxCount) {
        try {
            // The cap is the smaller of the user's count and the supplied limit. For example,
            // sendCount 40 with maxCount 30 gives 30, and sendCount 20 with maxCount 30 gives 20.
            batchSendParam.setMaxCount(Math.min(batchSendParam.getSendCount(), maxCount));
            FunctionHelper.setParams2(this, batchSendParam);
            batchSendParam.save(this);
        } catch (CodeException e) {
            // If setParams2 throws a CodeException, the save is skipped and the message is logged
            // and shown in a toast.
            ALog.e(e.getMessage());
            ToastUtils.showTextToast("参数异常，message=" + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A group-selection result (request 10000, result 100001) carries a SelectWhoModel extra,
        // which replaces both the widget state and the stored model.
        if (requestCode == 10000) {
            if (resultCode == 100001) {
                SelectWhoModel selectWhoModel = (SelectWhoModel) data.getExtras().get("selectWhoModel");
                if (selectWhoModel == null) {
                    return;
                }
                selectWhoWidget.setParams(selectWhoModel);
                batchSendParam.setSelectWhoModel(selectWhoModel);
                batchSendParam.save(this);
            }
        } else if (requestCode == 10001) {
            // A template result with non-empty text is placed in the field with the cursor at the
            // end; that setText also triggers the watcher's save. saveMessage then runs for any
            // msg, empty or not.
            if (data != null) {
                String msg = data.getStringExtra("message");
                if (!TextUtils.isEmpty(msg)) {
                    etMessage.setText(msg);
                    etMessage.setSelection(msg.length());
                }
                saveMessage(msg);
                batchSendParam.save(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap goes through the fast-click guard first, so one it rejects is dropped for all
        // views.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        int vId = v.getId();
        switch (vId) {
            case R.id.leftImg:
                finish();
                break;

            case R.id.rightImg:
                if (!ShareTips.isQuestionRead(funcType)) {
                    // The tip is marked read and the dot cleared before the dialog opens, so the
                    // dot is gone when the dialog closes.
                    ShareTips.markQuestionRead(funcType);
                    setRightImageWithDot(R.drawable.ic_question_white, 0, this, false);
                }
                ShareTips.showTipDialog(this, funcType);
                break;

            case R.id.iv_clear:
                // setText("") already saves through the watcher and disables the clear icon;
                // saveMessage stores the empty message directly as well.
                etMessage.setText("");
                saveMessage("");
                break;

            case R.id.tv_msg_template:
                // Reports the event, then opens the template page for result under request 10001,
                // whose reply onActivityResult handles.
                EventReporter.reportEventSimple("new_gsg_hot_templet");
                // 消息模板
                H5Activity.startForResult(this, R.string.app_hot_new_model, "http://templates.example/Home/MessageListTwo", 10001);
                break;

            case R.id.tv_send:
                trackEvent("BatchSendActivity_start");
                startSend();
                break;

            case R.id.tv_send_each:
            case R.id.tv_send_comb:
                onTransmitTypeClick(vId);
                break;

            case R.id.ll_group_send_parent:
                // A tap on the parent layout toggles the soft keyboard.
                KeyboardUtil.toggleKeyboard(this, v);
                break;
        }
    }

    /**
     * The static accessors give the anonymous watchers access to this instance's fields and save
     * method.
     */
    public static ImageView getClearIcon(SendMultiToGroupActivity activity) {
        return activity.ivClear;
    }

    public static void setMessageSilently(SendMultiToGroupActivity activity, String message) {
        activity.saveMessage(message);
    }

    public static BatchSendParam getBatchSendParam(SendMultiToGroupActivity activity) {
        return activity.batchSendParam;
    }

}
