/*
 * Shows a forwarding screen where the user picks recipients (friend tags or group chats), a send
 * time and a message, then starts the forwarding function. onCreate reads the "from" extra, builds
 * the layout and widgets and creates an empty paramModel. The start button runs validateAndSend,
 * which rejects incomplete selections and maps from and the select type to funcType before calling
 * startFunction. applyUsageLimit copies the widget state into paramModel and passes it to
 * FunctionHelper.setParams2. onActivityResult feeds picker and template results back into the
 * selector widget and the message box.
 */
package com.belnetia.wsapp.ui.activity.group;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.functions.FuncMsgCallback;
import com.belnetia.pluginbase.model.CodeException;
import com.belnetia.pluginbase.model.TransmitParamModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.activity.H5Activity;
import com.belnetia.wsapp.ui.widget.SelectWhoWidget;
import com.belnetia.wsapp.ui.widget.SendTimeWidget;

import app.api.InitTask;
import app.config2.EventReporter;
import app.config2.ShareTips;
import app.engine.FunctionHelper;
import app.picker.KeyboardUtil;
import app.picker.ToastUtils;
import app.util.CollectionUtils;
import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TransmitActivity  extends BaseFuncActivity implements View.OnClickListener, FuncMsgCallback {

    private static final String TAG = InitTask.class.getSimpleName();

    /**
     * Same object as this; validateAndSend uses it to read a string resource.
     */
    private TransmitActivity activity;
    /**
     * Created empty in onCreate and filled only inside applyUsageLimit.
     */
    public TransmitParamModel paramModel;
    private ArrayList<String> tags = new ArrayList<>();

    //功能入口的Activity类型
    private int from = 0;
    /**
     * Stays 0 until validateAndSend maps from and selectType to a function code, so the toolbar
     * dot and the tip dialog use 0 before the first start.
     */
    private int funcType = 0;

    private SelectWhoWidget selectWhoWidget;

    private SendTimeWidget sendTimeWidget;

    private EditText messageEdit;
    private TextView instructionText;
    private TextView templetText;
    private ImageView clearButton;
    /**
     * Needs the content view already set, and reads from to configure the selector, so onCreate
     * sets from and calls setContentView before this.
     */
    private void initViews() {
        findViewById(R.id.tv_start).setOnClickListener(this);
        findViewById(R.id.tw_parent).setOnClickListener(this);

        selectWhoWidget = (SelectWhoWidget) findViewById(R.id.select_who_widget);
        selectWhoWidget.setLimitScopeAndDisplayMode(10,21);
        selectWhoWidget.setParams(new SelectWhoWidget.SelectWhoConfig(from));

        sendTimeWidget = (SendTimeWidget) findViewById(R.id.time_widget);

        instructionText = (TextView)findViewById(R.id.instruction);
        instructionText.setText(Html.fromHtml(getString(R.string.func_group_send_pic_info)));
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        templetText = (TextView)findViewById(R.id.tv_msg_templet);
        templetText.setOnClickListener(this);
        messageEdit = (EditText) findViewById(R.id.et_message);
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is selected and clickable only while the text is non-empty, so
                // after the text is erased a tap on it is not delivered.
                clearButton.setSelected(!TextUtils.isEmpty(s.toString()));
                clearButton.setClickable(clearButton.isSelected());
            }
        });
    }

    /**
     * Launches the screen with the entry type in the "from" extra, which decides the title and the
     * function codes.
     */
    public static void start33(Context context, int from) {
        Intent intent = new Intent(context, TransmitActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null){
            // A missing extra gives 211; with no intent at all, from keeps its initial 0.
            from = intent.getIntExtra("from", 211);
        }

        setContentView(R.layout.activity_transmit);
        activity = this;
        paramModel = new TransmitParamModel();
        initViews();
    }

    @Override
    public void setupToolbar() {
       // Only 211 gets the first title; every other value, 212 included, gets the second.
       setTitleText( from == 211 ? "超级转发" : "收藏转发");
       setLeftImage(R.drawable.btn_back, 0, this);
       // The red dot shows while the help question for the current funcType is still unread.
       setRightImageWithDot(R.drawable.ic_question_white, 0 , this, !ShareTips.isQuestionRead(funcType));
    }

    /**
     * Copies the widget state into paramModel and hands it to the plugin. The funcType parameter
     * shadows the field and is only logged. A `from` other than 211 or 212 leaves the model's
     * function type unset.
     */
    @Override
    public void applyUsageLimit(int vipLevel, int hisVip, int funcType, int maxCount) {
        ALog.i(TAG, "funcType:" + funcType);
        paramModel.setPeriod(sendTimeWidget.getPeriod());

        //先判断转发谁，在进一步确定转发哪些标签或群聊
        int selectType = selectWhoWidget.getSelectWhoModel().getSelectType();
        paramModel.setSelectType(selectType);

        String message = messageEdit.getText().toString().trim();
        paramModel.setMessage(message);

        int  toWho = selectWhoWidget.getSelectWhoModel().getToWho();

        // For tags (type 6), the white and black sign lists are joined into strings only when
        // toWho is not 1; with toWho 1 the model keeps whatever signs it had.
        if (selectType == 6){
            if (toWho != 1){
                String whiteSigns = CollectionUtils.joinWithSeparator(selectWhoWidget.getSelectWhoModel().getWhiteFriendSignList());
                String blackSigns = CollectionUtils.joinWithSeparator(selectWhoWidget.getSelectWhoModel().getBlackFriendSignList());
                paramModel.setSendSigns(whiteSigns);
                paramModel.setBlackSigns(blackSigns);
            }

            if (from == 211){
                paramModel.setFuncType(80);
            }else if (from == 212){
                paramModel.setFuncType(150);
            }

        }else if (selectType == 7){
            List<String> groupList = new ArrayList<>();
            String  sampleInfos = null;

            if (selectWhoWidget.getSelectWhoModel().getToWho() == 1){
                // Copying matters because removeAll below would otherwise change the widget
                // model's own list.
                groupList = new ArrayList<>(selectWhoWidget.getSelectWhoModel().getGroupList());
                sampleInfos= "所有群聊";
            }else if (selectWhoWidget.getSelectWhoModel().getToWho() == 2){
                groupList = selectWhoWidget.getSelectWhoModel().getWhiteGroupList();
                sampleInfos= "部分群聊";
            }else if (selectWhoWidget.getSelectWhoModel().getToWho() == 4){
                groupList = new ArrayList<>(selectWhoWidget.getSelectWhoModel().getGroupList());
                groupList.removeAll(selectWhoWidget.getSelectWhoModel().getBlackGroupList());
                sampleInfos= "通讯录群聊";
            }
            paramModel.setGroupSendList(groupList);

            if (from == 211){
                paramModel.setFuncType(90);
            }else if (from == 212){
                paramModel.setFuncType(160);
            }

            EventReporter.reportGsgParams(message,0,sampleInfos);
        }
        // A CodeException from setParams2 ends as a log line and a toast; it does not leave this
        // method.
        try {
            FunctionHelper.setParams2(this, paramModel);
        } catch (CodeException e) {
            ALog.e(e.getMessage());
            ToastUtils.showTextToast("参数异常，message=" + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10000:
                // The selector result is used only when the result code is 100001; the whole data
                // intent goes to the widget.
                if (resultCode == 100001) {
                    selectWhoWidget.setParams(data);
                }
                break;
            case 10001:
                if (resultCode == RESULT_OK) {
                    String msg = data.getStringExtra("message");
                    messageEdit.setText(msg);
                    // Puts the cursor after the inserted template, so a 12-character message gets
                    // selection 12.
                    messageEdit.setSelection(msg.length());
                }
                break;
            default:
                break;
        }


    }

    @Override
    public void onClick(View v) {
        // Every button goes through this guard, so taps that come too fast after the previous one
        // are dropped.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.leftImg:
                finish();
                break;
            case R.id.rightImg:
                if (!ShareTips.isQuestionRead(funcType)) {
                    ShareTips.markQuestionRead(funcType);
                    setRightImageWithDot(R.drawable.ic_question_white, 0 , this, false);
                }
                ShareTips.showTipDialog(this, funcType);
                break;
            case R.id.tw_parent:
                KeyboardUtil.toggle(this, v);
                break;
            case R.id.tv_start:
                validateAndSend();
                break;

            case R.id.iv_clear:
                messageEdit.setText("");
                break;
            case R.id.tv_msg_templet:
                // The template page comes back under request code 10001 and is handled in
                // onActivityResult.
                H5Activity.startForResult(this, R.string.app_hot_new_model, "http://api.example/Home/MessageListTwo", 10001);
                break;
        }
    }

    private void validateAndSend() {

        // Below API 19 a toast is shown and nothing is validated or started.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            ToastUtils.showTextToast(activity.getString(R.string.tip_not_support_below_api19));
            return;
        }


        int  selectType = selectWhoWidget.getSelectWhoModel().getSelectType();
        int  toWho = selectWhoWidget.getSelectWhoModel().getToWho();

        //标签
        if (selectType == 6){
            String whiteString = CollectionUtils.joinWithSeparator(selectWhoWidget.getSelectWhoModel().getWhiteFriendSignList());
            String blackString = CollectionUtils.joinWithSeparator(selectWhoWidget.getSelectWhoModel().getBlackFriendSignList());
            if (!TextUtils.isEmpty(whiteString)){
                if (TextUtils.isEmpty(excludeSigns(whiteString, blackString))){
                    ToastUtils.showTextToast("请选择有效可发送的标签");
                    return;
                }
            }else if (toWho == 2){
                if (TextUtils.isEmpty(whiteString) && TextUtils.isEmpty(blackString)){
                    ToastUtils.showTextToast("请选择有效可发送的标签");
                    return;
                }
            }
        }
        //群聊
        else if (selectType == 7){
            // Groups: toWho 1 needs saved groups, toWho 2 needs a chosen white group.
            if (toWho == 1 && selectWhoWidget.getSelectWhoModel().getGroupList().isEmpty()){
                ToastUtils.showTextToast("群聊为空，请先保存群聊并检测");
                return;
            }else if (toWho == 2 && selectWhoWidget.getSelectWhoModel().getWhiteGroupList().isEmpty()){
                ToastUtils.showTextToast("请选择需要发送的群聊");
                return;
            }else if (toWho == 4){
                // Rejected when no group remains after removing the blacklisted groups, or when
                // nothing was chosen at all.
                List<String> remainGroups = new ArrayList<>(selectWhoWidget.getSelectWhoModel().getGroupList());
                remainGroups.removeAll(selectWhoWidget.getSelectWhoModel().getBlackGroupList());
                if (remainGroups.isEmpty()
                        ||(selectWhoWidget.getSelectWhoModel().getWhiteGroupList().isEmpty()
                        && selectWhoWidget.getSelectWhoModel().getBlackGroupList().isEmpty()))
                {
                    ToastUtils.showTextToast("没有需要发送的群聊");
                    return;
                }
            }
        }

        // from 211 gives 80 for tags and 90 for groups, from 212 gives 150 and 160: the same pairs
        // applyUsageLimit writes into paramModel. Any other combination leaves funcType at its
        // previous value.
        if (from == 211){
            if (selectType == 6){
                funcType = 80;
            }else if (selectType == 7){
                funcType = 90;
            }
        }else if (from == 212){
            if (selectType == 6){
                funcType = 150;
            }else if (selectType == 7){
                funcType = 160;
            }
        }
        startFunction(funcType);
    }

    /**
     * 获取黑名单之外的标签
     */
    public String excludeSigns(String whiteSignString, String blackSignString) {
        if (TextUtils.isEmpty(whiteSignString)) {
            return "";
        }
        if (TextUtils.isEmpty(blackSignString)) {
            return whiteSignString;
        }
        List<String> whiteSigns = CollectionUtils.splitBySeparator(whiteSignString);
        List<String> blackSigns = CollectionUtils.splitBySeparator(blackSignString);
        List<String> tempBlacks = new ArrayList<>();
        for (String whiteSign : whiteSigns) {
            if (blackSigns.contains(whiteSign)) {
                tempBlacks.add(whiteSign);
            }
        }
        whiteSigns.removeAll(tempBlacks);

        return CollectionUtils.joinWithSeparator(whiteSigns);
    }

    @Override
    public void onDestroy() {
        // The exit event is reported before the base class tears the screen down.
        EventReporter.reportEventLabel(this, "mob_group_send_tw", "key_click", "超级转发_退出页面");
        super.onDestroy();
    }

    @Override
    public String getSendMsg(String message) {
        return message;
    }
}
