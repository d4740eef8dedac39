/*
 * Inflates a settings form for adding friends and keeps it in step with one AddFanParam model held
 * in fanParam. setFunction loads the stored model for a function type, creating and saving a fresh
 * one if none exists, and hands it to bindFanParam. bindFanParam writes each value into its view
 * and shows or hides rows by the model's function type. From then on, text watchers, switches and
 * click handlers write user edits straight back into that same model, so a model must be bound
 * before the user can edit. Period picks from the time widget save at once; every other setting
 * persists only when saveFanParam is called.
 */
package com.belnetia.wsapp.ui.widget;

import androidx.annotation.NonNull;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belnetia.pluginbase.model.AddFanParam;
import com.belnetia.pluginbase.model.AddGroupFanData;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.fan.FriendSignSelectActivity;

import app.ui.dialog2.MessageTemplateDialog;
import app.config.SettingsStore;
import app.util.DeviceUtils;
import app.util.PhoneUtils;
import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddFansSettingsWidget extends FrameLayout implements View.OnClickListener{

    /**
     * Function type from the last setFunction call, or -1 until then. The run-data lookup in
     * updateFuncViews and the time widget config read this field rather than the model's type.
     */
    private int functionType = -1;
    private TextView msgTitleView;
    private TextView msgTemplateView;
    private EditText msgInput;
    private LinearLayout sexLayout;
    /**
     * The single model that every listener writes into; bindFanParam replaces it.
     */
    private AddFanParam fanParam;
    private TextView radioAll, radioGirl, radioBoy;
    private LinearLayout onlyChatLayout;
    private Switch onlyChatSwitch;
    private LinearLayout remarkNameLayout;
    private TextView remarkNameText;
    private Switch remarkNameSwitch;
    private View wxSignView;
    private TextView wxSignText;
    private SendTimeWidget timeWidget;
    private LinearLayout periodLayout;

    private EditText prefixInput;

    private ConstraintLayout keywordContainer;

    private TextView keywordContainTab, keywordExclusiveTab;

    private EditText keywordInput;
    private LinearLayout startNumberLayout;

    private TextView addCountView;

    private LinearLayout historyLayout;

    private TextView historyText;

    private TextView startNumberView;

    private Activity activity;

    public AddFansSettingsWidget(Context context) {
        this(context, null);
    }

    public AddFansSettingsWidget(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The context is kept as the activity only when it is one, because the tag picker started from
     * onClick needs an activity; for any other context the field stays null.
     */
    public AddFansSettingsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(context instanceof Activity){
            activity = (Activity) context;
        }
        initViews(context);
    }

    /**
     * Creates a model on first use so callers always get one back, but does not bind it to the
     * views.
     */
    public AddFanParam getFanAddParamModel(){
        if(fanParam == null){
            fanParam = new AddFanParam();
        }
        return fanParam;
    }

    private void initViews(Context context){
        // Attaches the layout directly to this FrameLayout, so the findViewById calls below search
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.widget_add_fans_settings, this, true);

        msgTitleView = findViewById(R.id.tv_msg_title);

        msgTemplateView = findViewById(R.id.tv_msg_template);
        msgTemplateView.setOnClickListener(this);
        msgInput = findViewById(R.id.tv_msg);
        msgInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes through fanParam, which is null until a model is bound, so user edits
                // rely on setFunction or bindFanParam having run first.
                fanParam.setMessage(s.toString());
            }
        });
        // 性别
        sexLayout = findViewById(R.id.ll_sex);
        radioAll = findViewById(R.id.radio_all);
        radioGirl = findViewById(R.id.radio_girl);
        radioBoy = findViewById(R.id.radio_boy);
        radioAll.setOnClickListener(this);
        radioGirl.setOnClickListener(this);
        radioBoy.setOnClickListener(this);

        // 备注名称
        remarkNameLayout = findViewById(R.id.ll_remark_name_set);
        remarkNameText = findViewById(R.id.tv_remark_name_set);
        remarkNameSwitch = findViewById(R.id.iv_remark_name_flag_set);
        remarkNameSwitch.setOnCheckedChangeListener(this::onRemarkNameChecked);
        // 微信签名（标签）
        wxSignView = findViewById(R.id.ll_wx_sign);
        wxSignView.setOnClickListener(this);

        wxSignText = findViewById(R.id.tv_wx_sign);
        // 发送时间段
        timeWidget = findViewById(R.id.time_widget);
        // 添加好友周期设置
        periodLayout = findViewById(R.id.ll_period);
        // 备注名称前缀
        prefixInput = findViewById(R.id.et_prefix_name);
        prefixInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                fanParam.setPrefix(s.toString());
            }
        });
        // 设置关键字
        keywordContainer = findViewById(R.id.cl_keyword_container);
        keywordContainTab = findViewById(R.id.tv_keyword_contain);
        keywordContainTab.setOnClickListener(this);
        keywordExclusiveTab = findViewById(R.id.tv_keyword_exclusive);
        keywordExclusiveTab.setOnClickListener(this);
        keywordInput = findViewById(R.id.et_keyword_input);
        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                List<String> list = new ArrayList<>();
                if (s != null) {
                    // The -1 limit keeps empty pieces. "a#b#" gives ["a","b",""], and an empty
                    // field gives [""], so the list is never empty.
                    String[] arr = s.toString().split("#", -1);
                    // Arrays.asList yields a fixed-size list backed by the split array.
                    list = Arrays.asList(arr);
                }
                fanParam.setKeyList(list);
            }
        });
        // 仅聊天
        onlyChatLayout = findViewById(R.id.ll_only_chat);
        onlyChatSwitch = findViewById(R.id.s_only_chat);
        onlyChatSwitch.setOnCheckedChangeListener(this::onOnlyChatChecked);

        startNumberLayout = findViewById(R.id.ll_start_number);
        // 添加数量
        addCountView = findViewById(R.id.tv_add_count);
        addCountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String count = "";
                if(s != null){
                    count = s.toString().trim();
                }
                // Empty or non-numeric text leaves the stored count unchanged rather than clearing
                // it.
                boolean isNum = PhoneUtils.isNumber(count);
                if(isNum){
                    int num = Integer.parseInt(count);
                    fanParam.setAddCount(num);
                }
            }
        });
        // 起始编号
        startNumberView = findViewById(R.id.tv_start_number);
        startNumberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String startNumber = "";
                if(s != null){
                    startNumber = s.toString().trim();
                }
                // As with the count, text that is not a number keeps the previous start number in
                // the model.
                boolean isNum = PhoneUtils.isNumber(startNumber);
                if(isNum){
                    int num = Integer.parseInt(startNumber);
                    fanParam.setStartNumber(num);
                }
            }
        });
        // 历史记录
        historyLayout = findViewById(R.id.ll_history);
        historyLayout.setOnClickListener(this);
        historyText = findViewById(R.id.tv_history);
    }

    /**
     * Stamps the type on the current model, then loads the saved model for that type. When none is
     * stored, a new one is created and saved before binding, so the next load finds it; for
     * example, a first call with 101 saves an empty model for 101 and binds it.
     */
    public void setFunction(int functionType){
        this.functionType = functionType;
        // 新建一个实例
        getFanAddParamModel().setFuncType(functionType);
        AddFanParam fanParam = PrefsHelper.getRunParamOfClass(getContext(),
                functionType, AddFanParam.class);
        if(fanParam == null){
            fanParam = new AddFanParam();
            fanParam.setFuncType(functionType);
            fanParam.save(getContext());
        }
        bindFanParam(fanParam, functionType);
    }

    /**
     * Replaces the model, then refreshes each section from it. The function type is set first
     * because setMessage and the per-section setters branch on it, and several of those setters
     * also write their value back into the model.
     */
    public void bindFanParam(@NonNull AddFanParam fanParam, int function){
        this.fanParam = fanParam;
        if(this.fanParam == null){
            this.fanParam = new AddFanParam();
        }
        this.fanParam.setFuncType(function);
        setMessage(this.fanParam.getMessage());

        setSexItem(this.fanParam.getSex());
        // 备注名称
        updateRemarkNameViews();
        // 微信签名
        setSelectedSignList(this.fanParam.getSelectedSignList());
        // 间隔时间
        setPeriodItem(this.fanParam.getPeriod());
        // 备注名称前缀
        String prefix = this.fanParam.getPrefix();
        // An empty prefix leaves whatever text the field already held.
        if(!TextUtils.isEmpty(prefix)){
            prefixInput.setText(prefix);
            prefixInput.setSelection(prefix.length());
        }
        // 搜索关键字
        setKeyItem(this.fanParam.isContainKeys());
        // 发送时间段
        timeWidget.setConfig(functionType, this.fanParam.getPeriod(), this.fanParam.getStartSecond(), this.fanParam.getEndSecond(),
                (dialog, period, startSecond, endSecond) -> onPeriodPicked(fanParam, dialog, period, startSecond, endSecond));
        // 仅与群员聊天
        updateOnlyChatViews();
        updateFuncViews();
    }

    /**
     * Stores the picked period and the start and end seconds, then saves at once.
     */
    private void onPeriodPicked(AddFanParam fanParam, Dialog dialog, int period, int startSecond, int endSecond) {
        fanParam.setPeriod(period);
        fanParam.setStartSecond(startSecond);
        fanParam.setEndSecond(endSecond);
        fanParam.save(getContext());
    }

    /**
     * The switch is still synced from the model, even though the row is hidden.
     */
    private void updateOnlyChatViews() {
        onlyChatSwitch.setChecked(fanParam.isOnlyChat());
        // 屏蔽掉
        onlyChatLayout.setVisibility(View.GONE);
    }

    private void onOnlyChatChecked(CompoundButton buttonView, boolean isChecked) {
        fanParam.setOnlyChat(isChecked);
    }

    /**
     * Shows or hides rows by function type and fills in the add count. Types 102, 103 and 111 hide
     * the remark-name, start-number and history rows, and 101 shows them and reads the run data.
     * Any other type leaves their visibility as it was.
     */
    @SuppressLint("DefaultLocale")
    private void updateFuncViews() {

        if (fanParam.getFuncType() == 103) {
            remarkNameText.setText("备注好友昵称为手机通讯录名称");
        }
        switch(fanParam.getFuncType()){
            case 102:
            case 103:
            case 111:
                remarkNameLayout.setVisibility(View.GONE);
                startNumberLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
                break;
            case 101:
                remarkNameLayout.setVisibility(View.VISIBLE);
                startNumberLayout.setVisibility(View.VISIBLE);
                startNumberView.setText(fanParam.getStartNumber() + "");
                AddGroupFanData data = PrefsHelper.getRunData(getContext(), functionType, AddGroupFanData.class);
                // History appears only once the stored index is above 1, and the text shows index
                // + 1, so an index of 4 reads as member 5.
                if(data != null && data.getIndex() > 1){
                    historyLayout.setVisibility(View.VISIBLE);
                    historyText.setText(Html.fromHtml(String.format("上一次添加好友的群为：<font color='#1394EE'>%s</font>，已经添加到第<font color='#1394EE'> %d </font>个群成员", data.getGroupName(), data.getIndex() + 1)));
                }else{
                    historyLayout.setVisibility(View.GONE);
                    historyText.setText("");
                }
                break;
            default:
                break;
        }
        // A stored count of 0 or less shows the default 20. Setting the text fires the watcher
        // above, which parses it back into the model if PhoneUtils.isNumber accepts it.
        int count = 20;
        if(fanParam.getAddCount() > 0){
            count = fanParam.getAddCount();
        }
        addCountView.setText(count + "");
    }

    /**
     * Persists the bound model; most edits exist only in memory until this is called.
     */
    public void saveFanParam(){
        fanParam.save(getContext());
    }

    /**
     * Types 102 and 111 hide the remark-name row, and all other types show it and set the switch
     * from the stored flag. Setting the switch fires onRemarkNameChecked, which writes the same
     * value back.
     */
    private void updateRemarkNameViews(){

        if (fanParam.getFuncType() == 103) {
            remarkNameText.setText("备注好友昵称为手机通讯录名称");
        }
        switch (fanParam.getFuncType()) {
            case 102:
            case 111:
                remarkNameLayout.setVisibility(View.GONE);
                break;
            default:
                remarkNameLayout.setVisibility(View.VISIBLE);
                boolean v = fanParam.getSetRemarkNameFlag();
                this.fanParam.setSetRemarkNameFlag(v);
                remarkNameSwitch.setChecked(v);
                break;
        }
    }

    private void onRemarkNameChecked(CompoundButton buttonView, boolean isChecked){
        setRemarkNameFlag(isChecked);
    }

    private void setRemarkNameFlag(boolean v){
        boolean isCheck = v;
        fanParam.setSetRemarkNameFlag(isCheck);
    }

    @SuppressLint("DefaultLocale")
    public void setSelectedSignList(List<String> signList){
        fanParam.setSelectedSignList(signList);
        if(signList == null || signList.isEmpty()){
            wxSignText.setText("请选择标签");
        }else{
            wxSignText.setText(String.format("已选择%d个标签", signList.size()));
        }
    }

    /**
     * Type 111 swaps in a greeting title and hides the template button, while other types show the
     * button. Setting the input text also fires its watcher, which stores the same message again.
     */
    public void setMessage(String message){
        if(fanParam.getFuncType() == 111){
            msgTitleView.setText(Html.fromHtml("打招呼<font color=\"#999999\">（同意好友后发送的欢迎消息）</font>"));
            msgTemplateView.setVisibility(View.GONE);
        }else {
            msgTemplateView.setVisibility(View.VISIBLE);
        }
        msgInput.setText(message);
        msgInput.setSelection(msgInput.getText().length());
        fanParam.setMessage(message);
    }

    /**
     * Types 103 and 111 hide the row without storing the value. Otherwise 0, 1 and 2 select the
     * all, girl and boy tabs, and any other value is still stored but leaves no tab selected.
     */
    private void setSexItem(int sex){
        switch (fanParam.getFuncType()){
            case 103:
            case 111:
                sexLayout.setVisibility(View.GONE);
                break;
            default:
                sexLayout.setVisibility(View.VISIBLE);
                fanParam.setSex(sex);
                radioAll.setSelected(false);
                radioGirl.setSelected(false);
                radioBoy.setSelected(false);
                if(sex == 0){
                    radioAll.setSelected(true);
                }else if(sex == 1){
                    radioGirl.setSelected(true);
                }else if(sex == 2){
                    radioBoy.setSelected(true);
                }
                break;
        }
    }

    private void setPeriodItem(int item){
        fanParam.setPeriod(item);
    }

    /**
     * Types 102, 103 and 111 hide the keyword block without storing the flag. Otherwise the two
     * tabs act as a pair with exactly one selected, and the stored keywords are joined with # to
     * refill the input, so ["a","b"] becomes "a#b".
     */
    private void setKeyItem(boolean isContain){
        switch (fanParam.getFuncType()){
            case 102:
            case 103:
            case 111:
                keywordContainer.setVisibility(View.GONE);
                break;
            default:
                keywordContainer.setVisibility(View.VISIBLE);
                fanParam.setContainKeys(isContain);
                if(isContain){
                    keywordContainTab.setSelected(true);
                    keywordExclusiveTab.setSelected(false);
                }else {
                    keywordContainTab.setSelected(false);
                    keywordExclusiveTab.setSelected(true);
                }
                String keyList = PhoneUtils.join(fanParam.getKeyList(), "#");
                // An empty join is skipped, so any text already in the input is kept.
                if(!TextUtils.isEmpty(keyList)){
                    keywordInput.setText(keyList);
                    keywordInput.setSelection(keyList.length());
                }
                break;
        }
    }

    /**
     * Reads the trimmed text from the input rather than from the model and records it per function
     * type in SettingsStore; empty text is recorded as null.
     */
    public String getVerifyMessage(){
        String verifyMessage = msgInput.getEditableText().toString().trim();
        if (!TextUtils.isEmpty(verifyMessage)) {
            SettingsStore.setRequestMsgAt(getContext(), verifyMessage, fanParam.getFuncType());
        }else {
            SettingsStore.setRequestMsgAt(getContext(), null, fanParam.getFuncType());
        }
        return verifyMessage;
    }

    @Override
    public void onClick(View v) {
        // Taps that DeviceUtils.isFastClick reports as too quick are dropped before dispatch.
        if(DeviceUtils.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.tv_msg_template:
                // 验证消息
                MessageTemplateDialog dialog = new MessageTemplateDialog(getContext(), msgInput.getText().toString().trim());
                // A picked template replaces the current message through setMessage.
                dialog.setTemplateListener(this::onTemplateSelected);
                dialog.show();
                break;
            case R.id.radio_all://全部
                setSexItem(0);
                break;
            case R.id.radio_girl://女
                setSexItem(1);
                break;
            case R.id.radio_boy://男
                setSexItem(2);
                break;
            case R.id.tv_0s:
                setPeriodItem(0);
                break;
            case R.id.tv_xs:
                setPeriodItem(2);
                break;
            case R.id.tv_5s:
                setPeriodItem(5);
                break;
            case R.id.tv_10s:
                setPeriodItem(10);
                break;
            case R.id.ll_wx_sign:
                // Starts the tag picker with the current selection. The cast requires the stored
                // list to be an ArrayList or null.
                FriendSignSelectActivity.startForResult(activity, (ArrayList<String>) fanParam.getSelectedSignList());
                break;
            case R.id.tv_keyword_contain:
                // 包含
                setKeyItem(true);
                break;
            case R.id.tv_keyword_exclusive:
                // 排除
                setKeyItem(false);
                break;
            default:
                break;
        }
    }


    /**
     * Only the template text is applied; the sticker id is ignored.
     */
    private void onTemplateSelected(String template, Integer stickerId) {
        setMessage(template);
    }
}
