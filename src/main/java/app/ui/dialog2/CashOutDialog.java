/*
 * Collects an account entered twice, pre-filled from the given account, and passes it to
 * CashOutCallback once both entries match. The constructor sets the title, the content layout and
 * a single right button through the BaseDialog setters. BaseDialog.onCreate then inflates that
 * layout and calls onCreateContent, which binds the two inputs that submit later reads.
 */
package app.ui.dialog2;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.wsapp.R;

import app.util.AppUtils;
import app.util.ContextUtils;

public class CashOutDialog extends BaseDialog {

    private static final String TAG = CashOutDialog.class.getSimpleName();
    private final Context context;
    private EditText alipayInput;
    private EditText alipayConfirmInput;
    private CashOutCallback callback;
    private String alipayAccount;

    public CashOutDialog(@NonNull Context context, String alipayAccount, CashOutCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.alipayAccount = alipayAccount;
        setTitleText("提现申请");
        setContentLayout(R.layout.dialog_cashout);
        // The button never dismisses the dialog itself; onConfirm receives the dialog and decides
        // whether to close it.
        setRightButtonText("下一步", -1, this::onNextClick);
    }

    private void onNextClick(View v) {
        submit(v);
    }

    @Override
    public void onCreateContent(View container) {
        // The inputs are found through the dialog rather than the container argument; this works
        // because BaseDialog adds the inflated view before calling this hook.
        this.alipayInput = (EditText) findViewById(R.id.input_alipay);
        this.alipayConfirmInput = (EditText) findViewById(R.id.input_alipay2);
        if (!TextUtils.isEmpty(this.alipayAccount)) {
            this.alipayInput.setText(this.alipayAccount);
            this.alipayConfirmInput.setText(this.alipayAccount);
        }
    }

    @Override
    public void cancel() {
        // The keyboard is hidden before super.cancel, while the input is still attached to the
        // window.
        ContextUtils.hideKeyboard(getContext(), this.alipayInput);
        super.cancel();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ALog.e(TAG, "onDetachedFromWindow");
    }

    public void submit(View view) {
        // Both entries are trimmed, so " abc " and "abc" count as equal. The checks run in order
        // and only the first failing one shows a toast.
        String alipay = this.alipayInput.getText().toString().trim();
        String alipay2 = this.alipayConfirmInput.getText().toString().trim();
        if (TextUtils.isEmpty(alipay)) {
            AppUtils.showToast(this.context, "请输入支付宝账号！");
        } else if (TextUtils.isEmpty(alipay2)) {
            AppUtils.showToast(this.context, "请再次输入支付宝账号！");
        } else if (!TextUtils.equals(alipay, alipay2)) {
            AppUtils.showToast(this.context, "两次输入的账号不一致，请重新填写！");
        } else if (this.callback != null) {
            this.callback.onConfirm(this, alipay);
        }
    }

    public static interface CashOutCallback {
        void onConfirm(Dialog dialog, String account);
    }
}
