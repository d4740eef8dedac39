/*
 * Screen for sending text and up to three pictures to chosen groups, keeping all settings in one
 * BatchSendParam that is loaded from preferences for function type 203 and saved back as the user
 * edits. onCreate calls initViews, which loads or creates sendParam before wiring any listener, so
 * every handler can assume it is non-null. Clicks, text watchers, dialog callbacks and
 * onActivityResult write into sendParam and then refresh the matching views. submitSend checks the
 * inputs, saves and calls startFunction; applyUsageLimit then sets the count limit, and when
 * pictures exist it hands them to ImageSaveTask, whose result map goes to dispatchFunc.
 */
package com.belnetia.wsapp.ui.activity.msg;

import androidx.annotation.Nullable;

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
import android.widget.Toast;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.functions.FuncMsgCallback;
import com.belnetia.pluginbase.model.BatchSendParam;
import com.belnetia.pluginbase.model.CodeException;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.activity.BigImageActivity;
import com.belnetia.wsapp.ui.activity.H5Activity;
import com.belnetia.wsapp.ui.widget.SelectWhoWidget;
import com.belnetia.wsapp.ui.widget.SendTimeWidget;

import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.PrefsHelper;
import app.resources.PluginKeys;
import app.engine.FunctionHelper;
import app.button.ImageSaveTask;
import app.ui.dialog2.TextSendTypeDialog;
import app.config2.ShareTips;
import app.config2.ImageUtils;
import app.config2.EventReporter;
import app.config2.EventLabels;
import app.config2.ImagePickerUtils;
import app.picker.DensityUtil;
import app.picker.KeyboardUtil;
import app.picker.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendToGroupActivity extends BaseFuncActivity implements View.OnClickListener, FuncMsgCallback, TextSendTypeDialog.TextSendTypeCallback {

    /**
     * Request code checked in onActivityResult for camera-returned paths.
     */
    private static final int REQUEST_CAMERA_PIC = 1000011;

    private static final int REQUEST_PIC_ALT = REQUEST_CAMERA_PIC + 1;

    /**
     * Function type used to load and save sendParam, configure the widgets, mark the help tip as
     * read and label events.
     */
    private final int funcType = 203;

    private TextView tvTextSendType;
    private TextView radioText1;
    private TextView radioText2;
    private TextView radioText3;
    private EditText etMessage;
    private TextView tvMsgTemplate;
    private ImageView ivClear;
    private View picContainer1;
    private View picContainer2;
    private View picContainer3;

    private LinearLayout llTextSendTypeRadio;
    private View picContainer;
    private LinearLayout btnAddPic1;
    private LinearLayout btnAddPic2;
    private LinearLayout btnAddPic3;
    private ImageView ivPic1;
    private ImageView ivPic2;
    private ImageView ivPic3;
    private View btnDelPic1;
    private View btnDelPic2;
    private View btnDelPic3;


    private SendTimeWidget sendTimeWidget;
    private SelectWhoWidget selectWhoWidget;
    private Switch loopSwitch;
    private LinearLayout llLoopSendChild;
    private TextView etLoopInterval;
    private TextView etLoopTimes;

    private TextView tvSend;
    /**
     * Single source of truth for the screen; most edits go here first and reach preferences only
     * on the next save call.
     */
    private BatchSendParam sendParam;

    /**
     * Passes the map built by ImageSaveTask to FunctionHelper.setImgTimeParams for the given
     * function type.
     */
    private void dispatchFunc(int funcType, HashMap map) {
        FunctionHelper.setImgTimeParams(this, funcType, map);
    }

    /**
     * Shows a slot with no picture and no delete button, leaving its add button as the only
     * visible content.
     */
    private void showEmptyPicSlot(View itemView, ImageView imageView, View btnDel) {
        itemView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        btnDel.setVisibility(View.GONE);
    }

    /**
     * Writes text into the message slot of the selected radio; if none is selected, nothing is
     * stored. It only updates sendParam, so the caller must save if the change should persist.
     */
    private void saveMessage(String message) {
        if (radioText1.isSelected()) {
            sendParam.setMessage(message);
        } else if (radioText2.isSelected()) {
            sendParam.setMessage2(message);
        } else if (radioText3.isSelected()) {
            sendParam.setMessage3(message);
        }
    }

    /**
     * Clears all three radios, then selects one and loads that slot's stored text into the editor.
     * A viewId of 0 falls into the first branch, which is how initViews picks text 1. setText
     * fires the editor's watcher, which copies the loaded text back into the now-selected slot, so
     * the other slots are untouched. An unknown id leaves all radios off and the text empty, and
     * the watcher then stores nothing.
     */
    private void selectTextType(int viewId) {
        radioText1.setSelected(false);
        radioText2.setSelected(false);
        radioText3.setSelected(false);

        String tip = "";
        String text = "";
        if (viewId == 0 || viewId == R.id.radio_text_1) {
            if (!TextUtils.isEmpty(sendParam.getMessage())) {
                text = sendParam.getMessage();
            }
            radioText1.setSelected(true);
            tip = "文字1，请输入群发消息内容";
        } else if (viewId == R.id.radio_text_2) {
            if (!TextUtils.isEmpty(sendParam.getMessage2())) {
                text = sendParam.getMessage2();
            }
            radioText2.setSelected(true);
            tip = "文字2，请输入群发消息内容";
        } else if (viewId == R.id.radio_text_3) {
            if (!TextUtils.isEmpty(sendParam.getMessage3())) {
                text = sendParam.getMessage3();
            }
            radioText3.setSelected(true);
            tip = "文字3，请输入群发消息内容";
        }
        etMessage.setHint(tip);
        etMessage.setText(text);
    }

    /**
     * Text send type 1 uses only the first message, so the three-way radio row is hidden; any
     * other type shows it.
     */
    private void refreshTextSendType() {
        tvTextSendType.setText(BatchSendParam.getTextSendType(sendParam.getTextSendType()));
        if (sendParam.getTextSendType() == 1) {
            llTextSendTypeRadio.setVisibility(View.GONE);
        } else {
            llTextSendTypeRadio.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示大图
     *
     * @param pic_res
     */
    private void previewPic(int pic_res) {
        // Maps the tapped image to a list index only if that many pictures exist; for example,
        // tapping iv_2 with one picture leaves index at -1 and nothing opens.
        int index = -1;
        if (pic_res == R.id.iv_1 && sendParam.getPicList().size() > 0) {
            index = 0;
        } else if (pic_res == R.id.iv_2 && sendParam.getPicList().size() > 1) {
            index = 1;
        } else if (pic_res == R.id.iv_3 && sendParam.getPicList().size() > 2) {
            index = 2;
        }
        if (index >= 0) {
            BigImageActivity.start3(this, sendParam.getPicList().get(index), true);
        }
    }

    /**
     * Starts this screen from any Context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SendToGroupActivity.class));
    }

    /**
     * Accessors used by the anonymous text watchers in initViews to reach the clear button,
     * message slots and sendParam.
     */
    public static ImageView getClearButton(SendToGroupActivity k) {
        return k.ivClear;
    }

    public static void updateMessage(SendToGroupActivity k, String message) {
        k.saveMessage(message);
    }

    public static BatchSendParam getSendParam(SendToGroupActivity k) {
        return k.sendParam;
    }

    private void addPic() {
        // With one picture stored, the picker is asked for at most 3 - 1 = 2 more, so the list
        // stays within three.
        if (sendParam.getPicList().size() >= 3) {
            ToastUtils.showTextToast("最多支持3张图片");
        } else {
            ImagePickerUtils.checkStoragePermissionAndPick(this, 3 - sendParam.getPicList().size());
        }
    }

    private void submitSend() {
        // Type 1 needs at least a first message or a picture. Types 2 and 3 need at least two
        // non-empty messages: with only message and message3 filled the list has 2 entries and
        // passes, with only one it is rejected.
        if (sendParam.getTextSendType() == 1 && TextUtils.isEmpty(sendParam.getMessage()) &&
                sendParam.getPicList().size() == 0) {
            ToastUtils.showTextToast("文字和图片至少需要输入 1 项");
            return;
        } else if (sendParam.getTextSendType() == 2 ||
                sendParam.getTextSendType() == 3) {
            List<String> messages = new ArrayList<>();
            if (!TextUtils.isEmpty(sendParam.getMessage())) {
                messages.add(sendParam.getMessage());
            }
            if (!TextUtils.isEmpty(sendParam.getMessage2())) {
                messages.add(sendParam.getMessage2());
            }
            if (!TextUtils.isEmpty(sendParam.getMessage3())) {
                messages.add(sendParam.getMessage3());
            }
            if (messages.size() <= 1) {
                ToastUtils.showTextToast("文字内容至少需要填入 2 项");
                return;
            }
        }

        // At least one group must be in the white group list before sending.
        if (sendParam.getSelectWhoModel().getWhiteGroupList().size() == 0) {
            ToastUtils.showTextToast("请选择需要发送的群聊");
            return;
        }
        // Loop values come from the text watchers, which store whatever parses, including 0 or
        // negatives, so they are checked here instead.
        if (sendParam.isLoopSend()) {
            if (sendParam.getLoopMinutes() <= 0) {
                ToastUtils.showTextToast("你选择了循环发送，但是没有设置时间间隔，请输入大于 0 的整数");
                return;
            }
            if (sendParam.getLoopTimes() <= 0) {
                ToastUtils.showTextToast("你选择了循环发送，但是没有设置循环次数，请输入大于 0 的整数");
                return;
            }
        }

        // Persists everything, including loop values and message text not yet saved, before the
        // function starts.
        sendParam.save(this);
        startFunction(funcType);
        EventReporter.reportEventLabel(this, EventLabels.ShareEventNames.shareEventName(funcType), "key_click", "群发微信群_开始");
    }

    /**
     * Stores the loop flag, saves, and shows the loop interval and count fields only while it is
     * on.
     */
    private void setLoopEnabled(boolean enabled) {
        sendParam.setLoopSend(enabled);
        sendParam.save(this);
        if (enabled) {
            llLoopSendChild.setVisibility(View.VISIBLE);
        } else {
            llLoopSendChild.setVisibility(View.GONE);
        }
    }

    /**
     * 删除图片
     *
     * @param itemIndex
     */
    private void deletePic(int itemIndex) {
        // Each delete button removes only the picture at its own position; with three pictures,
        // btn_del2 removes index 1, the third picture moves into slot 2, and refreshPicViews
        // redraws the slots.
        int index = -1;
        switch (itemIndex) {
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
            sendParam.save(this);
            refreshPicViews(sendParam.getPicList());
        }
    }

    /**
     * Shows a filled slot with its delete button. Paths ending in .mp4 are not decoded, so the
     * image view keeps whatever bitmap it already had; other files are decoded sampled to about 90
     * by 80 dp in pixels.
     */
    private void showPicSlot(View itemView, ImageView imageView, View btnDel, int picIndex) {
        itemView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        btnDel.setVisibility(View.VISIBLE);

        String filePath = sendParam.getPicList().get(picIndex);
        if (!filePath.endsWith(".mp4")) {
            imageView.setImageBitmap(ImageUtils.decodeSampledBitmap(filePath,
                    DensityUtil.dpToPx(90.0F), DensityUtil.dpToPx(80.0F)));
        }
    }

    /**
     * Lays out slots from the picture count: 0 shows an empty first slot with the others
     * invisible, 1 fills slot 1 and offers slot 2, 2 fills two and offers slot 3, 3 fills all.
     * INVISIBLE keeps the hidden slots' space in the row.
     */
    private void refreshPicViews(List<String> picList) {
        int picCount = picList.size();
        if (picCount == 0) {
            showEmptyPicSlot(picContainer1, ivPic1, btnDelPic1);
            picContainer2.setVisibility(View.INVISIBLE);
            picContainer3.setVisibility(View.INVISIBLE);
        }

        if (picCount == 1) {
            showPicSlot(picContainer1, ivPic1, btnDelPic1, 0);
            showEmptyPicSlot(picContainer2, ivPic2, btnDelPic2);
            picContainer3.setVisibility(View.INVISIBLE);
        } else if (picCount == 2) {
            showPicSlot(picContainer1, ivPic1, btnDelPic1, 0);
            showPicSlot(picContainer2, ivPic2, btnDelPic2, 1);
            showEmptyPicSlot(picContainer3, ivPic3, btnDelPic3);
        } else if (picCount == 3) {
            showPicSlot(picContainer1, ivPic1, btnDelPic1, 0);
            showPicSlot(picContainer2, ivPic2, btnDelPic2, 1);
            showPicSlot(picContainer3, ivPic3, btnDelPic3, 2);
        }
    }

    private void initViews() {
        // Reuses the saved parameters for this function type, or starts fresh with the function
        // type set so later saves land under the same key.
        sendParam = PrefsHelper.getRunParamOfClass(this, funcType, BatchSendParam.class);
        if (sendParam == null) {
            sendParam = new BatchSendParam();
            sendParam.setFuncType(funcType);
        }

        TextView tvCourse = (TextView) findViewById(R.id.btn_course);
        ShareTips.showTutorialLink(this, tvCourse, funcType);

        tvTextSendType = (TextView) findViewById(R.id.tv_text_send_type);
        tvTextSendType.setOnClickListener(this);
        llTextSendTypeRadio = (LinearLayout) findViewById(R.id.ll_text_send_type_radio);
        radioText1 = (TextView) findViewById(R.id.radio_text_1);
        radioText2 = (TextView) findViewById(R.id.radio_text_2);
        radioText3 = (TextView) findViewById(R.id.radio_text_3);

        radioText1.setOnClickListener(this);
        radioText2.setOnClickListener(this);
        radioText3.setOnClickListener(this);


        etMessage = (EditText) findViewById(R.id.et_message);
        // Each edit toggles the clear button, which is selected and clickable only while the text
        // is non-empty, and copies the text into the selected slot in memory.
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getClearButton(SendToGroupActivity.this).setSelected(!TextUtils.isEmpty(s.toString()));
                getClearButton(SendToGroupActivity.this).setClickable(getClearButton(SendToGroupActivity.this).isSelected());
                updateMessage(SendToGroupActivity.this, s.toString());
            }
        });
        // Losing focus also writes the text into the selected slot, in memory only.
        etMessage.setOnFocusChangeListener(this::onMessageFocusChanged);

        tvMsgTemplate = (TextView) findViewById(R.id.tv_msg_template);
        tvMsgTemplate.setOnClickListener(this);

        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);

        picContainer = findViewById(R.id.pic_container);
        picContainer1 = findViewById(R.id.pic_container1);
        picContainer2 = findViewById(R.id.pic_container2);
        picContainer3 = findViewById(R.id.pic_container3);

        btnAddPic1 = (LinearLayout) findViewById(R.id.btn_add_pic1);
        btnAddPic2 = (LinearLayout) findViewById(R.id.btn_add_pic2);
        btnAddPic3 = (LinearLayout) findViewById(R.id.btn_add_pic3);
        btnAddPic1.setOnClickListener(this);
        btnAddPic2.setOnClickListener(this);
        btnAddPic3.setOnClickListener(this);

        ivPic1 = (ImageView) findViewById(R.id.iv_1);
        ivPic2 = (ImageView) findViewById(R.id.iv_2);
        ivPic3 = (ImageView) findViewById(R.id.iv_3);
        ivPic1.setOnClickListener(this);
        ivPic2.setOnClickListener(this);
        ivPic3.setOnClickListener(this);

        btnDelPic1 = findViewById(R.id.btn_del1);
        btnDelPic2 = findViewById(R.id.btn_del2);
        btnDelPic3 = findViewById(R.id.btn_del3);
        btnDelPic1.setOnClickListener(this);
        btnDelPic2.setOnClickListener(this);
        btnDelPic3.setOnClickListener(this);


        // These display settings are applied to the model before it is handed to the widget.
        SelectWhoModel selectWhoModel = sendParam.getSelectWhoModel();
        selectWhoModel.setDisplayMode(22);
        selectWhoModel.setLimitScope(14);

        selectWhoWidget = (SelectWhoWidget) findViewById(R.id.select_who_widget);
        selectWhoWidget.setParams(new SelectWhoWidget.SelectWhoConfig(funcType));
        selectWhoWidget.setParams(sendParam.getSelectWhoModel());

        sendTimeWidget = (SendTimeWidget) findViewById(R.id.time_widget);
        // The widget starts from the stored period and start and end seconds and reports changes
        // through onSendTimeChanged.
        sendTimeWidget.setConfig(funcType,
                sendParam.getPeriod(), sendParam.getStartSecond(), sendParam.getEndSecond(),
                this::onSendTimeChanged);

        loopSwitch = (Switch) findViewById(R.id.s_loop_send);
        loopSwitch.setOnCheckedChangeListener(this::onLoopCheckedChanged);
        llLoopSendChild = (LinearLayout) findViewById(R.id.ll_loop_send_child);
        etLoopInterval = (TextView) findViewById(R.id.et_loop_interval);
        etLoopTimes = (TextView) findViewById(R.id.et_loop_times);

        tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);

        // Order matters: the send type decides whether the radio row shows, then text 1 is
        // selected and loaded, then the picture slots are drawn.
        refreshTextSendType();
        selectTextType(0); // 默认选中文字1
        refreshPicViews(sendParam.getPicList());


        // setChecked notifies the listener only when the state changes, so setLoopEnabled is
        // called directly to make the child row's visibility match the stored flag; it also saves
        // sendParam.
        loopSwitch.setChecked(sendParam.isLoopSend());
        setLoopEnabled(sendParam.isLoopSend());
        etLoopInterval.setText("" + sendParam.getLoopMinutes());
        // Empty text leaves the last interval in place; numbers are stored on sendParam but saved
        // only by a later save call, such as in submitSend.
        etLoopInterval.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String val = s.toString();
                if (!TextUtils.isEmpty(val)) {
                    try {
                        // A value too large for an int, such as 99999999999, throws and is
                        // skipped.
                        getSendParam(SendToGroupActivity.this).setLoopMinutes(Integer.parseInt(val));
                    } catch (NumberFormatException e) {
                        // 超出范围的数字被忽略，保留上一次的值
                    }
                }
            }
        });

        // Same handling as the interval field, for the loop count.
        etLoopTimes.setText("" + sendParam.getLoopTimes());
        etLoopTimes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String val = s.toString();
                if (!TextUtils.isEmpty(val)) {
                    try {
                        getSendParam(SendToGroupActivity.this).setLoopTimes(Integer.parseInt(val));
                    } catch (NumberFormatException e) {
                        // 超出范围的数字被忽略，保留上一次的值
                    }
                }
            }
        });

        // Tapping the background hides the keyboard; see onClick.
        findViewById(R.id.ll_group_send_parent).setOnClickListener(this);
    }

    private void onMessageFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            saveMessage(etMessage.getText().toString());
        }
    }

    /**
     * Stores the newly chosen time range and saves right away; the dialog argument is not used.
     */
    private void onSendTimeChanged(Dialog dialog, int period, int startSecond, int endSecond) {
        // 保存选择的时间
        sendParam.setPeriod(period);
        sendParam.setStartSecond(startSecond);
        sendParam.setEndSecond(endSecond);
        sendParam.save(this);
    }

    /**
     * Relays switch changes to setLoopEnabled, which saves and toggles the loop fields.
     */
    private void onLoopCheckedChanged(CompoundButton view, boolean checked) {
        setLoopEnabled(checked);
    }

    /**
     * Callback from TextSendTypeDialog. Choosing type 1 also reselects text 1, because only the
     * first message is used then and edits must go to that slot.
     */
    @Override
    public void onSelected(Dialog dialog, int selected) {
        sendParam.setTextSendType(selected);
        sendParam.save(this);
        refreshTextSendType();
        if (selected == 1) {
            selectTextType(0);
        }
    }

    /**
     * The question icon shows a dot until its help tip has been marked read.
     */
    @Override
    public void setupToolbar() {
        setTitleText(getString(R.string.func_group_send_group_msg));
        setLeftImage(R.drawable.btn_back, 0, this);
        setRightImageWithDot(R.drawable.ic_question_white, 0, this, !ShareTips.isQuestionRead(funcType));
    }

    /**
     * Returns AppUtils.getShareText for the message, with the flag set to false.
     */
    @Override
    public String getSendMsg(String message) {
        return AppUtils.getShareText(this, message, false);
    }

    @Override
    public void applyUsageLimit(int vipLevel, int hisVip, int funcType, int maxCount) {
        try {
            sendParam.setMaxCount(maxCount);
            FunctionHelper.setParams2(this, sendParam);
            sendParam.save(this);
        } catch (CodeException e) {
            ALog.e(e.getMessage());
            ToastUtils.showTextToast("参数异常，message=" + e.getMessage());
        }

        // Without pictures no image task runs and dispatchFunc is not called. The third argument
        // is true only when vipLevel is at most 0 and hisVip at most 5; for example, 0 and 3 give
        // true, 1 and 0 give false.
        if (!sendParam.getPicList().isEmpty()) {
            new ImageSaveTask(this, sendParam.getPicList(), vipLevel <= 0 && hisVip <= 5, map -> {
                dispatchFunc(funcType, map);
            }).execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked files are copied into the cache with a .jjj suffix and appended after the
        // existing pictures; the limit of three relies on addPic asking the picker only for the
        // free slots.
        if (requestCode == 1002) {// 选择好的图片列表
            List<String> viewList = ImagePickerUtils.getPickedImagePaths(resultCode, data);
            if (viewList.size() > 0) {
                List<String> copiedPaths = ImageSaveTask.copyToCache(this, viewList, ".jjj", false);
                sendParam.getPicList().addAll(copiedPaths);

                sendParam.save(this);
                refreshPicViews(sendParam.getPicList());
            }
        } else if (requestCode == REQUEST_CAMERA_PIC) {
            sendParam.setSendType(2101);
            List<String> pathList = new ArrayList<>();

            if (resultCode == RESULT_OK && data != null) {
                if (data.hasExtra(PluginKeys.PICKER_PATH_KEY)) {
                    ArrayList<String> picker_path = data.getStringArrayListExtra(PluginKeys.PICKER_PATH_KEY);
                    if (picker_path != null) {
                        pathList.addAll(picker_path);
                    }
                }
            } else if (resultCode == PluginKeys.REQUEST_CROP) {
                Toast.makeText(SendToGroupActivity.this, "请检查相机权限", Toast.LENGTH_SHORT).show();
            }

            if (!pathList.isEmpty()) {
                // Each file is copied into ImageSaveTask.SAVE_DIR under a System.nanoTime() name,
                // so successive copies get different names.
                for (String filePath : pathList) {
                    String saveFile = ImageSaveTask.SAVE_DIR + System.nanoTime() + ".jjj";
                    FileUtils.copyFile(filePath, saveFile);

                    sendParam.getPicList().add(saveFile);
                }

                sendParam.save(this);
                refreshPicViews(sendParam.getPicList());

                sendParam.save(this);
            }
        } else if (requestCode == 10000) {
            if (resultCode == 100001) {
                // 选择发送的群聊
                SelectWhoModel selectWhoModel = (SelectWhoModel) data.getExtras().get("selectWhoModel");
                if (selectWhoModel == null) {
                    return;
                }
                selectWhoWidget.setParams(selectWhoModel);
                // Stores the chosen model on sendParam and turns off nickname use before saving.
                sendParam.setSelectWhoModel(selectWhoModel);
                sendParam.setUseNick(false);
                sendParam.save(this);
            }
        } else if (requestCode == 10001) {
            if (data == null) {
                return;
            }

            String jsonData = data.getStringExtra("message");
            if (!TextUtils.isEmpty(jsonData)) {
                etMessage.setText(jsonData);
                etMessage.setSelection(jsonData.length());
            }

            saveMessage(jsonData);
            sendParam.save(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that follow another too quickly are ignored for every button on this screen.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rightImg:
                // Marks the help as read once and redraws the icon with false, as setupToolbar
                // does for a read question.
                if (!ShareTips.isQuestionRead(funcType)) {
                    ShareTips.markQuestionRead(funcType); // 设置为已回答
                    setRightImageWithDot(R.drawable.ic_question_white, 0, this, false);
                }
                ShareTips.showTipDialog(this, funcType);
                break;
            case R.id.iv_clear:
                etMessage.setText("");
                saveMessage("");
                break;
            // The dialog starts on the current type and reports the choice through onSelected.
            case R.id.tv_text_send_type:
                new TextSendTypeDialog(this, funcType, sendParam.getTextSendType(), this).show();
                break;
            case R.id.radio_text_1:
            case R.id.radio_text_2:
            case R.id.radio_text_3:
                selectTextType(v.getId());
                break;
            case R.id.btn_add_pic1:
            case R.id.btn_add_pic2:
            case R.id.btn_add_pic3:
                addPic();
                break;
            case R.id.btn_del1:
            case R.id.btn_del2:
            case R.id.btn_del3:
                deletePic(v.getId());
                break;
            case R.id.iv_1:
            case R.id.iv_2:
            case R.id.iv_3:
                previewPic(v.getId());
                break;
            case R.id.leftImg:
                finish();
                break;
            // Opens the template page for a result under request code 10001, handled in
            // onActivityResult.
            case R.id.tv_msg_template:
                EventReporter.reportEventSimple("new_gsg_hot_templet");
                H5Activity.startForResult(this, R.string.app_hot_new_model, "http://templates.example/Home/MessageListTwo", 10001);
                break;
            case R.id.ll_group_send_parent:
                KeyboardUtil.hideKeyboard(this, v);
                break;
            // Logs the tap, then runs submitSend, which may stop at any of its checks.
            case R.id.tv_send:
                trackEvent("BatchSendActivity_start");
                submitSend();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_to_group);
        initViews();
    }
}
