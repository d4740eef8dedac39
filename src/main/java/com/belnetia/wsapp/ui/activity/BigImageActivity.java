/*
 * Shows one image full screen, loaded either from a remote URL or from a local file path, both
 * passed as intent extras by start3. start3 checks the path before launching. A single tap closes
 * the screen and a double tap toggles the zoom between 1x and 2x. A long press on a remote image
 * offers a dialog that downloads it into FileUtils.DOWNLOAD_DIR. Saving runs through
 * onSaveLocalConfirmed, saveAndDismiss and saveImage. saveImage shows a loading indicator, and
 * both overridden download callbacks hide it again.
 */
package com.belnetia.wsapp.ui.activity;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.belnetia.wsapp.R;

import com.bumptech.glide.Glide;
import app.util.FileUtils;
import app.ui.dialog2.DialogBuilder;
import app.config2.MediaUtils;
import app.api.FileDownloadCallback;
import app.api.UserApi;
import app.picker.ToastUtils;
import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * 大图展示Activity
 */
public class BigImageActivity extends BaseActivity {
    /**
     * 初始化ImageView
     */
    private void initImageView() {
        // For a local image this extra is a file system path, not a URL; isLocalPath decides how
        // it is read below and whether saving is offered.
        String url = getIntent().getStringExtra("url");
        boolean isLocalPath = getIntent().getBooleanExtra("isLocalPath", false);
        PhotoView photoView = findViewById(R.id.img_big);
        // The listener takes over the tap gestures, so zooming on double tap has to be done by
        // hand in onDoubleTap.
        photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onBackClick(photoView);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1x is reset to 1x; otherwise it zooms to 2x around the tapped
                // point. For example, scale 1.0 goes to 2.0, and a second double tap returns it to
                // 1.0. A pinch to 1.5 followed by a double tap also returns it to 1.0.
                if (photoView.getScale() > 1.0f) {
                    photoView.setScale(1.0f, true);
                } else {
                    photoView.setScale(2.0f, e.getX(), e.getY(), true);
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // Returning true consumes the rest of the double-tap gesture, so the two taps are
                // not also handled as separate single taps.
                return true;
            }
        });
        // The long press is always reported as consumed, because showSaveDialog returns true even
        // for local images, where no dialog appears.
        photoView.setOnLongClickListener(v -> onImageLongClick(isLocalPath, url, v));
        // A remote image is loaded from the URL string. A local one is wrapped in a File so Glide
        // reads it from disk.
        if (!isLocalPath) {
            Glide.with(this).load(url).into(photoView);
        } else {
            Glide.with(this).load(new File(url)).into(photoView);
        }
    }

    @Override
    public void setupToolbar() {
        setTitleText(getString(R.string.picture));
        // The back arrow finishes the activity through onBackClick and closeSelf.
        setLeftImage(R.drawable.btn_back, 0, this::onBackClick);
        // Hides the right toolbar image; this screen has no right-hand action.
        setRightImage(0, View.GONE, null);
    }

    private void onBackClick(View view) {
        closeSelf(view);
    }

    private boolean onImageLongClick(boolean isLocalPath, String url, View view) {
        return showSaveDialog(isLocalPath, url, view);
    }

    private void onSaveLocalConfirmed(String url, DialogBuilder dialog) {
        saveAndDismiss(url, dialog);
    }

    /**
     * 启动入口static方法
     */
    public static final void start3(@NonNull Activity activity, String url, boolean isLocalPath) {
        // A null or empty url only shows a toast. A local path must exist on disk before
        // launching, while a remote URL is launched without any check.
        if (!TextUtils.isEmpty(url)) {
            if (isLocalPath) {
                if (new File(url).exists()) {
                    Intent intent = new Intent(activity, BigImageActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("isLocalPath", isLocalPath);
                    activity.startActivity(intent);
                } else ToastUtils.showTextToast("文件不存在！");
            } else {
                Intent intent = new Intent(activity, BigImageActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("isLocalPath", isLocalPath);
                activity.startActivity(intent);
            }
        } else ToastUtils.showTextToast("文件不存在！");
    }

    /**
     * 关闭页面
     */
    public void closeSelf(View view) {
        finish();
    }

    /**
     * 保存图片并且关闭dialog
     */
    public void saveAndDismiss(String url, DialogBuilder dialog) {
        // saveImage only starts an asynchronous download, so the dialog is dismissed right away
        // and does not wait for the result.
        saveImage(url);
        dialog.dismiss();
    }

    /**
     * 保存图片
     */
    private void saveImage(String url) {
        showLoading("保存中……");
        // Downloads the image into FileUtils.DOWNLOAD_DIR; the toasts below report the result
        // asynchronously.
        UserApi.downloadFileSimple(this, url, FileUtils.DOWNLOAD_DIR, new FileDownloadCallback() {
            @Override
            public void onResponse(Response<File> response) {
                super.onResponse(response);
                ToastUtils.showTextToast("保存失败，请稍后重试");
                setLoadingVisible(false);
            }

            @Override
            public void onFile(File file) {
                // The success toast shows only the file name under a fixed folder label, not the
                // full path.
                ToastUtils.showTextToast("保存成功." + "存储位置:wxshang" + File.separator + file.getName());
                MediaUtils.scanFile(hostActivity, file.getAbsolutePath(), 0L);
                // Hides the indicator shown at the start of saveImage once the toast and media
                // scan have been issued.
                setLoadingVisible(false);
            }
        });
    }

    /**
     * 展示保存本地图片Dialog
     *
     * @param isLocalPath 是否是本地路径
     * @param url         图片地址
     * @param view        被点击的view
     * @return 点击事件是否被消费
     */
    public boolean showSaveDialog(boolean isLocalPath, String url, View view) {
        // Only remote images offer saving. For a local path the long press is swallowed without
        // showing anything.
        if (!isLocalPath) {
            // 保存图片到本地
            new DialogBuilder(this).addButton("保存到本地", v -> onSaveLocalConfirmed(url, v)).addButton("取消", v -> {
                v.dismiss();
            }).show();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initImageView, because that method looks up R.id.img_big
        // in it.
        setContentView(R.layout.activity_big_image);
        initImageView();
    }
}
