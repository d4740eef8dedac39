/*
 * Builds the message-editing panel for a bulk-send screen. The constructor maps the title to one
 * of three modes and inflates the layout, and refreshView then shows or hides the text, picture
 * and template sections by mode. Tapping the picture area asks for storage permission and then
 * opens the system image picker, while the template row opens H5Activity; both start activities
 * for result with mode as the request code. The host activity must forward results to
 * onActivityResult, which either fills the text from a returned "message" extra or stores a picked
 * image path. Callers read the outcome through getTextEdit and getPicPath.
 */
package com.belnetia.wsapp.ui.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.H5Activity;

import app.util.AppUtils;
import app.config2.ImageUtils;
import app.config2.ImagePickerUtils;
import app.picker.DensityUtil;
import app.picker.ToastUtils;
import app.image.ImageLoader;

import java.io.File;

public class SendEditLayout extends LinearLayout implements View.OnClickListener {
    /**
     * The mode constants double as the request code passed to startActivityForResult, so the host
     * can route a result back to this panel by the code it receives.
     */
    public static final int MODE_ARTICLE  = 1;
    public static final int MODE_PICTURE = 2;
    public static final int MODE_OTHER = 3;
    private final String title;

    private final int mode;

    private final Context context;

    private final EditText contentEdit;
    private final ImageView deleteButton;

    private final ImageView picView;
    private final RelativeLayout editLayout;
    private final RelativeLayout templateLayout;
    private final RelativeLayout picLayout;
    private final TextView addPicText;
    /**
     * Set only after a picked file exists and decodes, and reset to null when a pick fails. A
     * returned template message leaves it unchanged.
     */
    private String picPath;

    public SendEditLayout(Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
        // Mode must be set before refreshView runs, because refreshView branches on it.
        mode = getModeFromTitle(title);
        LayoutInflater.from(context).inflate(R.layout.layout_qf_edit, this, true);
        // Views can only be found once the layout has been inflated
        contentEdit = findViewById(R.id.et_content);
        deleteButton = findViewById(R.id.iv_delete);
        picView = findViewById(R.id.iv_pic);
        editLayout = findViewById(R.id.rl_edit);
        templateLayout = findViewById(R.id.rl_moban);
        picLayout = findViewById(R.id.rl_pic);
        addPicText = findViewById(R.id.tv_add_pic);
        picView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addPicText.setOnClickListener(this);
        templateLayout.setOnClickListener(this);
        refreshView();

        // The delete icon swaps between two drawables depending on whether the field holds any
        // text, including text that refreshView or onActivityResult sets in code.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(contentEdit.getText().toString().length() > 0){
                    deleteButton.setImageResource(R.mipmap.ic_group_clear2);
                }else {
                    deleteButton.setImageResource(R.mipmap.ic_group_clear);
                }
            }
        });
    }


    /**
     * Any title not listed falls to MODE_OTHER. A null title would throw NullPointerException from
     * the string switch.
     */
    private int getModeFromTitle(String title) {
        switch (title) {
            case "图文并发":
            case "群发文章":
            case "群发公众号":
            case "只群发文字":
                return MODE_ARTICLE;
            case "只群发图片":
                return MODE_PICTURE;
        }
        return MODE_OTHER;
    }

    /**
     * Bridges the permission callback, whose lambda is allowed to throw, to openImagePicker.
     */
    private void onPermissionResult(Boolean  bool) throws Throwable{
        openImagePicker(bool);
    }

    /**
     * context must be an Activity, since it is cast both here and later for
     * startActivityForResult.
     */
    private void requestStoragePermission() {
        ImagePickerUtils.requestPermissions(
                (Activity) context, "存储权限", bool -> onPermissionResult(bool),
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    private void openImagePicker(Boolean  bool) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) context).startActivityForResult(intent, mode);
    }

    /**
     * Mode decides section visibility first. Then the two recommendation titles overwrite the
     * text, move the cursor to the end and hide the template row that MODE_ARTICLE had shown. Any
     * other title clears the text, so calling this again discards whatever the user typed.
     */
    public void refreshView() {
        if (mode == MODE_ARTICLE) {
            editLayout.setVisibility(VISIBLE);
            picLayout.setVisibility(VISIBLE);
            templateLayout.setVisibility(View.VISIBLE);
        } else if (mode == MODE_PICTURE) {
            editLayout.setVisibility(GONE);
            picLayout.setVisibility(VISIBLE);
            templateLayout.setVisibility(GONE);
        } else if (mode == MODE_OTHER) {
            editLayout.setVisibility(VISIBLE);
            templateLayout.setVisibility(VISIBLE);
            picLayout.setVisibility(GONE);
        }
        if(title.equals("群发文章")){
            contentEdit.setText("这篇文章写的不错，推荐给你");
            contentEdit.setSelection(contentEdit.getText().length());
            deleteButton.setImageResource(R.mipmap.ic_group_clear2);
            templateLayout.setVisibility(GONE);
        }else if(title.equals("群发公众号")){
            contentEdit.setText("这个公众号非常不错，推荐给你");
            contentEdit.setSelection(contentEdit.getText().length());
            deleteButton.setImageResource(R.mipmap.ic_group_clear2);
            templateLayout.setVisibility(GONE);
        }else {
            contentEdit.setText("");
            deleteButton.setImageResource(R.mipmap.ic_group_clear);
        }
    }

    /**
     * requestCode is not consulted, so the kind of result is inferred from the intent. A non-empty
     * "message" extra wins and returns early, so a template reply never touches the picture.
     * Otherwise the data URI is resolved to a file path.
     */
    public void onActivityResult(int requestCode, Intent data) {
        if (null != data) {
            String text = data.getStringExtra("message");
            if (!TextUtils.isEmpty(text)) {
                contentEdit.setText(text);
                contentEdit.setSelection(text.length());
                return;
            }
            String path = AppUtils.getRealPathFromUri(context, data.getData());
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // The full bitmap is loaded only to confirm that the file decodes, and is then
            // recycled. The thumbnail shown is a separate decode sampled toward a 120dp square.
            Bitmap bitmap = ImageLoader.with(context).loadBitmap(new File(path));
            if (new File(path).exists() && null != bitmap) {
                bitmap.recycle();
                picPath = path;
                addPicText.setVisibility(GONE);
                picView.setVisibility(VISIBLE);
                picView.setImageBitmap(ImageUtils.decodeSampledBitmap(picPath, DensityUtil.dp2px(120f), DensityUtil.dp2px(120f)));
            } else {
                ToastUtils.showTextToast("图片已被损坏，请重新选择！");
                picPath = null;
            }
        }
    }

    public String getPicPath() {
        return picPath;
    }

    public String getTextEdit(){
        // The text is trimmed, so whitespace-only input returns an empty string.
        return contentEdit.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                contentEdit.setText("");
                break;
            // Both the thumbnail and the add-picture text start a new pick, so tapping an existing
            // picture replaces it.
            case R.id.iv_pic:
            case R.id.tv_add_pic:
                requestStoragePermission();
                break;
            case R.id.rl_moban:
                // Template selection reuses mode as the request code. The chosen template comes
                // back as the "message" extra that onActivityResult handles.
                H5Activity.startForResult((Activity) context,R.string.app_hot_new_model,"http://templates.example/Home/MessageListTwo",mode);
                break;
        }
    }
}
