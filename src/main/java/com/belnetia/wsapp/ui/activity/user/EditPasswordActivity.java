/*
 * Changes the account password by SMS verification. sendVerifyCode validates the phone, requests a
 * code and starts the countdown button on success. resetPassword validates the phone, the code and
 * both password fields, then calls UserApi.resetPassword. Both replies are JSON in which Status 1
 * means success and Message is shown otherwise; a successful reset closes the screen.
 */
package com.belnetia.wsapp.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.widget.CountdownButton;

import app.api.StringCallback;
import app.api.UserApi;
import app.picker.NetworkState;
import app.picker.ToastUtils;
import app.util.DeviceUtils;
import app.util.PhoneUtils;

public class EditPasswordActivity extends BaseActivity {
    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private TextView submitButton;
    public CountdownButton codeButton;
    private EditText codeEdit;

    private void onSendCodeClick(View v) {
        sendVerifyCode(v);
    }

    private void onSubmitClick(View v) {
        resetPassword(v);
    }

    private void onBackClick(View v) {
        finishPage(v);
    }

    @Override
    public void setupToolbar() {
        setTitleText(getString(R.string.edit_password));
        setLeftImage(R.mipmap.ic_back_press, 0, v -> onBackClick(v));
        setRightImage(0, View.GONE, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_edit);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        codeButton = (CountdownButton) findViewById(R.id.btn_count);
        codeButton.setSelectorBtnBg(R.drawable.selector_code_bg);
        codeButton.setSelectorTextColor(R.color.selected_code_color);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_password_again);
        submitButton = (TextView) findViewById(R.id.tv_register);
        codeButton.setOnClickListener((View v) -> onSendCodeClick(v));
        submitButton.setOnClickListener((View v) -> onSubmitClick(v));
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode(View view) {
        // The network is checked first, before the phone field is read.
        if(!NetworkState.isConnected()){
            ToastUtils.showResToast(R.string.tip_ensure_network);
            return;
        }
        final String phone = phoneEdit.getText().toString().trim();

        // An empty phone and a badly formatted phone get different toasts;
        // PhoneUtils.isPhoneNumber decides the format.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showTextToast("请先填写手机号");
            return;
        } else if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtils.showTextToast("请输入正确格式的手机号码");
            return;
        }
        // The indicator is shown before the request and hidden in both callbacks.
        setLoadingVisible(true);
        // The 2 is forwarded to sendSmsCode unchanged; BindPhoneActivity passes 1 to the same
        // call.
        UserApi.sendSmsCode( this,phone, 2, new StringCallback() {
            @Override
            public void onError(Throwable throwable) {
                setLoadingVisible(false);
                ToastUtils.showTextToast("发送验证码失败");
            }

            @Override
            public void onSuccess(String s) {
                setLoadingVisible(false);
                try {
                    JSONObject json = JSON.parseObject(s);
                    // A missing Status unboxes null and throws, landing in the catch just as
                    // unparseable text does.
                    if (json.getInteger("Status") == 1) {
                        codeButton.startCountdown();
                        ToastUtils.showTextToast("验证码已发送！");
                    } else {
                        ToastUtils.showTextToast(json.getString("Message"));
                    }
                } catch (Exception e) {
                    ToastUtils.showTextToast("发送验证码失败，请稍后重试！");
                }
            }
        });

    }


    /**
     * 修改密码
     */
    public void resetPassword(View view) {
        // A tap that isFastClick flags returns before any validation, so a rapid double tap sends
        // at most one request.
        if(DeviceUtils.isFastClick()) return;
        final String phone = phoneEdit.getText().toString().trim();
        final String code = codeEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        final String passwordAgain = confirmPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showTextToast("手机号码不能为空");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showTextToast("验证码不能为空");
            return;
        }
        // For example, "abc12" is five characters after trimming and gets the at-least-6 toast,
        // while "abc123" passes.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showTextToast("密码不能为空");
            return;
        } else if (password.length() < 6) {
            ToastUtils.showTextToast("密码至少要6位数");
            return;
        }

        // Both fields are trimmed before comparing, so " abc123" and "abc123" count as matching.
        if (TextUtils.isEmpty(passwordAgain)) {
            ToastUtils.showTextToast("第二次输入密码不能为空");
            return;
        } else if (!TextUtils.equals(password, passwordAgain)) {
            ToastUtils.showTextToast("两次输入密码不一致");
            return;
        }
        // The network is checked last here, after all the field checks, unlike sendVerifyCode,
        // which checks it first.
        if(!NetworkState.isConnected()){
            ToastUtils.showResToast(R.string.tip_ensure_network);
            return;
        }
        this.showLoading("正在加载中...");
        // Arguments go as phone, code, password, while UserApi.changePasswordBySms takes phone, password,
        // code.
        UserApi.resetPassword( this,phone, code, password,new StringCallback() {
            @Override
            public void onError(Throwable throwable) {
                setLoadingVisible(false);
                ToastUtils.showTextToast("密码修改失败");
            }

            @Override
            public void onSuccess(String s) {
                setLoadingVisible(false);
                // An empty body is reported as a failure without being parsed.
                if(TextUtils.isEmpty(s)){
                    ToastUtils.showTextToast("密码修改失败");
                }else{
                    try{
                        JSONObject json = JSON.parseObject(s);
                        // Unboxing into an int means a reply without Status throws and shows the
                        // failure toast from the catch.
                        int stat = json.getInteger("Status");
                        String msg = json.getString("Message");
                        if (stat == 1) {
                            ToastUtils.showTextToast("密码修改成功");
                            finish();
                        } else {
                            ToastUtils.showTextToast(msg);
                        }
                    }catch (Exception e){
                        ToastUtils.showTextToast("密码修改失败");
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * This is bound to the toolbar back arrow and only finishes, so anything typed into the fields
     * is discarded.
     */
    public void finishPage(View v) {
        finish();
    }

}
