/*
 * Asks for a WeChat ID and pre-fills the field with the value PrefsHelper last stored. Confirm
 * rejects blank input with a toast. Otherwise it saves the trimmed text, hands the input to the
 * callback and dismisses the dialog. Cancelling the dialog hides the soft keyboard first.
 */
package app.ui.dialog2;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.widget.NoEmojiEditText;

import app.picker.ToastUtils;
import app.util.ContextUtils;
import app.util.PrefsHelper;

/**
 * 微信号输入弹框
 */
public class WxidInputDialog extends BaseDialog {
    private WxidCallback callback;
    private final Context context;
    public NoEmojiEditText wxidEditText;

    public WxidInputDialog(@NonNull Context context, WxidCallback listener) {
        super(context);
        this.context = context;
        this.callback = listener;
        this.setTitleText("群发名片");
        super.setRightButtonText("确定", -1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1 校验微信号
                String myText = wxidEditText.getText().toString();
                // Input that is only whitespace counts as empty, and the dialog stays open so the
                // user can correct it.
                if (TextUtils.isEmpty(myText.trim())) {
                    ToastUtils.showTextToast("微信号不能为空");
                } else {
                    // 2 保存微信号
                    PrefsHelper.saveSendMsgCardWxid(context, myText.trim());
                    // The callback receives the text untrimmed while the stored copy is trimmed.
                    // For example, " abc " is saved as "abc" but passed on as " abc ".
                    callback.onWxidConfirmed(WxidInputDialog.this, myText);
                    dismiss();
                }
            }
        });
        this.setLeftButtonText("取消", -1, (view) -> {
            onCancelClick(view);
        });
        this.setContentLayout(R.layout.dlg_wxid_input);
    }

    private void onCancelClick(View view) {
        this.dismiss();
    }

    @Override
    public void onCreateContent(View rootView) {
        wxidEditText = (NoEmojiEditText) findViewById(R.id.et_wxid);
        // 设置微信号
        String wxid = PrefsHelper.getSendMsgCardWxid(this.context);
        // The field starts with the last saved ID, so confirming without editing sends that ID
        // again.
        wxidEditText.setText(wxid);
    }

    @Override
    public void cancel() {
        // Only paths that go through cancel() hide the keyboard here. Both buttons call dismiss()
        // directly.
        ContextUtils.hideKeyboard(getContext(), wxidEditText);
        super.cancel();
    }

    public interface WxidCallback {
        /**
         * 微信号确认回调
         */
        void onWxidConfirmed(Dialog dialog, String weichatId);
    }
}
