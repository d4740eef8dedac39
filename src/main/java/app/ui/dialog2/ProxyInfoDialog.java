/*
 * Shows a centred card for one proxy item, with its avatar, title, WeChat number and phone number,
 * and hides each contact row and its button when that value is empty. Tapping a number text copies
 * it to the clipboard and shows a toast. The add-WeChat and dial buttons notify the optional
 * listener, report the action through UserApi, and then either run an environment check or dial.
 * Every handler reads the item and the fromShare flag set in the constructor, and fromShare picks
 * which source code the click report sends.
 */
package app.ui.dialog2;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.FanProxyBean;

import app.config.UserPrefs;
import app.ellevan.SdkInit;
import app.config2.ImageLoader;
import app.api.UserApi;
import app.util.AppUtils;
import app.util.DeviceUtils;

public class ProxyInfoDialog extends Dialog {
    private Activity activity;
    private OnProxyInfoClickListener listener;
    private FanProxyBean.FansProxyItemsBean proxyItem;
    /**
     * Chooses the source code passed to reportProxyClick: 5 or 7 when true, 2 or 3 when false.
     */
    private boolean fromShare;

    public ProxyInfoDialog(@NonNull Activity activity, @NonNull FanProxyBean.FansProxyItemsBean proxyItem) {
        this(activity, proxyItem, false);
    }

    public ProxyInfoDialog(@NonNull Activity activity, @NonNull FanProxyBean.FansProxyItemsBean proxyItem, boolean fromShare) {
        super(activity, R.style.TransparentDialog);

        this.activity = activity;
        this.proxyItem = proxyItem;
        this.fromShare = fromShare;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dlg_proxy);

        ImageView logoView = findViewById(R.id.proxy_head);
        ImageLoader.load(proxyItem.getUserHeader(), logoView, R.mipmap.head_defaut, 0);
        TextView nameView = findViewById(R.id.proxy_name);

        // A null or empty title falls back to a fixed placeholder nickname.
        String name = proxyItem.getTitle();
        if (TextUtils.isEmpty(name)) {
            name = "此商家很懒，未设置昵称";
        }
        nameView.setText(name);

        TextView addPhoneBtn = findViewById(R.id.btn_add_phone);
        TextView addWechatBtn = findViewById(R.id.btn_add_wechat);

        addWechatBtn.setOnClickListener(this::onWechatButtonClick);
        addPhoneBtn.setOnClickListener(this::onPhoneButtonClick);

        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);

        TextView proxyWechat = findViewById(R.id.proxy_wechat);
        proxyWechat.setOnClickListener(this::onWechatTextClick);

        // The WeChat button and text are shown or hidden together, so the button does not appear
        // without a number to add.
        if (TextUtils.isEmpty(proxyItem.getWechatNo())) {
            addWechatBtn.setVisibility(View.GONE);
            proxyWechat.setVisibility(View.GONE);
        } else {
            addWechatBtn.setVisibility(View.VISIBLE);
            proxyWechat.setVisibility(View.VISIBLE);

            proxyWechat.setText(String.format("微信号：%1$s", proxyItem.getWechatNo()));
        }

        TextView proxyPhone = findViewById(R.id.proxy_phone);

        proxyPhone.setOnClickListener(this::copyPhoneNumber);

        if (TextUtils.isEmpty(proxyItem.getPhoneNumber())) {
            addPhoneBtn.setVisibility(View.GONE);
            proxyPhone.setVisibility(View.GONE);
        } else {
            addPhoneBtn.setVisibility(View.VISIBLE);
            proxyPhone.setVisibility(View.VISIBLE);

            proxyPhone.setText(String.format("手机号：%1$s", proxyItem.getPhoneNumber()));
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();

        p.gravity = Gravity.CENTER;
        // Leaves a 32dp margin on each side; if dpToPx(32) gives 96, a 1080 px screen yields a
        // width of 888 px.
        p.width = AppUtils.screenWidth - AppUtils.dpToPx(32.0F) * 2;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(p);
    }

    private void onWechatButtonClick(View view) {
        recordAddWechat(view);
    }

    private void onPhoneButtonClick(View view) {
        addByPhone(view);
    }

    private void onCloseClick(View view) {
        closeDialog(view);
    }

    private void onWechatTextClick(View view) {
        copyWechatNo(view);
    }


    // 加微信
    public void recordAddWechat(View v) {
        // The listener runs before any reporting. The per-user report goes out only when a user id
        // is stored, while the click report is sent in every case; the dialog closes only if the
        // environment check later delivers true.
        if (listener != null) {
            listener.onProxyAction();
        }
        if (UserPrefs.hasUserId(activity)) {
            UserApi.reportProxy(activity, proxyItem.getId());
        }
        UserApi.reportProxyClick(activity, proxyItem.getId(), fromShare ? 5 : 2, null);
        SdkInit.checkEnvironment(activity, 10, b -> onConfirmResult(b));
    }

    private void onConfirmResult(boolean b) {
        dismissIfTrue(b);
    }

    /**
     * Closes on true and leaves the dialog open on false.
     */
    public void dismissIfTrue(boolean result) {
        if (result)
            dismiss();
    }

    // 拨打手机号
    public void addByPhone(View v) {
        if (listener != null) {
            listener.onProxyAction();
        }
        // Unlike the WeChat path, the dialog closes right away, before reporting and dialing.
        dismiss();
        if (UserPrefs.hasUserId(activity)) {
            UserApi.reportProxy(activity, proxyItem.getId());
        }
        String number = proxyItem.getPhoneNumber();
        DeviceUtils.dialPhone(getContext(), number);
        UserApi.reportProxyClick(activity, proxyItem.getId(), fromShare ? 7 : 3, null);
    }

    // 微信号已复制
    public void copyWechatNo(View v) {
        String wechatNo = proxyItem.getWechatNo();
        // Copies the raw number, not the prefixed label shown in the text view.
        DeviceUtils.copyToClipboard(activity, wechatNo);
        AppUtils.showToast(activity, "微信号已复制");
    }

    // 取消
    public void closeDialog(View v) {
        dismiss();
    }

    public void copyPhoneNumber(View v) {
        String phoneNumber = proxyItem.getPhoneNumber();
        // Copies the bare phone number rather than the formatted label.
        DeviceUtils.copyToClipboard(activity, phoneNumber);
        AppUtils.showToast(activity, "手机号已复制");
    }

    /**
     * Optional; the handlers skip the call when no listener is set.
     */
    public void setOnProxyInfoListener(OnProxyInfoClickListener listener) {
        this.listener = listener;
    }

    public interface OnProxyInfoClickListener {
        void onProxyAction();
    }
}
