/*
 * Shows the outcome of a batch watermark save. It reads the JSON path list from the "path" extra,
 * previews the first image with Glide and offers two share buttons. savedPaths is filled once in
 * initViews and is the state both share branches read; a malformed extra leaves it null. The
 * toolbar back arrow and the system back key each reopen WaterMarkActivity with an IMAGE_SAVE_PATH
 * extra, while the toolbar home action only finishes.
 */
package com.belnetia.wsapp.ui.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseActivity;

import app.config.UserPrefs;
import app.config2.MediaShare;
import app.picker.NetworkState;
import app.picker.ToastUtils;
import app.ui.dialog2.DialogHelper;
import app.util.AppConfig;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.ellevan.SdkInit;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class WatermarkResultActivity extends BaseActivity implements View.OnClickListener {
    private ImageView resultImage;
    private TextView shareTextView1, shareTextView2;
    /**
     * Null or empty means nothing is previewed, and both share branches stop without sharing once
     * their earlier checks pass.
     */
    private List<String> savedPaths;
    private TextView resultText;

    @Override
    public void setupToolbar() {
        setTitleText("保存");
        setLeftImage(R.drawable.btn_back, 0, v -> onBackButtonClick(v));
        setRightText(R.color.colorPrimaryText, "首页", 0, v -> onHomeButtonClick(v));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watermask_result);
        initViews();
    }

    private void initViews() {
        resultImage = (ImageView) findViewById(R.id.result_content);
        shareTextView1 = (TextView) findViewById(R.id.wmShare1);
        shareTextView1.setOnClickListener(this);
        shareTextView2 = (TextView) findViewById(R.id.wmShare2);
        shareTextView2.setOnClickListener(this);
        resultText = (TextView) findViewById(R.id.result_text);
        // A malformed extra throws JSONException, which is printed and leaves savedPaths null, so
        // the screen still opens with an empty preview.
        try {
            savedPaths = JSON.parseArray(getIntent().getStringExtra("path"), String.class);
            if (savedPaths != null && savedPaths.size() > 0) {
                Glide.with(this)
                        .load(savedPaths.get(0))
                        .into(resultImage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The caption is replaced only for two or more images; for example, 3 paths give a count
        // of 3. With one image the layout's default text stays.
        if (savedPaths != null && savedPaths.size() > 1) {
            resultText.setText("已保存" + savedPaths.size() + "张图片 分享至");
        }
    }

    private void onBackButtonClick(View v) {
        returnToEditor(v);
    }

    private void onHomeButtonClick(View v) {
        closeResult(v);
    }

    /**
     * The toolbar back arrow passes FileUtils.DOWNLOAD_DIR as the editor's save path, whereas
     * onBackPressed passes a "wxshang" folder under APP_ROOT_DIR. The two back routes therefore
     * reopen the editor with different targets.
     */
    public void returnToEditor(View v) {
        Intent intent = new Intent(this, WaterMarkActivity.class);
        intent.putExtra("IMAGE_SAVE_PATH", FileUtils.DOWNLOAD_DIR);
        startActivity(intent);
        finish();
    }

    public void closeResult(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, WaterMarkActivity.class);
        intent.putExtra("IMAGE_SAVE_PATH", FileUtils.APP_ROOT_DIR + File.separator + "wxshang" + File.separator);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Taps that DeviceUtils.isFastClick flags are dropped before any login or network check
        // runs.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.wmShare1: {
                if (!UserPrefs.hasUserId(this)) {
                    DialogHelper.showLoginDialog(this);
                    // This break leaves the whole switch, so a logged-out user sees only the login
                    // dialog.
                    break;
                }
                if(!NetworkState.isConnected()){
                    ToastUtils.showTextToast(getString(R.string.ensure_network));
                    return;
                }
                if (savedPaths != null && savedPaths.size() > 0) {
                    // The whole list is shared, not just the previewed first image.
                    MediaShare.shareImages(this, savedPaths);
                }
            }
            break;
            case R.id.wmShare2: {
                if (!UserPrefs.hasUserId(this)) {
                    DialogHelper.showLoginDialog(this);
                    break;
                }
                // Here the list is checked before WeChat and the network, so an empty list
                // produces no toast at all.
                if (savedPaths != null && savedPaths.size() > 0) {
                    if(!AppConfig.isWeChatInstalled(this)) {
                        ToastUtils.showTextToast("请先安装官方微信");
                        return;
                    }
                    if(!NetworkState.isConnected()){
                        ToastUtils.showTextToast(getString(R.string.ensure_network));
                        return;
                    }
                    // This is reached only when the user is logged in, the list is non-empty,
                    // WeChat is installed and the network is connected, in that order. The static
                    // onPermissionResult below is passed as the callback.
                    SdkInit.checkEnvironment(this, 27, WatermarkResultActivity::onPermissionResult);
                }
            }
            break;
            default:
        }
    }

    public static void onPermissionResult(boolean success) {
    }
}
