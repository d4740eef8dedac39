package com.belnetia.wsapp.ui.activity.msg;

import androidx.annotation.Nullable;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.functions.FuncMsgCallback;
import com.belnetia.pluginbase.model.BatchSendParam;
import com.belnetia.pluginbase.model.CodeException;
import com.belnetia.pluginbase.model.HProductButton;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.activity.BigImageActivity;
import com.belnetia.wsapp.ui.activity.H5Activity;
import com.belnetia.wsapp.ui.widget.SelectWhoWidget;
import com.belnetia.wsapp.ui.widget.SendTimeWidget;

import app.util.AppUtils;
import app.util.FileUtils;
import app.util.PrefsHelper;
import app.util.DeviceUtils;
import app.resources.PluginKeys;
import app.button.ImageSaveTask;
import app.engine.FunctionHelper;
import app.ui.adapter.BatchSendAdapter;
import app.ui.dialog2.UseGuideDialog;
import app.ui.dialog2.WxidInputDialog;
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

/**
 * 群发微信群消息
 */
public class BatchSendActivity extends BaseFuncActivity implements View.OnClickListener, FuncMsgCallback, BatchSendAdapter.OnItemClickListener {

    /**
     * This code is used for the toolbar tip, the start call, the event name, the course view and
     * the saved params.
     */
    private final int funcType = 201;

    private SendTimeWidget sendTimeWidget; //群发时间范围选择
    private SelectWhoWidget selectWhoWidget; //群发对象选择
    private BatchSendParam param;
    private List<String> pendingPaths = new ArrayList<>();

    //图片选择和链接展示
    private View picContainer, picContainer1, picContainer2, picContainer3;
    private ImageView picView1, picView2, picView3, videoPlayIcon;
    private View delButton1, delButton2, delButton3;
    private RelativeLayout cardLinkLayout;
    private ImageView linkIcon, closeLinkButton;
    private TextView linkTitle, linkSubtitle;

    private TextView setNickView, msgTemplateView;

    private ImageView clearView, operateButton;
    private EditText messageEdit;
    private TextView sendView;

    private RecyclerView operateList;
    private View operateLine;
    private TextView instructionView; //功能介绍
    private TextView hintView;

    private static final int REQUEST_PICK_IMAGE = 1000011;
    private static final int REQUEST_PICK_VIDEO = 1000012;

    static public ImageView getClearView(BatchSendActivity activity) {
        return activity.clearView;
    }

    /**
     * The grid and its divider collapse when the message box gains focus. Losing focus changes
     * nothing.
     */
    private void hideOperateOnFocusGained(View v, boolean hasFocus) {
        if (hasFocus) {
            operateList.setVisibility(View.GONE);
            operateLine.setVisibility(View.GONE);
        }
    }

    private void hideMessageKeyboard() {
        KeyboardUtil.hideSoftInput(hostActivity, messageEdit);
    }

    @Override
    public void setupToolbar() {
        setTitleText(getString(R.string.func_group_send_group_msg));
        setLeftImage(R.drawable.btn_back, 0, this);
        setRightImageWithDot(R.drawable.ic_question_white, 0, this, !ShareTips.isQuestionRead(funcType));
    }

    @Override
    public String getSendMsg(String message) {
        return AppUtils.getShareText(this, message, false);
    }

    /**
     * The counter is stored as the max count before setParams2 runs. A CodeException is only
     * logged, and it skips the save, but the picture step below still runs. The picture-time map
     * is handed over only from the ImageSaveTask callback, so none is handed over while the
     * picture list is empty.
     */
    @Override
    public void applyUsageLimit(int sellerVipLevel, int sellerHisVipLevel, int productId, int counter) {
        try {
            param.setMaxCount(counter);
            FunctionHelper.setParams2(this, param);
            param.save(this);
        } catch (CodeException e) {
            ALog.e(e.getMessage());
            ToastUtils.showTextToast("参数异常，message=" + e.getMessage());
        }

        if (!param.getPicList().isEmpty()) {
            // The flag is true only when sellerVipLevel ≤ 0 and sellerHisVipLevel ≤ 5. For
            // example, levels (0, 5) give true and (1, 0) give false.
            ImageSaveTask task = new ImageSaveTask(this, param.getPicList(), sellerVipLevel <= 0 && sellerHisVipLevel <= 5, map -> {
                startFuncWithParams(productId, map);
            });
            task.execute();
        }
    }

    private void startFuncWithParams(int type, HashMap map) {
        FunctionHelper.setImgTimeParams(this, type, map);
    }

    /**
     * Each button type code matches a case here, and any unlisted code is ignored. The picture type
     * clears existing picks only when another type was chosen before, and guide-dialog types clear
     * them straight away. Type 2301 clears them only once a
     * wxid is confirmed, in onCardSelected.
     */
    @Override
    public void onItemClick(HProductButton button) {
        //选择图片/视频/链接
        switch (button.getFuncType()) {
            case 2101:
                if (param.getSendType() != 2101) {
                    clearPicks();
                }
                param.setSendType(button.getFuncType());
                int maxPicSize = 3;
                if (param.getSendType() == 2101) {
                    if (param.getPicList().size() >= maxPicSize) {
                        ToastUtils.showTextToast("最多支持3张图片");
                        break;
                    }
                    // The picker is asked only for the free slots. For example, 1 stored picture
                    // gives 3 − 1 = 2.
                    maxPicSize = maxPicSize - param.getPicList().size();
                }
                ImagePickerUtils.checkStoragePermissionAndPick(this, maxPicSize);
                break;
            case 2201:
            case 2401:
            case 2501:
            case 2601:
            case 2701:
            case 2801:
                clearPicks();
                new UseGuideDialog(this, button.getFuncType(), (dialog, wxid, nickname) -> {

                    onSendTypeSelected(button, dialog, wxid, nickname);
                }).show();
                break;
            case 2301:
                WxidInputDialog dialog = new WxidInputDialog(this, (dialog1, wxid) -> {
                    onCardSelected(button, dialog1, wxid);
                });
                dialog.setOnDismissListener(dialog12 -> {

                });
                dialog.show();
                // A 300 ms delay lets show() put the dialog's window up before its input gets
                // focus and the keyboard.
                new Handler().postDelayed(() -> {
                    focusWxidInput(dialog);
                }, 300);
                break;
        }
    }

    /**
     * 保存名片微信号
     *
     * @param cardId 名片微信号
     */
    private void onCardSelected(HProductButton button, Dialog dialog, String cardId) {
        clearPicks();
        showCardLink(button.getFuncType(), cardId);
        param.setSendType(button.getFuncType());
        param.setCardWxid(cardId);
        param.save(this);
        if (dialog != null) {
            WxidInputDialog wxidInputDialog = (WxidInputDialog) dialog;
            KeyboardUtil.hideSoftInput(hostActivity, wxidInputDialog.wxidEditText);
        }
    }

    private void focusWxidInput(WxidInputDialog d) {
        KeyboardUtil.showSoftInput(hostActivity, d.wxidEditText);
        d.wxidEditText.requestFocus();
    }

    //切换发送类型并保存
    private void onSendTypeSelected(HProductButton button, Dialog d, String cookie, String title) {
        showCardLink(button.getFuncType(), "");
        param.setSendType(button.getFuncType());
        param.save(this);
    }

    /**
     * For types 2101 and 2201, either text or at least one picture is required. Type 2301 requires
     * a card wxid. Other types are not checked for content. The message is trimmed, so text made
     * only of spaces counts as empty.
     */
    private void submitSend() {
        String message = messageEdit.getText().toString().trim();

        if ((param.getSendType() == 2101 || param.getSendType() == 2201)) {
            if (!TextUtils.isEmpty(message) || !param.getPicList().isEmpty()) {

            } else {
                ToastUtils.showTextToast("请输入发送的内容");
                return;
            }
        }
        if ((param.getSendType() == 2301) && TextUtils.isEmpty(param.getCardWxid())) {
            ToastUtils.showTextToast("请输入发送的内容");
            return;
        }

        // 启动前保存群发参数
        param.setMessage(message);
        // The time window is read from the widget at submit time and overwrites whatever
        // onTimeChanged saved earlier.
        param.setPeriod(sendTimeWidget.getPeriod());
        param.setStartSecond(sendTimeWidget.getStartSecond());
        param.setEndSecond(sendTimeWidget.getEndSecond());
        param.save(this);

        startFunction(funcType);

        // 上报开始事件
        EventReporter.reportEventLabel(this, EventLabels.ShareEventNames.shareEventName(funcType), "key_click", "群发微信群_开始");
    }

    private void initViews() {
        //先到缓存里面读取群发参数
        param = PrefsHelper.getRunParamOfClass(this, funcType, BatchSendParam.class);
        // If no params are saved, new ones are created and tagged with funcType.
        if (param == null) {
            param = new BatchSendParam();
            param.setFuncType(funcType);
        }
        param.getSelectWhoModel().setDisplayMode(22);
        param.getSelectWhoModel().setLimitScope(10);

        selectWhoWidget = findViewById(R.id.select_who_widget);
        // The widget gets the funcType-based params first, then the stored model.
        selectWhoWidget.setParams(new SelectWhoWidget.SelectWhoConfig(funcType));
        selectWhoWidget.setParams(param.getSelectWhoModel());

        sendTimeWidget = findViewById(R.id.time_widget);
        // The widget starts from the saved window. Each change is persisted at once through
        // onTimeChanged.
        sendTimeWidget.setConfig(funcType, param.getPeriod(),
                param.getStartSecond(),
                param.getEndSecond(),
                (dialog, period, startSecond, endSecond) -> {
                    onTimeChanged(dialog, period, startSecond, endSecond);
                });

        picContainer = findViewById(R.id.pic_container);
        picContainer1 = findViewById(R.id.pic_container1);
        picContainer2 = findViewById(R.id.pic_container2);
        picContainer3 = findViewById(R.id.pic_container3);

        picView1 = findViewById(R.id.iv_1);
        picView2 = findViewById(R.id.iv_2);
        picView3 = findViewById(R.id.iv_3);
        videoPlayIcon = findViewById(R.id.iv_video_play);

        delButton1 = findViewById(R.id.btn_del1);
        delButton2 = findViewById(R.id.btn_del2);
        delButton3 = findViewById(R.id.btn_del3);

        picView1.setOnClickListener(this);
        picView2.setOnClickListener(this);
        picView3.setOnClickListener(this);

        delButton1.setOnClickListener(this);
        delButton2.setOnClickListener(this);
        delButton3.setOnClickListener(this);

        cardLinkLayout = findViewById(R.id.rl_card_link);
        linkIcon = findViewById(R.id.iv_link);

        closeLinkButton = findViewById(R.id.iv_close_link);
        linkTitle = findViewById(R.id.tv_link_title);
        linkSubtitle = findViewById(R.id.tv_link_subtitle);

        closeLinkButton.setOnClickListener(this);

        setNickView = findViewById(R.id.tv_set_nick);
        msgTemplateView = findViewById(R.id.tv_msg_template);

        setNickView.setOnClickListener(this);
        msgTemplateView.setOnClickListener(this);

        clearView = findViewById(R.id.iv_clear);
        operateButton = findViewById(R.id.iv_operate);
        sendView = findViewById(R.id.tv_send);

        clearView.setOnClickListener(this);
        operateButton.setOnClickListener(this);
        sendView.setOnClickListener(this);

        operateList = findViewById(R.id.rv_operate);
        // A grid of 4 columns shows the 8 buttons from buildOperateButtons in two rows.
        operateList.setLayoutManager(new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false));
        operateList.setNestedScrollingEnabled(false);

        BatchSendAdapter adapter = new BatchSendAdapter(this, buildOperateButtons(), this);
        operateList.setAdapter(adapter);

        operateLine = findViewById(R.id.v_line_below);

        messageEdit = findViewById(R.id.et_message);
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is selected only while the box holds text, and it is clickable
                // only while selected.
                getClearView(BatchSendActivity.this).setSelected(!TextUtils.isEmpty(s.toString()));
                getClearView(BatchSendActivity.this).setClickable(getClearView(BatchSendActivity.this).isSelected());
            }
        });
        messageEdit.setOnFocusChangeListener((v, hasFocus) -> {
            hideOperateOnFocusGained(v, hasFocus);
        });

        if (!TextUtils.isEmpty(param.getMessage())) {
            messageEdit.setText(param.getMessage());
        }
        // Type 2101 shows the thumbnails, or hides them if there are none. Any other type shows
        // the card/link row instead.
        if (param.getSendType() == 2101) {
            if (param.getPicList().size() > 0) {
                refreshPics(param.getPicList());
            } else {
                picContainer.setVisibility(View.GONE);
            }
            //隐藏名片/链接
            cardLinkLayout.setVisibility(View.GONE);
        } else {
            showCardLink(param.getSendType(), param.getCardWxid());
        }

        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.ll_group_send_parent).setOnClickListener(this);

        //功能介绍
        instructionView = findViewById(R.id.instruction);
        instructionView.setText(Html.fromHtml(getString(R.string.func_group_send_group_msg_info)));

        // The nickname toggle shows only when the target select type is 6.
        if (param.getSelectWhoModel().getSelectType() == 6) {
            setNickView.setVisibility(View.VISIBLE);
            setNickView.setSelected(param.isUseNick());
        } else {
            setNickView.setVisibility(View.GONE);
        }

        //使用教程
        TextView courseText = findViewById(R.id.btn_course);
        ShareTips.showTutorialLink(this, courseText, funcType);
    }

    static public void launch(Context context) {
        Intent intent = new Intent(context, BatchSendActivity.class);
        context.startActivity(intent);
    }


    private void onTimeChanged(Dialog dialog, int period, int startSecond, int endSecond) {
        param.setPeriod(period);
        param.setStartSecond(startSecond);
        param.setEndSecond(endSecond);
        param.save(this);
    }


    /**
     * 隐藏图片和链接，并清空群发参数中的图片列表
     */
    private void clearPicks() {
        picContainer.setVisibility(View.GONE);
        cardLinkLayout.setVisibility(View.GONE);
        param.getPicList().clear();
        param.save(this);
    }

    /**
     * An index is used only if that slot holds a path. For example, with 2 pictures btn_del3
     * yields -1 and nothing is removed. Removing a path shifts the later paths down one slot, so
     * the thumbnails are redrawn from the list.
     */
    private void removePic(int resId) {
        int index = -1;
        switch (resId) {
            case R.id.btn_del1:
                index = param.getPicList().size() > 0 ? 0 : -1;
                break;
            case R.id.btn_del2:
                index = param.getPicList().size() > 1 ? 1 : -1;
                break;
            case R.id.btn_del3:
                index = param.getPicList().size() > 2 ? 2 : -1;
                break;
        }
        if (index >= 0) {
            param.getPicList().remove(index);
            param.save(this);
            refreshPics(param.getPicList());
        }
    }

    /**
     * This uses the same slot-to-index rule as removePic, so a tap on an empty slot does nothing.
     */
    private void openBigImage(int resId) {
        int picSuffix = -1;
        switch (resId) {
            case R.id.iv_1:
                picSuffix = param.getPicList().size() > 0 ? 0 : -1;
                break;
            case R.id.iv_2:
                picSuffix = param.getPicList().size() > 1 ? 1 : -1;
                break;
            case R.id.iv_3:
                picSuffix = param.getPicList().size() > 2 ? 2 : -1;
                break;
        }
        if (picSuffix >= 0) {
            BigImageActivity.start3(BatchSendActivity.this, param.getPicList().get(picSuffix), true);
        }
    }

    /**
     * The list order is the grid order. Each type code must match a case in onItemClick.
     */
    private List<HProductButton> buildOperateButtons() {
        List<HProductButton> buttons = new ArrayList<>();
        buttons.add(new HProductButton(2101, "图片", 1, 0));
        buttons.add(new HProductButton(2201, "视频", 1, 0));
        buttons.add(new HProductButton(2301, "名片", 1, 0));
        buttons.add(new HProductButton(2401, "链接", 1, 0));
        buttons.add(new HProductButton(2501, "小程序", 1, 0));
        buttons.add(new HProductButton(2601, "公众号", 1, 0));
        buttons.add(new HProductButton(2701, "收藏", 1, 0));
        buttons.add(new HProductButton(2801, "视频号", 1, 0));

        return buttons;
    }

    /**
     * 显示或更新文件缩略图
     *
     * @param view  缩略图容器
     * @param image 缩略图
     * @param del   删除按钮
     * @param index 图片下标
     */
    private void showPicSlot(View view, ImageView image, View del, int index) {
        view.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);
        del.setVisibility(View.VISIBLE);

        String path = param.getPicList().get(index);
        if (path.endsWith(".mp4")) {
            videoPlayIcon.setVisibility(View.VISIBLE);
        } else {
            videoPlayIcon.setVisibility(View.GONE);
            Bitmap preview = ImageUtils.decodeSampledBitmap(path, DensityUtil.dp2px(90.0F), DensityUtil.dp2px(80.0F));
            image.setImageBitmap(preview);
        }
    }

    /**
     * 按图片数量刷新缩略图
     * @param picList 图片路径列表
     */
    private void refreshPics(List<String> picList) {
        int size = picList.size();
        picContainer.setVisibility(View.VISIBLE);
        if (size == 0) {
            picContainer.setVisibility(View.GONE);
        } else if (size == 1) {
            showPicSlot(picContainer1, picView1, delButton1, 0);
            picContainer2.setVisibility(View.GONE);
            picContainer3.setVisibility(View.GONE);
        } else if (size == 2) {
            showPicSlot(picContainer1, picView1, delButton1, 0);
            showPicSlot(picContainer2, picView2, delButton2, 1);
            picContainer3.setVisibility(View.GONE);
        } else if (size == 3) {
            showPicSlot(picContainer1, picView1, delButton1, 0);
            showPicSlot(picContainer2, picView2, delButton2, 1);
            showPicSlot(picContainer3, picView3, delButton3, 2);
        }
    }

    /**
     * 显示名片或链接
     * @param funcType 发送类型
     * @param wxid 名片微信号
     */
    private void showCardLink(int funcType, String wxid) {
        picContainer.setVisibility(View.GONE);
        cardLinkLayout.setVisibility(View.VISIBLE);
        linkSubtitle.setText(BatchSendParam.getSubtitle(funcType));
        if (funcType == 2301) {
            linkTitle.setText(wxid);
        } else {
            linkTitle.setText(BatchSendParam.getTitle(funcType));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps judged too fast by DeviceUtils are dropped.
        if (!DeviceUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.leftImg:
                    finish();
                    break;
                case R.id.rightImg:
                    if (!ShareTips.isQuestionRead(funcType)) {
                        ShareTips.markQuestionRead(funcType);
                        setRightImageWithDot(R.drawable.ic_question_white, 0, this, false);
                    }
                    ShareTips.showTipDialog(this, funcType);
                    break;
                case R.id.ll_group_send_parent:
                    KeyboardUtil.hideSoftInput(this, v);
                    break;

                case R.id.tv_next:
                    trackEvent("BatchSendActivity_start");
                    submitSend();
                    break;

                case R.id.btn_del1:
                case R.id.btn_del2:
                case R.id.btn_del3:
                    removePic(v.getId());
                    break;

                case R.id.iv_1:
                case R.id.iv_2:
                case R.id.iv_3:
                    openBigImage(v.getId());
                    break;

                case R.id.iv_close_link:
                    // Closing the row falls back to the picture type 2101. The stored card wxid is
                    // left as it is.
                    cardLinkLayout.setVisibility(View.GONE);
                    param.setSendType(2101);
                    param.save(this);
                    break;

                case R.id.tv_set_nick:
                    param.setUseNick(!param.isUseNick());
                    setNickView.setSelected(param.isUseNick());
                    param.save(this);
                    break;

                case R.id.tv_msg_template: {
                    EventReporter.reportEventSimple("new_gsg_hot_templet");
                    // The page's result comes back as request 10001 and fills the message box.
                    H5Activity.startForResult(this, R.string.app_hot_new_model, "http://api.example/Home/MessageListTwo", 10001);
                    break;
                }

                case R.id.tv_msg_templet: {
                    EventReporter.reportEventSimple("new_gsg_hot_templet");
                    H5Activity.startForResult(this, R.string.app_hot_new_model, "http://api.example/Home/MessageListTwo", 10001);
                    break;
                }

                case R.id.iv_clear:
                    // Clearing the text fires the watcher, which deselects the clear icon.
                    messageEdit.setText("");
                    break;

                case R.id.tv_send:
                    trackEvent("BatchSendActivity_start");
                    submitSend();
                    break;

                case R.id.iv_operate: {
                    if (operateList.getVisibility() == View.GONE) {
                        operateList.setVisibility(View.VISIBLE);
                        operateLine.setVisibility(View.VISIBLE);

                        new Handler().postDelayed(() -> {
                            hideMessageKeyboard();
                        }, 300);
                    } else {
                        operateList.setVisibility(View.GONE);
                        operateLine.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            param.setSendType(2101);
            List<String> paths = ImagePickerUtils.getPickedImagePaths(resultCode, data);
            if (paths.size() > 0) {
                List<String> newPaths = ImageSaveTask.copyToCache(BatchSendActivity.this, paths, ".jjj", true);
                param.getPicList().addAll(newPaths);
                param.save(this);
                refreshPics(param.getPicList());
            }
        } else if (requestCode == 10000) {
            if (resultCode == 100001) {
                // This assumes the result carries extras whenever resultCode is 100001.
                SelectWhoModel selectWhoModel = (SelectWhoModel) data.getExtras().get("selectWhoModel");
                if (selectWhoModel == null) {
                    return;
                }
                selectWhoWidget.setParams(selectWhoModel);
                param.setSelectWhoModel(selectWhoModel);
                // The nickname option is reset to off every time a new target model comes back.
                param.setUseNick(false);
                param.save(this);
                if (selectWhoModel.getSelectType() == 6) {
                    setNickView.setSelected(param.isUseNick());
                    setNickView.setVisibility(View.VISIBLE);
                } else {
                    setNickView.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == REQUEST_PICK_IMAGE) {
            param.setSendType(2101);
            List<String> paths = new ArrayList<>();
            if (resultCode == RESULT_OK && data != null) {
                if (data.hasExtra(PluginKeys.PICKER_PATH_KEY)) {
                    ArrayList<String> p = data.getStringArrayListExtra(PluginKeys.PICKER_PATH_KEY);
                    if (p != null) {
                        paths.addAll(p);
                    }
                }
            } else if (resultCode == PluginKeys.REQUEST_CROP) {
                Toast.makeText(this, "请检查相机权限", Toast.LENGTH_SHORT).show();
            }
            if (!paths.isEmpty()) {
                for (String s : paths) {
                    // A System.nanoTime() name gives each copy in this loop its own file, so two
                    // picks of the same source do not overwrite each other.
                    String desPath = ImageSaveTask.SAVE_DIR + System.nanoTime() + ".jjj";
                    FileUtils.copyFile(s, desPath);
                    param.getPicList().add(desPath);
                }
                param.save(this);
                refreshPics(param.getPicList());
                param.save(this);
            }
        } else if (requestCode == 10001) {
            if (data != null) {
                String msg = data.getStringExtra("message");
                if (!TextUtils.isEmpty(msg)) {
                    messageEdit.setText(msg);
                    messageEdit.setSelection(msg.length());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_send);
        initViews();
    }
}
