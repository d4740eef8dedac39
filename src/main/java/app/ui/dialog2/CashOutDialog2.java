/*
 * Collects what a withdrawal request needs: the payee name, a phone number and an SMS code, shown
 * beside the withdrawable amount and, when a real name is already known, the stored Alipay
 * account. The constructor sets the buttons, and onCreateContent wires the views. The code button
 * asks the server to send a code to the typed phone. The submit button validates the inputs before
 * handing them to CashOutCallback.onConfirm. Neither submit nor back dismisses the dialog; the
 * callback receives it and decides. The context is cast to BaseActivity for the loading indicator,
 * so it has to be one.
 */
package app.ui.dialog2;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.StatusResponse;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.widget.CountdownButton;

import app.api.ResultCallback;
import app.api.UserApi;
import app.util.AppUtils;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.util.OperatorUtil;
import app.util.PhoneUtils;

import java.math.BigDecimal;

public class CashOutDialog2 extends BaseDialog implements View.OnClickListener {
    private final Context context;
    private CashOutCallback callback;

    private EditText nameInput, phoneInput, codeInput;
    private LinearLayout alipayLayout;
    private TextView nameText, alipayText, cashTitle, cashText;
    private CountdownButton codeButton;

    private String alipayAccount;
    private String realName;
    private BigDecimal cashAmount;
    private String authName;

    public CashOutDialog2(@NonNull Context context, String alipayAccount, String realName, String authName, BigDecimal cashAmount, CashOutCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.alipayAccount = alipayAccount;
        this.realName = realName;
        this.cashAmount = cashAmount;
        this.authName = authName;

        setTitleText("提现申请");
        setContentLayout(R.layout.dialog_cashout2);
        // With a known real name the left button gets empty text instead of 上一步; otherwise it
        // leads through onPrevClick to CashOutCallback.onCancel.
        setLeftButtonText(TextUtils.isEmpty(realName) ? "上一步" : "",-1,this::onPrevClick);
        // The lambda passes the constructor's authName and alipayAccount, the same values held in
        // the fields.
        setRightButtonText("提交申请",-1,(View v) -> onSubmitClick(authName, alipayAccount,v));
    }

    @Override
    public void onCreateContent(View content) {
        nameInput = (EditText) findViewById(R.id.input_name);
        phoneInput = (EditText) findViewById(R.id.input_phone);
        codeInput = (EditText) findViewById(R.id.input_code);
        codeButton = (CountdownButton) findViewById(R.id.btn_code);

        alipayLayout = (LinearLayout) findViewById(R.id.layout_alipay);
        alipayText = (TextView) findViewById(R.id.tv_alipay);
        nameText = (TextView) findViewById(R.id.tv_name);
        cashText = (TextView) findViewById(R.id.tv_cash);
        cashTitle = (TextView)findViewById(R.id.title_cash);
        cashTitle.setText("可提现金额");

        // Without a known real name the user types it and the Alipay row is hidden; with one, the
        // name input is hidden and the stored name and account are displayed.
        if (TextUtils.isEmpty(realName)) {
            alipayLayout.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
        } else {
            nameInput.setVisibility(View.GONE);
            nameText.setText(realName);
            alipayText.setText(alipayAccount);
        }

        // The BigDecimal is printed as is, scale included, so 12.50 shows as "12.50元".
        cashText.setText(cashAmount + "元");
        codeButton.setSelectorBtnBg(R.drawable.selector_red_btn);
        codeButton.setSelectorTextColor(R.color.colorStartText);
        codeButton.setOnClickListener(this);
    }

    @Override
    public void cancel() {
        // Hides the keyboard tied to the name input before the dialog goes away.
        ContextUtils.hideKeyboard(getContext(), nameInput);
        super.cancel();
    }

    @Override
    public void dismiss() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // If nothing has focus, getCurrentFocus returns null; the exception is caught, so
            // super.dismiss still runs.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Taps that DeviceUtils.isFastClick reports as too quick are ignored.
        if (!DeviceUtils.isFastClick()){
            if (view.getId() == R.id.btn_code){
                if (!OperatorUtil.isAvailable(context)) {
                    AppUtils.showToast(context, "请检查当前网络后重试！");
                    return;
                }

                /** 获取手机号 **/
                String phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    AppUtils.showToast(context, "请填写手机号！");
                } else if (!PhoneUtils.isValidPhone(phone)) {
                    AppUtils.showToast(context, "请填写有效的手机号码！");
                } else {
                    /** 发送短信验证码 **/
                    ((BaseActivity)context).showLoading("正在发送验证码");
                    UserApi.checkMobile(context, phone, new ResultCallback<StatusResponse>() {
                        @Override
                        public void onError(Throwable e) {
                            ((BaseActivity)context).setLoadingVisible(false);
                            AppUtils.showToast(context, "获取验证码失败，请稍后重试！");
                        }

                        @Override
                        public void onSuccess(StatusResponse response) {
                            ((BaseActivity)context).setLoadingVisible(false);
                            try {
                                // Status 0 means the server refused; its message is shown and the
                                // countdown does not start, so the user can ask again at once.
                                if (response.getStatus() == 0) {
                                    AppUtils.showToast(context, response.getMessage());
                                } else {
                                    codeButton.startCountdown();
                                    AppUtils.showToast(context, "验证码已发送！");
                                }
                            } catch (Exception e) {
                                // Any exception while reading the response, such as a null
                                // response, ends in the generic failure toast.
                                AppUtils.showToast(context, "获取验证码失败，请稍后重试！");
                            }
                        }
                    });
                }
            }
        }
    }

    private void onPrevClick(View view) {
        goBack(view);
    }

    private void onSubmitClick(String authName, String alipayAccount, View view) {
        submit(authName, alipayAccount,view);
    }

    /**
     * Only notifies the callback; closing the dialog is left to onCancel.
     */
    public void goBack(View view) {
        if (callback != null) {
            callback.onCancel(this);
        }
    }

    public void submit(String authName, String alipayAccount, View view) {
        if (!OperatorUtil.isAvailable(context)) {
            AppUtils.showToast(context, "请检查当前网络后重试！");
            return;
        }

        // With a known real name the name input is ignored, and realName is the value checked
        // against authName.
        String name = TextUtils.isEmpty(realName) ? nameInput.getText().toString().trim() : realName;
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();

        // Checks run in this order, and the first failure shows a toast and stops. The name must
        // equal authName exactly after trimming: with authName "A", typing " A " passes and "a"
        // fails.
        if (TextUtils.isEmpty(name)) {
            AppUtils.showToast(context, "请输入姓名！");
        } else if (!name.equals(authName)) {
            AppUtils.showToast(context, "输入姓名与实名认证姓名不一致，请重新输入！");
        } else if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(context, "请输入手机号码！");
        } else if (!PhoneUtils.isValidPhone(phone)) {
            AppUtils.showToast(context, "请填写有效的手机号码！");
        } else if (TextUtils.isEmpty(code)) {
            // Only the presence of a code is checked here; it is passed to the callback as typed.
            AppUtils.showToast(context, "请输入验证码！");
        } else {
            if (callback != null) {
                callback.onConfirm(this, name, phone, code, alipayAccount);
            }
        }
    }

    /**
     * Receives the outcome; both methods get this dialog so the implementer can dismiss it.
     */
    public interface CashOutCallback {
        void onConfirm(Dialog dialog, String name, String phone, String code, String alipayAccount);

        void onCancel(Dialog dialog);
    }
}
