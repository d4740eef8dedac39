/*
 * Signs a user in with phone number and password and reports success to the screen that opened it.
 * Callers launch it through startForLogin, which waits for a result under request code 9191.
 * onClick sends taps to login, the forgot-password screen, registration or keyboard hiding. login
 * checks input locally, then calls UserApi.loginByPassword; on status 1 it stores a UserModel
 * through UserPrefs, sets the request token, sets RESULT_OK and finishes. A successful
 * registration started from here is passed up as RESULT_OK in the same way.
 */
package com.belnetia.wsapp.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.config.UserPrefs;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.util.PhoneUtils;
import app.api.ResultCallback;
import app.api.UserApi;
import e.j.b.j.http.ApiRequest;
import app.config2.AppInitializer;
import app.picker.NetworkState;
import app.picker.ToastUtils;

import com.belnetia.pluginbase.model.UserModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.PhoneLoginModel;
import com.belnetia.wsapp.ui.activity.BaseActivity;

public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used by the login callback as the context for
     * UserPrefs.saveUser; it is null until then.
     */
    private LoginPhoneActivity self = null;
    private EditText etPhone, etPassword;
    private TextView tvLogin, tvForget;

    public static void startForLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginPhoneActivity.class);
        activity.startActivityForResult(intent, 9191);
    }

    @Override
    public void setupToolbar() {
        setTitleText("手机号登录");
        setLeftImage(R.drawable.btn_back, 0, this);
    }

    /**
     * Every clickable view registers this activity as its listener, so all taps go through onClick
     * and its fast-click guard.
     */
    private void initViews() {
        tvForget = findViewById(R.id.btn_forget);
        tvLogin = findViewById(R.id.btn_login);
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);

        // 下划线
        tvForget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        tvForget.setOnClickListener(this);
        tvLogin.setOnClickListener(this);

        // register link
        findViewById(R.id.btn_goto_register).setOnClickListener(this);
        // keyboard
        findViewById(R.id.login_phone_container).setOnClickListener(this);
    }

    /**
     * Checks run in order and only the first failure is shown: network, empty phone, empty
     * password, then phone format. Input is trimmed first, so a password of only spaces counts as
     * empty; with both fields blank only the phone-empty toast appears.
     */
    private void login() {
        if (!NetworkState.isAvailable()) {
            ToastUtils.showTextToast("请检查当前网络后重试！");
            return;
        }
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showTextToast("手机号码不能为空");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showTextToast("密码不能为空");
        } else if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtils.showTextToast("请输入正确的手机号码");
        } else {
            trackEvent("LoginActivity_phonelogin");
            showLoading("正在加载中...");
            // Loading is shown just before the request, and both callbacks hide it, whether the
            // login succeeds or not.
            UserApi.loginByPassword(this, phone, password, new ResultCallback<PhoneLoginModel>() {
                @Override
                public void onError(Throwable t) {
                    ToastUtils.showTextToast("登录失败");
                    setLoadingVisible(false);
                }

                @Override
                public void onSuccess(PhoneLoginModel result) {
                    setLoadingVisible(false);
                    // Only status 1 signs the user in; any other status shows the server's message
                    // and leaves the screen open for another try.
                    if (result.getStatus() == 1) {
                        UserModel user = new UserModel();
                        user.token = result.getToken();
                        user.userId = result.getUserUnionId();
                        user.avatar = result.getUserHead();
                        user.mobile = phone;
                        // A null or empty nickname falls back to the trimmed phone number as the
                        // display name.
                        if (TextUtils.isEmpty(result.getNickName())) {
                            user.userName = phone;
                        } else {
                            user.userName = result.getNickName();
                        }
                        user.province = result.getProvince();
                        user.city = result.getCity();
                        user.isBindPhone = true;
                        user.isValidation = result.getIsValidateUser();
                        // The user is stored and the request token set before RESULT_OK, the
                        // update posts and finish, so the token is already in place when the
                        // update notices go out.
                        UserPrefs.saveUser(self, user);
                        ApiRequest.setToken(user.token);
                        setResult(RESULT_OK);
                        ToastUtils.showTextToast("登录成功！");
                        AppInitializer.postNotifyVipData();
                        AppInitializer.postUserDataUpdate();
                        AppInitializer.postButtonListUpdate();
                        finish();
                    } else {
                        ToastUtils.showTextToast(result.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result under startForLogin's own request code closes this screen without setting a
        // result of its own.
        if (requestCode == 9191 && resultCode == RESULT_OK) {
            finish();
        }
        // The registration screen answers REQUEST_CODE. A successful registration is passed up as RESULT_OK, so
        // the caller treats it as a login.
        if (requestCode == RegisterPhoneActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The fast-click guard covers every button here, back arrow included; a tap it rejects is
        // dropped with no feedback.
        if (DeviceUtils.isFastClick()) return;
        switch (v.getId()) {
            // leftImg is the toolbar back image that setupToolbar wires to this listener.
            case R.id.leftImg:
                finish();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_forget:
                // Forget password
                ContextUtils.startActivity(this, EditPasswordActivity.class);
                break;
            case R.id.btn_goto_register:
                // The outcome comes back in onActivityResult, which forwards a successful
                // registration as this screen's result.
                startActivityForResult(new Intent(this, RegisterPhoneActivity.class), RegisterPhoneActivity.REQUEST_CODE);
                break;
            case R.id.login_phone_container:
                ContextUtils.hideKeyboard(this, v);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        // Assigned before initViews, so it is set before any click can start a login.
        self = this;
        initViews();
    }
}
