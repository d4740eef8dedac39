/*
 * Edits and sends one broadcast to group chats: a text message, up to three pictures, a send
 * interval and a choice of recipients, all kept in one BatchSendParam that is loaded from saved
 * run parameters when the screen opens. Clicks, picker results and the time widget write into that
 * object, and most of them save it straight away. The three picture slots are redrawn from its
 * picture list by refreshPicViews after each add or delete. Sending checks the input, reads the
 * saved group names and then hands the work to startFunction; applyUsageLimit later reads the same
 * sendParam and groupNames.
 */
package com.belnetia.wsapp.ui.activity.group;

import androidx.annotation.Nullable;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.functions.FuncMsgCallback;
import com.belnetia.pluginbase.model.BatchSendParam;
import com.belnetia.pluginbase.model.CodeException;
import com.belnetia.pluginbase.model.FuncDataModel;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.activity.BigImageActivity;
import com.belnetia.wsapp.ui.activity.H5Activity;
import com.belnetia.wsapp.ui.widget.SelectWhoWidget;
import com.belnetia.wsapp.ui.widget.SendTimeWidget;

import app.picker.DensityUtil;
import app.picker.KeyboardUtil;
import app.picker.ToastUtils;
import app.config.SettingsStore;
import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.PrefsHelper;
import app.engine.FunctionHelper;
import app.button.ImageSaveTask;
import app.config2.EventLabels;
import app.config2.EventReporter;
import app.config2.ImagePickerUtils;
import app.config2.ImageUtils;
import app.config2.ShareTips;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧的群发
 */
@Deprecated
public class BatchSendGroupActivity1 extends BaseFuncActivity implements View.OnClickListener,
        FuncMsgCallback {

    private TextView instructionText;
    private TextView msgTemplateText;

    //模板消息输入框
    private EditText messageInput;
    //清空编辑框
    private ImageView clearImage;

    //第一个图片容器
    private View picContainer1;
    //第二个图片容器
    private View picContainer2;
    //第三个图片容器
    private View picContainer3;

    //添加图片按钮1
    private View addPicButton1;
    //添加图片按钮2
    private View addPicButton2;
    //添加图片按钮3
    private View addPicButton3;

    //删除图片按钮1
    private View deletePicButton1;
    //删除图片按钮2
    private View deletePicButton2;
    //删除图片按钮3
    private View deletePicButton3;

    //上传图片预览框1
    private ImageView picImage1;
    //上传图片预览框2
    private ImageView picImage2;
    //上传图片预览框3
    private ImageView picImage3;

    //选择群聊
    private SelectWhoWidget selectWhoWidget;
    //发送参数
    private BatchSendParam sendParam;

    /**
     * Picks the send interval; its callback saves the chosen times, and its current period is read
     * again when sending.
     */
    private SendTimeWidget timeWidget;

    /**
     * This number keys the saved run parameters, the question-dot flag, the tip dialog and the
     * tutorial link.
     */
    private int funcType = 201;

    /**
     * Holds the group names parsed by the last sendMessage call, and is an empty list until then;
     * applyUsageLimit reads it.
     */
    private List<String> groupNames = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, BatchSendGroupActivity1.class);
        context.startActivity(intent);
    }

    @Override
    public void setupToolbar() {
        setTitleText(getString(R.string.func_group_send_group_msg));
        setLeftImage(R.drawable.btn_back, 0, this);
        // The red dot on the question icon shows only until the tip for funcType has been marked
        // read in onClick.
        setRightImageWithDot(R.drawable.ic_question_white, 0, this, !ShareTips.isQuestionRead(funcType));
    }

    @Override
    public String getSendMsg(String text) {
        // Delegates to AppUtils.getShareText with this activity as context and a false flag.
        return AppUtils.getShareText(this, text, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_to_group);
        initViews();
    }

    private void initViews() {
        timeWidget = findViewById(R.id.time_widget);

        // Restores the parameters saved under funcType; on a first run nothing is stored, so a
        // fresh object tagged with funcType is made.
        sendParam = PrefsHelper.getRunParamOfClass(this, funcType, BatchSendParam.class);
        if (sendParam == null) {
            sendParam = new BatchSendParam();
            sendParam.setFuncType(funcType);
        }

        // Runs on every open, so a scope limit stored in saved parameters is always replaced by
        // 12.
        sendParam.getSelectWhoModel().setLimitScope(12);

        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.ll_group_send_parent).setOnClickListener(this);
        instructionText = findViewById(R.id.instruction);
        instructionText.setText(Html.fromHtml(getString(R.string.func_group_send_group_msg_info)));

        messageInput = findViewById(R.id.et_message);
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is selected and clickable only while the box holds text, so a tap
                // on an empty box does nothing.
                clearImage.setSelected(!TextUtils.isEmpty(s.toString()));
                clearImage.setClickable(clearImage.isSelected());
            }
        });

        // clearImage must be assigned before messageInput.setText runs below, because that call
        // fires afterTextChanged, which uses clearImage.
        clearImage = findViewById(R.id.iv_clear);
        clearImage.setOnClickListener(this);
        msgTemplateText = findViewById(R.id.tv_msg_templet);
        msgTemplateText.setOnClickListener(this);

        picContainer1 = findViewById(R.id.pic_container1);
        picContainer2 = findViewById(R.id.pic_container2);
        picContainer3 = findViewById(R.id.pic_container3);

        addPicButton1 = findViewById(R.id.btn_add_pic1);
        addPicButton2 = findViewById(R.id.btn_add_pic2);
        addPicButton3 = findViewById(R.id.btn_add_pic3);

        picImage1 = findViewById(R.id.iv_1);
        picImage2 = findViewById(R.id.iv_2);
        picImage3 = findViewById(R.id.iv_3);

        deletePicButton1 = findViewById(R.id.btn_del1);
        deletePicButton2 = findViewById(R.id.btn_del2);
        deletePicButton3 = findViewById(R.id.btn_del3);

        selectWhoWidget = findViewById(R.id.select_who_widget);
        // The widget gets its config for funcType first, then the saved recipient model.
        selectWhoWidget.setParams(new SelectWhoWidget.SelectWhoConfig(funcType));
        selectWhoWidget.setParams(sendParam.getSelectWhoModel());
        picImage1.setOnClickListener(this);
        picImage2.setOnClickListener(this);
        picImage3.setOnClickListener(this);
        addPicButton1.setOnClickListener(this);
        addPicButton2.setOnClickListener(this);
        addPicButton3.setOnClickListener(this);
        deletePicButton1.setOnClickListener(this);
        deletePicButton2.setOnClickListener(this);
        deletePicButton3.setOnClickListener(this);

        ShareTips.showTutorialLink(this, findViewById(R.id.btn_course), funcType);

        // Restores the saved message; this also sets the clear icon's state through the watcher.
        messageInput.setText(sendParam.getMessage());

        // The widget starts from the saved period and start/end seconds, and each change it
        // reports goes to saveSendTime.
        timeWidget.setConfig(funcType, sendParam.getPeriod(), sendParam.getStartSecond(), sendParam
                        .getEndSecond(),
                (parent, second, start, end) -> saveSendTime(parent, second, start,
                        end));
        // Draws the picture slots for the pictures saved from an earlier run.
        refreshPicViews(sendParam.getPicList());

    }

    /**
     * Gives code outside the class access to the clear icon of a given instance.
     */
    public static ImageView getClearImage(BatchSendGroupActivity1 activity) {
        return activity.clearImage;
    }

    /**
     * Stores the interval and time range from the time widget and saves at once; the dialog
     * argument is not used.
     */
    private void saveSendTime(Dialog parent, int second, int start, int end) {
        sendParam.setPeriod(second);
        sendParam.setStartSecond(start);
        sendParam.setEndSecond(end);
        sendParam.save(this);
    }

    /**
     * Maps the tapped preview to a list index only if that many pictures exist, so a tap on a slot
     * with no picture opens nothing.
     */
    private void previewPic(int id) {
        int index = -1;
        if (id == R.id.iv_1 && sendParam.getPicList().size() > 0) {
            index = 0;
        } else if (id == R.id.iv_2 && sendParam.getPicList().size() > 1) {
            index = 1;
        } else if (id == R.id.iv_3 && sendParam.getPicList().size() > 2) {
            index = 2;
        }

        if (index >= 0) {
            BigImageActivity.start3(this, sendParam.getPicList().get(index), true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case matches a request code this screen passes out: 1002 for the image picker,
        // 10000 for the recipient chooser, 10001 for the template page.
        switch (requestCode) {
            // The picked paths are added to the stored list, and the list is saved at once.
            case 1002:
                List<String> picList = ImagePickerUtils.getPickedImagePaths(resultCode, data);
                sendParam.getPicList().addAll(picList);
                sendParam.save(this);
                refreshPicViews(sendParam.getPicList());
                break;
            case 10000:
                // Only result code 100001 carries a new recipient model; any other result leaves
                // the current choice as it was.
                if (resultCode == 100001) {
                    SelectWhoModel model = (SelectWhoModel) data.getExtras().get("selectWhoModel");
                    if (model == null) {
                        // A missing model returns from the whole method and changes nothing.
                        return;
                    }
                    // Updates both the widget and sendParam, then saves, so the choice survives
                    // the next open.
                    selectWhoWidget.setParams(model);
                    sendParam.setSelectWhoModel(model);
                    sendParam.save(this);
                }
                break;
            case 10001:
                // Leaving the template page with Back returns no message.
                if (resultCode == RESULT_OK && data != null) {
                    String msg = data.getStringExtra("message");
                    if (!TextUtils.isEmpty(msg)) {
                        messageInput.setText(msg);
                        messageInput.setSelection(msg.length());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void applyUsageLimit(int vipLevel, int hisVip, int funcType, int maxCount) {
        // Maps the recipient mode (1, 2 or 4) to a scope label that is sent with the event report;
        // for mode 1 the names come from groupNames.
        ArrayList<String> groups = new ArrayList<>();
        String wantedScope = null;
        if (selectWhoWidget.getSelectWhoModel().getToWho() == 1) {
            groups = new ArrayList<>(groupNames);
            wantedScope = "所有群聊";
        } else if (selectWhoWidget.getSelectWhoModel().getToWho() == 2) {
            wantedScope = "部分群聊";
        } else if (selectWhoWidget.getSelectWhoModel().getToWho() == 4) {
            wantedScope = "通讯录群聊";
        }

        try {
            // A CodeException is logged and shown in a toast, but the method goes on to the
            // picture task and the report.
            FunctionHelper.setParams2(this, sendParam);
        } catch (CodeException e) {
            ALog.e(e.getMessage());
            ToastUtils.showTextToast("参数异常，message=" + e.getMessage());
        }

        if (!sendParam.getPicList().isEmpty()) {
            // The flag passed is true only when vipLevel is 0 or below and hisVip is 5 or below;
            // for example vipLevel 0, hisVip 3 gives true, while vipLevel 1 gives false whatever
            // hisVip is. The task runs only when there are pictures, and its callback does
            // nothing.
            new ImageSaveTask(this, sendParam.getPicList(), vipLevel > 0 || hisVip > 5 ? false : true, map -> {
            }).execute();
        }

        EventReporter.reportGsgParams(sendParam.getMessage(), sendParam.getPicList().size(), wantedScope);

    }

    @Override
    public void onClick(View v) {
        // Taps that come too fast after the last one are dropped, so one tap cannot start two
        // pickers or two sends.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.ll_group_send_parent:
                KeyboardUtil.hideKeyboard(this, v);
                break;
            case R.id.iv_clear:
                messageInput.setText("");
                break;
            case R.id.tv_msg_templet:
                EventReporter.reportEventSimple("new_gsg_hot_templet");
                H5Activity.startForResult(this, R.string.app_hot_new_model,
                        "http://api.example/Home/MessageListTwo", 10001);
                break;
            case R.id.iv_1:
            case R.id.iv_2:
            case R.id.iv_3:
                previewPic(id);
                break;
            case R.id.btn_add_pic1:
            case R.id.btn_add_pic2:
            case R.id.btn_add_pic3:
                // Asks for at most the number of free slots; with one picture stored, for example,
                // up to 3 - 1 = 2 more may be picked.
                ImagePickerUtils.checkStoragePermissionAndPick(this, 3 - sendParam.getPicList()
                        .size());
                break;
            case R.id.btn_del1:
            case R.id.btn_del2:
            case R.id.btn_del3:
                deletePicture(id);
                break;
            case R.id.tv_next:
                trackEvent("BatchSendGroupActivity_start");
                sendMessage();
                break;
            case R.id.rightImg:
                // The first tap marks the tip read and hides the dot; every tap shows the tip
                // dialog.
                if (!ShareTips.isQuestionRead(funcType)) {
                    ShareTips.markQuestionRead(funcType);
                    setRightImageWithDot(R.drawable.ic_question_white, 0, this, false);
                }
                ShareTips.showTipDialog(BatchSendGroupActivity1.this, funcType);
                break;
            case R.id.leftImg:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the input in this order: content, then the group list for the chosen mode, and stops
     * with a toast at the first failure.
     */
    private void sendMessage() {
        String msg = messageInput.getText().toString().trim();
        // A picture alone or text alone is enough; only both empty stops the send.
        if (TextUtils.isEmpty(msg) && sendParam.getPicList().isEmpty()) {
            ToastUtils.showTextToast("消息内容和图片至少填写一个");
            return;
        }
        // The trimmed message and the period are saved before the group checks, so they are kept
        // even if a check stops the send.
        sendParam.setMessage(msg);
        sendParam.setPeriod(timeWidget.getPeriod());
        sendParam.save(this);

        // The group names are kept as a JSON array of strings in the sign field of the stored data
        // under 1003; a missing record or empty sign gives an empty list.
        FuncDataModel model = SettingsStore.getInterruptData(this, 1003);
        String json = null;
        if (model != null) {
            json = model.getSign();
        }
        if (TextUtils.isEmpty(json)) {
            groupNames = new ArrayList<>();
        } else {
            groupNames = JSON.parseArray(json, String.class);
        }

        // Mode 1 sends to the stored names, so it needs at least one name; mode 2 needs a white
        // list and mode 4 a black list that is not empty.
        if (selectWhoWidget.getSelectWhoModel().getToWho() == 1 && groupNames
                .isEmpty()) {
            ToastUtils.showTextToast("群聊为空，请先保存群聊并检测");
            return;
        }

        if (selectWhoWidget.getSelectWhoModel().getToWho() == 2
                && selectWhoWidget.getSelectWhoModel().getWhiteGroupList().isEmpty()) {
            ToastUtils.showTextToast("请选择需要发送的群聊");
            return;
        }

        if (selectWhoWidget.getSelectWhoModel().getToWho() == 4
                && selectWhoWidget.getSelectWhoModel().getBlackGroupList().isEmpty()) {
            ToastUtils.showTextToast("没有需要发送的群聊");
            return;
        }

        startFunction(funcType);
        EventReporter.reportEventLabel(this, EventLabels.ShareEventNames.shareEventName(funcType), "key_click", "群发微信群_开始");
    }

    /**
     * Deleting from slot n removes list entry n, so later pictures move up one slot when the views
     * are redrawn; the list is not saved here.
     */
    private void deletePicture(int id) {
        int index = -1;
        switch (id) {
            case R.id.btn_del1:
                if (sendParam.getPicList().size() > 0) {
                    index = 0;
                }
                break;
            case R.id.btn_del2:
                if (sendParam.getPicList().size() > 1) {
                    index = 1;
                }
                break;
            case R.id.btn_del3:
                if (sendParam.getPicList().size() > 2) {
                    index = 2;
                }
                break;
        }
        if (index >= 0) {
            sendParam.getPicList().remove(index);
            refreshPicViews(sendParam.getPicList());
        }
    }

    /**
     * Shows a picture in each slot up to the list size and an add button in the next free slot.
     * For example, with two pictures, slots 1 and 2 show images and slot 3 shows its add button. A
     * list longer than three matches no branch and leaves the views as they were.
     */
    private void refreshPicViews(List<String> picList) {
        int sizeInt = picList.size();
        if (sizeInt == 0) {
            picContainer1.setVisibility(View.VISIBLE);
            addPicButton1.setVisibility(View.VISIBLE);
            picImage1.setVisibility(View.GONE);
            deletePicButton1.setVisibility(View.GONE);

            picContainer2.setVisibility(View.GONE);
            picContainer3.setVisibility(View.GONE);

        } else if (sizeInt == 1) {
            showPicSlot(picContainer1, addPicButton1, picImage1, deletePicButton1, 0);

            picContainer2.setVisibility(View.VISIBLE);
            addPicButton2.setVisibility(View.VISIBLE);
            picImage2.setVisibility(View.GONE);
            deletePicButton2.setVisibility(View.GONE);

            // INVISIBLE rather than GONE keeps the third slot's space, so the first two slots keep
            // their width.
            picContainer3.setVisibility(View.INVISIBLE);
        } else if (sizeInt == 2) {
            showPicSlot(picContainer1, addPicButton1, picImage1, deletePicButton1, 0);
            showPicSlot(picContainer2, addPicButton2, picImage2, deletePicButton2, 1);

            picContainer3.setVisibility(View.VISIBLE);
            addPicButton3.setVisibility(View.VISIBLE);
            picImage3.setVisibility(View.GONE);
            deletePicButton3.setVisibility(View.GONE);
        } else if (sizeInt == 3) {
            showPicSlot(picContainer1, addPicButton1, picImage1, deletePicButton1, 0);
            showPicSlot(picContainer2, addPicButton2, picImage2, deletePicButton2, 1);
            showPicSlot(picContainer3, addPicButton3, picImage3, deletePicButton3, 2);
        }
    }

    private void showPicSlot(View pivRoundLayout, View addPicButton, ImageView picImage, View
            deleteButton, int index) {
        pivRoundLayout.setVisibility(View.VISIBLE);
        addPicButton.setVisibility(View.GONE);
        picImage.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        // Each thumbnail is decoded at a size sampled down to a 90 dp square instead of the full
        // image, which keeps the memory used by three previews small.
        int w = DensityUtil.dpToPx(90.0F);
        Bitmap bitmap = ImageUtils.decodeSampledBitmap(sendParam.getPicList().get(index), w, w);
        picImage.setImageBitmap(bitmap);
    }

    /**
     * Uses the same content check as sendMessage, but saves nothing and passes the pictures,
     * trimmed message and current period to GroupSendToWhoActivity instead of starting the
     * function here.
     */
    private void goToNextStep() {
        String msg = messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(msg) && sendParam.getPicList().isEmpty()) {
            ToastUtils.showTextToast("消息内容和图片至少填写一个");
            return;
        }

        //埋点
        EventReporter.reportEventLabel(this, EventLabels.ShareEventNames.shareEventName(funcType), "key_click", "群发微信群_下一步");
        GroupSendToWhoActivity.start30(this, funcType, sendParam.getPicList(), msg, timeWidget
                .getPeriod());

    }
}
