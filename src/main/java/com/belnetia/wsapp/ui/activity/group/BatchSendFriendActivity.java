/*
 * Lets the user compose a batch message to friends as text only, text with pictures, or pictures
 * only, with up to three pictures attached. Mode buttons toggle their selected state through
 * selectMode, and goToNextStep reads that selected state to choose which checks apply and what it
 * passes on. The add, remove, preview and redraw code all share one list, selectedPaths, and
 * refreshPictureLayout must run after each change so the three on-screen slots match it. Adding a
 * picture goes through a permission dialog and the picker screen, then back into onActivityResult.
 * The message template page returns its text through that same callback.
 */
package com.belnetia.wsapp.ui.activity.group;

import androidx.annotation.Nullable;

import android.Manifest;
import android.app.Activity;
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

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.activity.BigImageActivity;
import com.belnetia.wsapp.ui.activity.H5Activity;
import com.belnetia.wsapp.ui.widget.SendTimeWidget;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import app.ui.dialog2.DialogHelper;
import app.config2.ShareTips;
import app.config2.ImageUtils;
import app.config2.EventReporter;
import app.config2.ImagePickerUtils;
import app.config2.PickerImageLoader;
import app.picker.DensityUtil;
import app.picker.KeyboardUtil;
import app.picker.ToastUtils;

import com.lzy.imagepicker.ImagePicker;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import app.image.PathValidator;

/**
 * Acts as the click listener for every button, slot and toolbar icon on the page, so each click is
 * routed by view id in onClick.
 */
public class BatchSendFriendActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the same object as this; goToNextStep uses it as the Context for strings and for
     * starting the next screen.
     */
    private BatchSendFriendActivity selfActivity;
    private EditText messageEdit;
    private TextView textOnlyButton;
    private TextView instructionText;
    private TextView picOnlyButton;
    private TextView textPicButton;
    private View onlyTextIndex;
    private View picTextIndex;
    private View onlyPicIndex;
    private TextView templetText;
    private ImageView clearIcon;
    private SendTimeWidget sendTimeWidget;
    private View picContainer;
    private View picContainer1;
    private ImageView picImage1;
    private View delButton1;
    private View addPic1Button;
    private View picContainer2;
    private ImageView picImage2;
    private View delButton2;
    private View addPic2Button;
    private View picContainer3;
    private ImageView picImage3;
    private View delButton3;
    private View addPic3Button;
    /**
     * Ordered picture paths where index 0, 1 and 2 belong to slots 1, 2 and 3; the picker's select
     * limit is set from 3 minus its size.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Static accessor that the message text watcher uses to reach the clear icon.
     */
    public static ImageView getClearIcon(BatchSendFriendActivity activity) {
        return activity.clearIcon;
    }
    private int state = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_send_friend);
        selfActivity = this;
        initViews();
    }

    @Override
    public void onDestroy() {
        // Reports an analytics label each time the screen is torn down.
        EventReporter.reportEventLabel(this, "mob_group_send_tw", "key_click", "图文群发_退出页面");
        super.onDestroy();
    }

    /**
     * Maps a delete button to a list index, but only when that slot actually holds a path, so a
     * click on an empty slot does nothing. For example, with two paths, btn_del1 removes index 0,
     * the former second path moves down to index 0, and the redraw shows it in slot 1 with an add
     * button in slot 2.
     */
    private void removePicture(int id) {
        int index = -1;
        switch (id){
            case R.id.btn_del1:
                index = selectedPaths.size() > 0 ? 0 : -1;
                break;
            case R.id.btn_del2:
                index = selectedPaths.size() > 1 ? 1 : -1;
                break;
            case R.id.btn_del3:
                index = selectedPaths.size() > 2 ? 2 : -1;
                break;
        }
        if (index >= 0){
            selectedPaths.remove(index);
            refreshPictureLayout(selectedPaths);
        }
    }

    /**
     * Shows one filled slot per path plus a single add slot right after the last one. A count
     * above 3 matches no branch and leaves the views unchanged.
     */
    private void refreshPictureLayout(List<String> paths){
        int count = paths.size();
        if (count == 0){
            picContainer1.setVisibility(View.VISIBLE);
            addPic1Button.setVisibility(View.VISIBLE);
            picImage1.setVisibility(View.GONE);
            delButton1.setVisibility(View.GONE);
            picContainer2.setVisibility(View.GONE);
            picContainer3.setVisibility(View.GONE);
        }else if (count == 1){
            showPictureSlot(picContainer1, addPic1Button, picImage1, delButton1, 0);
            picContainer2.setVisibility(View.VISIBLE);
            addPic2Button.setVisibility(View.VISIBLE);
            picImage2.setVisibility(View.GONE);
            delButton2.setVisibility(View.GONE);
            // With one picture, slot 3 is INVISIBLE rather than GONE, so it keeps its space and
            // the first two slots do not shift in the row.
            picContainer3.setVisibility(View.INVISIBLE);
        }else if (count == 2){
            showPictureSlot(picContainer1, addPic1Button, picImage1, delButton1, 0);
            showPictureSlot(picContainer2, addPic2Button, picImage2, delButton2, 1);
            picContainer3.setVisibility(View.VISIBLE);
            addPic3Button.setVisibility(View.VISIBLE);
            picImage3.setVisibility(View.GONE);
            delButton3.setVisibility(View.GONE);
        }else if (count == 3){
            showPictureSlot(picContainer1, addPic1Button, picImage1, delButton1, 0);
            showPictureSlot(picContainer2, addPic2Button, picImage2, delButton2, 1);
            showPictureSlot(picContainer3, addPic3Button, picImage3, delButton3, 2);
        }
    }

    /**
     * Keeps exactly one mode button selected, and that selected state is the only record of the
     * mode.
     */
    private void selectMode(int id){
        textOnlyButton.setSelected(id == R.id.btn_only_text);
        textPicButton.setSelected(id == R.id.btn_text_pic);
        picOnlyButton.setSelected(id == R.id.btn_only_pic);

        onlyTextIndex.setVisibility(id == R.id.btn_only_text ? View.VISIBLE : View.GONE);
        picTextIndex.setVisibility(id == R.id.btn_text_pic ? View.VISIBLE : View.GONE);
        onlyPicIndex.setVisibility(id == R.id.btn_only_pic ? View.VISIBLE : View.GONE);

        // Picture-only mode hides the text input, the clear icon and the template link, and
        // text-only mode hides the picture row. Hidden pictures stay in selectedPaths.
        messageEdit.setVisibility(id == R.id.btn_only_pic ? View.GONE : View.VISIBLE);
        clearIcon.setVisibility(id == R.id.btn_only_pic ? View.GONE : View.VISIBLE);
        templetText.setVisibility(id == R.id.btn_only_pic ? View.GONE : View.VISIBLE);
        picContainer.setVisibility(id == R.id.btn_only_text ? View.GONE : View.VISIBLE);
    }

    /**
     * Marks a slot as filled and decodes the path at index into a bitmap of about 90dp square;
     * index must be below selectedPaths.size().
     */
    private void showPictureSlot(View container, View addPic, ImageView iv, View delButton, int index){
        container.setVisibility(View.VISIBLE);
        addPic.setVisibility(View.GONE);
        iv.setVisibility(View.VISIBLE);
        delButton.setVisibility(View.VISIBLE);
        iv.setImageBitmap(ImageUtils.loadBitmap(selectedPaths.get(index), DensityUtil.dp2px(90.0f), DensityUtil.dp2px(90.0f)));
    }

    /**
     * Reads the picked items from the "extra_result_items" extra and appends each path that passes
     * PathValidator. Any item that is null or fails the check shows a toast and is skipped, and
     * the layout is redrawn once after the loop.
     */
    private void handlePickedImages(Intent intent) {
        List<ImageItem> list = null;
        if (intent != null) {
            list = (ArrayList<ImageItem>) intent.getSerializableExtra("extra_result_items");
        }
        if (intent != null) {
            for (ImageItem item : list) {
                if (item != null && PathValidator.isValidImage(item.path)) {
                    selectedPaths.add(item.path);
                }else {
                    ToastUtils.showTextToast("图片异常，请重新选择！");
                }
            }
            refreshPictureLayout(selectedPaths);
        }
    }

    private void goToNextStep() {
        // On API levels below 19 the screen shows a message and goes no further.
        if (Build.VERSION.SDK_INT < 19) {
            ToastUtils.showTextToast(selfActivity.getString(R.string.tip_not_support_below_api19));
            return;
        }
        String message = messageEdit.getText().toString().trim();
        // Works on a copy so that clearing paths for text-only mode does not wipe the pictures
        // still held on screen.
        ArrayList<String> paths = new ArrayList<>(selectedPaths);
        // Each mode checks only what it sends. For example, text-only mode with "hi" typed and two
        // pictures attached passes "hi" and an empty list, while picture-only mode passes the
        // pictures and an empty message.
        if (textPicButton.isSelected()){
            if (TextUtils.isEmpty(message)){
                ToastUtils.showTextToast("消息内容不可为空");
                return;
            }
            if (paths.isEmpty()){
                ToastUtils.showTextToast("请选择图片");
                return;
            }
        }else if (textOnlyButton.isSelected()){
            if (TextUtils.isEmpty(message)){
                ToastUtils.showTextToast("消息内容不可为空");
                return;
            }
            paths.clear();
        }else if (picOnlyButton.isSelected()){
            if (paths.isEmpty()){
                ToastUtils.showTextToast("请选择图片");
                return;
            }
            message = "";
        }

        EventReporter.reportEventLabel(this, "mob_group_send_tw", "key_click", "图文群发_下一步");
        // Passes 59, the same number the toolbar tip code uses with ShareTips, along with the
        // paths, the message and the send period chosen in the time widget.
        FriendSendToWhoActivity.startWithPaths(selfActivity, 59, paths, message, sendTimeWidget.getPeriod());
    }

    /**
     * Opens this screen from any Context without extra data.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BatchSendFriendActivity.class);
        context.startActivity(intent);
    }

    /**
     * Binds views and listeners. messageEdit and every picture view must be found before
     * refreshPictureLayout and selectMode run, because both change their visibility.
     */
    private void initViews() {
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.tw_parent).setOnClickListener(this);
        sendTimeWidget = (SendTimeWidget) findViewById(R.id.time_widget);

        textOnlyButton = (TextView) findViewById(R.id.btn_only_text);
        textPicButton = (TextView) findViewById(R.id.btn_text_pic);
        picOnlyButton = (TextView) findViewById(R.id.btn_only_pic);
        textOnlyButton.setOnClickListener(this);
        textPicButton.setOnClickListener(this);
        picOnlyButton.setOnClickListener(this);
        onlyTextIndex = findViewById(R.id.only_text_index);
        onlyPicIndex = findViewById(R.id.only_pic_index);
        picTextIndex = findViewById(R.id.pic_text_index);

        instructionText = (TextView) findViewById(R.id.instruction);
        instructionText.setText(Html.fromHtml(getString(R.string.func_group_send_pic_info)));

        clearIcon = (ImageView) findViewById(R.id.iv_clear);
        clearIcon.setOnClickListener(this);
        templetText = (TextView) findViewById(R.id.tv_msg_templet);
        templetText.setOnClickListener(this);

        picContainer = findViewById(R.id.pic_container);
        picContainer1 = findViewById(R.id.pic_container1);
        picContainer2 = findViewById(R.id.pic_container2);
        picContainer3 = findViewById(R.id.pic_container3);
        addPic1Button = findViewById(R.id.btn_add_pic1);
        addPic2Button = findViewById(R.id.btn_add_pic2);
        addPic3Button = findViewById(R.id.btn_add_pic3);
        picImage1 = (ImageView) findViewById(R.id.iv_1);
        picImage2 = (ImageView) findViewById(R.id.iv_2);
        picImage3 = (ImageView) findViewById(R.id.iv_3);
        delButton1 = findViewById(R.id.btn_del1);
        delButton2 = findViewById(R.id.btn_del2);
        delButton3 = findViewById(R.id.btn_del3);
        picImage1.setOnClickListener(this);
        picImage2.setOnClickListener(this);
        picImage3.setOnClickListener(this);
        addPic1Button.setOnClickListener(this);
        addPic2Button.setOnClickListener(this);
        addPic3Button.setOnClickListener(this);
        delButton1.setOnClickListener(this);
        delButton2.setOnClickListener(this);
        delButton3.setOnClickListener(this);
        // Starts each new screen with no pictures, so refreshPictureLayout below shows only the
        // first add slot.
        selectedPaths.clear();

        messageEdit = (EditText) findViewById(R.id.et_message);
        refreshPictureLayout(selectedPaths);
        // Text-only is the default mode.
        selectMode(R.id.btn_only_text);

        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is selected and clickable only while the text is not empty, so
                // clicking it on an empty box does nothing.
                getClearIcon(BatchSendFriendActivity.this).setSelected(!TextUtils.isEmpty(s.toString()));
                getClearIcon(BatchSendFriendActivity.this).setClickable(getClearIcon(BatchSendFriendActivity.this).isSelected());
            }
        });
    }

    /**
     * The help icon on the right shows a dot until tip 59 has been marked as read.
     */
    @Override
    public void setupToolbar() {
        setTitleText("图文群发");
        setLeftImage(R.drawable.btn_back, 0, this);
        setRightImageWithDot(R.drawable.ic_question_white, 0, this, !ShareTips.isQuestionRead(59));
    }

    /**
     * Configures the shared picker instance on every call, because its settings are global. For
     * example, with one picture already chosen the limit becomes 2. The crop frame is 800 by 800
     * and the output is 1000 by 1000.
     */
    public void openImagePicker(Boolean bool) {
        ImagePicker options = ImagePicker.getInstance();
        options.setImageLoader(new PickerImageLoader());
        options.setShowCamera(true);
        options.setCrop(true);
        // Single mode lets the picker crop one picture, so each add click returns at most one
        // image.
        options.setMultiMode(false);
        options.setSaveRectangle(false);
        options.setSelectLimit(3 - selectedPaths.size());
        options.setStyle(CropImageView.Style.RECTANGLE);
        options.setFocusWidth(800);
        options.setFocusHeight(800);
        options.setOutPutX(1000);
        options.setOutPutY(1000);
        Intent intent = new Intent(this, ImageGridActivity.class);
        // Request code 1002 is what onActivityResult matches to route the result to
        // handlePickedImages.
        startActivityForResult(intent, 1002);
    }
    private void onStoragePermissionGranted(Boolean aBoolean) throws Throwable {
        openImagePicker(aBoolean);
    }

    /**
     * Runs the storage permission request, and its callback opens the picker.
     */
    private void requestStoragePermission(View view) {
        ImagePickerUtils.requestPermissions(this, "存储权限", aBoolean -> onStoragePermissionGranted(aBoolean), Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Collects the names of the permission groups not yet granted, leaving the list empty when
     * storage is already allowed. It then shows the dialog, whose button starts the request.
     */
    private void checkPermissions() {
        ArrayList<String> permissionGroupNames = new ArrayList<>();
        RxPermissions permissionChecker = new RxPermissions(this);
        if (!permissionChecker.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionGroupNames.add("存储权限");
        }
        DialogHelper.showPermissionDialog(this, permissionGroupNames, v -> requestStoragePermission(v));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1002:
                // The picker reports picked items with result code 1004 rather than RESULT_OK.
                if (resultCode == 1004) {
                    handlePickedImages(data);
                }
                break;
            // Request 1001 comes from the template page, which returns the chosen text in the
            // "message" extra. The cursor is then moved to the end of that text.
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    String message = data.getStringExtra("message");
                    messageEdit.setText(message);
                    messageEdit.setSelection(message.length());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.leftImg:
                finish();
                break;

            // All three delete buttons share removePicture, which works out the slot from the id.
            case R.id.btn_del1:
            case R.id.btn_del2:
            case R.id.btn_del3:
                removePicture(id);
                break;
            case R.id.iv_1:
                previewPicture(id);
                break;
            case R.id.iv_2:
                previewPicture(id);
                break;
            case R.id.iv_3:
                previewPicture(id);
                break;
            // Any add button goes through the permission check before the picker opens, so the
            // picker is never started directly from here.
            case R.id.btn_add_pic1:
            case R.id.btn_add_pic2:
            case R.id.btn_add_pic3:
                checkPermissions();
                break;
            // The first time the help icon is tapped, tip 59 is marked as read and the dot is
            // removed, and every tap then shows the tip dialog.
            case R.id.rightImg:
                if (!ShareTips.isQuestionRead(59)){
                    ShareTips.markQuestionRead(59);
                    setRightImageWithDot(R.drawable.ic_question_white, 0, this, false);
                }
                ShareTips.showTipDialog(this, 59);
                break;
            case R.id.tv_next:
                goToNextStep();
                break;
            // Tapping the page background hides the soft keyboard.
            case R.id.tw_parent:
                KeyboardUtil.hideKeyboard(this, v);
                break;
            case R.id.btn_only_text:
                selectMode(R.id.btn_only_text);
                break;
            case R.id.btn_text_pic:
                selectMode(R.id.btn_text_pic);
                break;
            case R.id.btn_only_pic:
                selectMode(R.id.btn_only_pic);
                break;
            case R.id.iv_clear:
                messageEdit.setText("");
                break;
            // Opens the template web page for result, so the returned text comes back through
            // onActivityResult under 1001.
            case R.id.tv_msg_templet:
                H5Activity.startForResult(this, R.string.app_hot_new_model, "http://api.example/Home/MessageListTwo", 1001);
                break;
        }
    }

    /**
     * Uses the same slot-to-index mapping as removePicture and opens the full-size image only when
     * the tapped slot holds a path.
     */
    private void previewPicture(int id) {
        int index = -1;
        switch (id){
            case R.id.iv_1:
                index = selectedPaths.size() > 0 ? 0 : -1;
                break;
            case R.id.iv_2:
                index = selectedPaths.size() > 1 ? 1 : -1;
                break;
            case R.id.iv_3:
                index = selectedPaths.size() > 2 ? 2 : -1;
                break;
        }
        if (index >= 0){
            BigImageActivity.start3(this, selectedPaths.get(index), true);
        }
    }
}
