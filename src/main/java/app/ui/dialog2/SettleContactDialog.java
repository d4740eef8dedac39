/*
 * Shows contact details taken from ProductModel: an intro line, a phone or WeChat line, and
 * optionally a WeChat QR image. When a QR URL exists, the add-WeChat button asks for storage
 * permission and downloads the image into the gallery; without one, it runs an environment check.
 * In both paths the dialog is dismissed from the check's callback. isTop picks the intro text.
 * Contact strings of the form label:value are split into a label view and a value view.
 */
package app.ui.dialog2;

import androidx.annotation.NonNull;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.ProductModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseActivity;

import app.util.DeviceUtils;
import app.util.AppUtils;
import app.ellevan.SdkInit;
import app.config2.ImageLoader;
import app.config2.MediaUtils;
import app.picker.NetworkState;
import app.picker.ToastUtils;
import app.engine.RunningStateListener;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;

public class SettleContactDialog extends Dialog implements View.OnClickListener {

    public FragmentActivity activity;
    /**
     * When true, the intro is a fixed promotion sentence containing the app name; otherwise it is
     * ProductModel's content.
     */
    private boolean isTop;
    private String wechatQrUrl;
    private String phone1;
    private String phone2;
    private String wechat;
    /**
     * Holds the label part of a label:value contact and is hidden when the string has no colon.
     */
    private View contactContainer;
    private TextView contactName;
    private View phoneContainer;
    private View wechatContainer;
    private ImageView qrImage;
    private View qrTip;
    private TextView wechatText;
    private TextView phoneText;

    /**
     * isTop is read later in onCreate and onAddWechat.
     */
    public SettleContactDialog(@NonNull FragmentActivity activity, boolean isTop) {
        super(activity, R.style.TransparentDialog);
        this.activity = activity;
        this.isTop = isTop;
    }

    private void dismissOnResult(boolean b) {
        dismiss();
    }

    /**
     * Passes on only the granted flag; when permission is denied, saveQrCode shows a toast and
     * stops.
     */
    private void onPermissionResult(Permission b) throws Throwable {
        saveQrCode(b.granted);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_settled_to);

        TextView contentText = (TextView) findViewById(R.id.tv_content);

        ProductModel productModel = ProductModel.get(getContext());

        if (isTop) {
            contentText.setText(String.format("上%1$s首页获得更多曝光，吸引更多客源，迅速爆粉。", getContext().getString(R.string.app_name)));
        } else {
            contentText.setText(productModel.getContent());
        }

        phone1 = productModel.getPhone1();
        phone2 = productModel.getPhone2();
        wechat = productModel.getWechat();
        wechatQrUrl = productModel.getWechatQrUrl();

        contactContainer = findViewById(R.id.contact_container);
        contactName = findViewById(R.id.tv_contact_name);
        phoneContainer = findViewById(R.id.phone_container);
        phoneText = findViewById(R.id.tv_phone);
        wechatContainer = findViewById(R.id.wechat_container);
        wechatText = findViewById(R.id.tv_wechat);
        qrImage = findViewById(R.id.iv_wechat_qrcode);
        qrTip = findViewById(R.id.tv_wechat_qrcode_tip);

        phoneText.setOnClickListener(this);
        findViewById(R.id.btn_add_phone).setOnClickListener(this);
        findViewById(R.id.btn_copy_wechat).setOnClickListener(this);
        wechatText.setOnClickListener(this);

        findViewById(R.id.iv_close).setOnClickListener(this);

        findViewById(R.id.btn_add_wechat).setOnClickListener(this);

        // Whether a QR URL exists decides the layout: the QR image plus the phone label, or a text
        // line for WeChat or phone.
        if (TextUtils.isEmpty(wechatQrUrl)) {
            showTextContactLayout();
        } else {
            showQrLayout();
        }

        setCancelable(true);
        // Outside touches do not close this dialog, but the back key still does.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();

        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Four fifths of the screen width; for example, 1080 px gives 864 px.
            params.width = AppUtils.screenWidth * 4 / 5;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(params);
        }
    }

    private void showQrLayout() {
        qrImage.setVisibility(View.VISIBLE);
        qrTip.setVisibility(View.VISIBLE);

        ImageLoader.load(wechatQrUrl, qrImage, R.mipmap.banner_invite, 0);

        wechatContainer.setVisibility(View.GONE);

        // phone1 feeds the label view; the phone row is hidden just below, so only its label part
        // can show, centred.
        bindContactLine(phone1, contactContainer, contactName, phoneContainer, phoneText);

        LinearLayout container = (LinearLayout) contactContainer;
        container.setGravity(Gravity.CENTER);

        phoneContainer.setVisibility(View.GONE);
    }

    private void showTextContactLayout() {
        qrImage.setVisibility(View.GONE);
        qrTip.setVisibility(View.GONE);

        // WeChat takes priority: when a WeChat string exists, only it is shown; otherwise phone1
        // is shown if present, else no contact row appears.
        if (TextUtils.isEmpty(wechat)) {
            wechatContainer.setVisibility(View.GONE);

            if (TextUtils.isEmpty(phone1)) {
                phoneContainer.setVisibility(View.GONE);
            } else {
                bindContactLine(phone1, contactContainer, contactName, phoneContainer, phoneText);
            }
        } else {
            phoneContainer.setVisibility(View.GONE);

            bindContactLine(wechat, contactContainer, contactName, wechatContainer, wechatText);
        }
    }

    private String stripPrefix(String s) {
        // Returns "" for null or empty input; otherwise returns the text after the first colon, so
        // "Tel:123" gives "123".
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        int cIdx = s.indexOf(":");
        if (cIdx < 0) {
            cIdx = s.indexOf("：");
        }

        if (cIdx >= 0) {
            s = s.substring(cIdx + 1);
        }

        return s;
    }

    /**
     * Splits s at the first ASCII colon, or, if there is none, at the first full-width colon:
     * "Tel:123" shows "Tel" as the label and "123" as the value. Without a colon, the label
     * container is hidden and the whole string is shown. The target row is made visible in every
     * case; s must not be null.
     */
    private void bindContactLine(String s, View contactContainer, TextView name, View container, TextView text) {
        container.setVisibility(View.VISIBLE);

        int cIdx = s.indexOf(":");
        if (cIdx < 0) {
            cIdx = s.indexOf("：");
        }

        if (cIdx >= 0) {
            contactContainer.setVisibility(View.VISIBLE);
            name.setText(s.substring(0, cIdx));
            text.setText(s.substring(cIdx + 1));
        } else {
            contactContainer.setVisibility(View.GONE);
            text.setText(s);
        }
    }

    public void saveQrCode(Boolean aBoolean) {
        // With permission denied, a toast explains the denial and nothing is downloaded.
        if (!aBoolean) {
            ToastUtils.showTextToast("您已禁止存储权限，无法为您保存二维码！");
            return;
        }
        ((BaseActivity) activity).showNonCancelableLoading("保存中...");
        // A millisecond timestamp gives each download a fresh task tag and file name.
        String fileName = System.currentTimeMillis() + ".jpg";
        DownloadTask saveTask = OkDownload.request(fileName, OkGo.<File>get(wechatQrUrl));
        // The listener is registered before start, so the download's callbacks reach it.
        saveTask.register(new DownloadListener(fileName) {
            @Override
            public void onRemove(Progress app) {

            }

            @Override
            public void onStart(Progress progress) {
            }

            @Override
            public void onError(Progress error) {
                // Clears the loading overlay and reports failure; the dialog stays open.
                try {
                    ((BaseActivity) activity).setLoadingVisible(false);
                    ToastUtils.showTextToast("保存失败");
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onProgress(Progress progress) {
            }

            public void f(boolean isSuccess) {
                dismiss();
            }

            @Override
            public void onFinish(File file, Progress app) {
                try {
                    // Adds the file to the gallery, hides the loading overlay, and then runs the
                    // environment check, whose callback closes the dialog whatever value it
                    // delivers.
                    MediaUtils.addToGallery(activity, file.getAbsolutePath(), 0L);
                    ((BaseActivity) activity).setLoadingVisible(false);

                    SdkInit.checkEnvironment(activity, 10, new RunningStateListener() {
                        @Override
                        public void onRunningChanged(boolean b) {
                            dismiss();
                        }
                    });

                    ALog.d("SSSPlash", "ad onSuccess=" + file.getAbsolutePath());
                } catch (Exception e) {

                }
            }
        }).save();
        saveTask.fileName(fileName);
        saveTask.start();
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps before any action runs.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_add_wechat:
                onAddWechat();
                break;
            case R.id.tv_phone:
                // Copies the displayed value, which after bindContactLine is only the part after
                // the colon.
                String phoneText = this.phoneText.getText().toString();
                DeviceUtils.copyToClipboard(getContext(), phoneText);
                ToastUtils.showTextToast("已复制手机号");
                break;
            case R.id.btn_add_phone:
                // Dials the displayed value, not the raw phone1 string.
                DeviceUtils.dialPhone(getContext(), this.phoneText.getText().toString());
                break;
            case R.id.tv_wechat:
                String wechatText = this.wechatText.getText().toString();
                DeviceUtils.copyToClipboard(getContext(), wechatText);
                ToastUtils.showTextToast("已复制微信号");
                break;
            case R.id.btn_copy_wechat:
                wechatText = this.wechatText.getText().toString();
                // Same copy as tapping the WeChat text, but the toast points the user to WeChat.
                DeviceUtils.copyToClipboard(getContext(), wechatText);
                ToastUtils.showTextToast("已复制微信号，请前往微信添加");
                break;
        }
    }

    private void onAddWechat() {
        // Needs a network connection; when offline, only a toast is shown.
        if (!NetworkState.isConnected()) {
            ToastUtils.showResToast(R.string.tip_ensure_network);
            return;
        }

        String serviceName = String.format("%1$s%2$s", activity.getString(R.string.app_name),
                isTop ? "我要置顶" : "商务合作");

        // Without a QR URL, runs the environment check and closes the dialog when it calls back;
        // with one, requests storage write permission and then saves the QR code.
        if (TextUtils.isEmpty(wechatQrUrl)) {
            SdkInit.checkEnvironment(activity, 10, b -> dismissOnResult(b));
        } else {
            new RxPermissions(activity)
                    .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(b -> onPermissionResult(b));
        }
    }
}
