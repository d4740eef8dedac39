/*
 * Runs the phone login screen, with two tabs in a non-swipeable pager: one for a verification code
 * and one for a password. The tab buttons change tabs only through switchTab. login reads the
 * phone and the second field from the fragment at the current position, checks them in a fixed
 * order and calls the matching UserApi method. Both paths end in onPhoneLoginSuccess, which on
 * status 1 saves a UserModel, installs the token, sets RESULT_OK and fetches VIP data before
 * closing. LoginActivity turns that result into its own RESULT_OK through
 * REQUEST_CODE_PASSWORD_LOGIN.
 */
package com.belnetia.wsapp.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnetia.pluginbase.model.UserModel;
import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.PhoneLoginModel;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.widget.NoScrollViewPager;

import app.config.UserPrefs;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.util.PhoneUtils;
import app.api.ResultCallback;
import app.api.UserApi;
import app.config2.AppInitializer;
import app.ui.adapter.MainPagerAdapter;
import app.ui.fragment.LoginCodeFragment;
import app.ui.fragment.LoginPwdFragment;
import e.j.b.j.http.ApiRequest;
import app.picker.NetworkState;
import app.picker.ToastUtils;

public class LoginPasswordActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollViewPager viewPager;
    private MainPagerAdapter pagerAdapter;

    private boolean bind = true;

    /**
     * Pager positions; login acts only when the fragment at the current position has the type
     * these imply, otherwise a tap on btn_login does nothing.
     */
    public static final int TAB_CODE_LOGIN = 0;
    public static final int TAB_PASSWORD_LOGIN = 1;

    public static void start(Activity activity) {
        startWithBind(activity, true);
    }

    public static void startWithBind(Activity activity, boolean bind) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, LoginPasswordActivity.class);
        intent.putExtra("bind", bind);
        // Uses LoginActivity's password request code so LoginActivity.onActivityResult can close
        // itself on RESULT_OK.
        activity.startActivityForResult(intent, LoginActivity.REQUEST_CODE_PASSWORD_LOGIN);
    }

    /**
     * The checks run in this order: empty phone, empty code or password, then phone format; only
     * the first failure is shown. For example, an empty phone with an empty code shows only the
     * phone message.
     */
    private void login() {
        if (!NetworkState.isNetworkAvailable()) {
            ToastUtils.showTextToast("请检查当前网络后重试！");
            return;
        }

        int currentItem = viewPager.getCurrentItem();
        // The fragment at the visible position is fetched from the adapter; the instanceof checks
        // below guard the casts.
        Fragment fragment = pagerAdapter.getItem(currentItem);
        if (currentItem == TAB_CODE_LOGIN && fragment instanceof LoginCodeFragment) {
            LoginCodeFragment codeFragment = (LoginCodeFragment) fragment;
            final String phone = codeFragment.getPhone();
            String code = codeFragment.getCode();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showTextToast("手机号码不能为空");
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.showTextToast("验证码不能为空");
            } else if (!PhoneUtils.isValidPhone(phone)) {
                ToastUtils.showTextToast("请输入正确的手机号码");
            } else {
                trackEvent("LoginActivity_phonelogin");
                showLoading("正在加载中...");
                UserApi.loginByCode(this, phone, code, new ResultCallback<PhoneLoginModel>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showTextToast("登录失败");
                        setLoadingVisible(false);
                    }

                    @Override
                    public void onSuccess(PhoneLoginModel result) {
                        onPhoneLoginSuccess(phone, result);
                    }
                });
            }
        } else if (currentItem == TAB_PASSWORD_LOGIN && fragment instanceof LoginPwdFragment) {
            LoginPwdFragment pwdFragment = (LoginPwdFragment) fragment;
            final String phone = pwdFragment.getPhone();
            String pwd = pwdFragment.getPassword();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showTextToast("手机号码不能为空");
            } else if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showTextToast("密码不能为空");
            } else if (!PhoneUtils.isValidPhone(phone)) {
                ToastUtils.showTextToast("请输入正确的手机号码");
            } else {
                trackEvent("LoginActivity_phonelogin");
                showLoading("正在加载中...");
                UserApi.loginByPassword(LoginPasswordActivity.this, phone, pwd, new ResultCallback<PhoneLoginModel>() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showTextToast("登录失败");
                        setLoadingVisible(false);
                    }

                    @Override
                    public void onSuccess(PhoneLoginModel result) {
                        onPhoneLoginSuccess(phone, result);
                    }
                });
            }
        }
    }

    @Override
    public void setupToolbar() {
        setTitleText("登录");
        setLeftImage(R.drawable.btn_back, 0, this::onBackPressedClick);
    }

    private void onBackPressedClick(View v) {
        onBackClick(v);
    }

    public void onBackClick(View v) {
        finish();
    }

    public void onLoginSuccess(UserModel rect) {
        ToastUtils.showTextToast("登录成功！");
        AppInitializer.postNotifyVipData();
        setLoadingVisible(false);
        finish();
    }

    /**
     * Status 1 counts as success; any other status shows the server's message and leaves the
     * screen open.
     */
    public void onPhoneLoginSuccess(String phone, PhoneLoginModel loginRect) {
        if (loginRect.getStatus() == 1) {
            UserModel userModel = new UserModel();
            userModel.token = loginRect.getToken();
            userModel.userId = loginRect.getUserUnionId();
            userModel.avatar = loginRect.getUserHead();
            userModel.mobile = phone;
            // A blank nickname falls back to the phone number, which has already passed the
            // non-empty check in login.
            if (TextUtils.isEmpty(loginRect.getNickName()))
                userModel.userName = phone;
            else
                userModel.userName = loginRect.getNickName();
            userModel.province = loginRect.getProvince();
            userModel.city = loginRect.getCity();
            // Set to true because the login itself used this phone number.
            userModel.isBindPhone = true;
            userModel.isValidation = loginRect.getIsValidateUser();
            UserPrefs.saveUser(this, userModel);
            ApiRequest.setToken(userModel.token);
            AppInitializer.postUserDataUpdate();
            // RESULT_OK is set before the VIP request, and both VIP outcomes call onLoginSuccess,
            // so login completes even when VIP data fails to load.
            setResult(Activity.RESULT_OK);
            UserApi.getVipData(this, new ResultCallback<VipDataRect>() {
                @Override
                public void onError(Throwable e) {
                    onLoginSuccess(userModel);
                }

                @Override
                public void onSuccess(VipDataRect result) {
                    onLoginSuccess(userModel);
                }
            });
        } else {
            setLoadingVisible(false);
            ToastUtils.showTextToast(loginRect.getMessage());
        }
    }

    /**
     * Moves the pager and restyles both tabs: the selected one gets #4974f5 text and a visible
     * indicator, the other gets #AAAAAA and INVISIBLE, which keeps the indicator's layout space.
     */
    public void switchTab(int tab) {
        viewPager.setCurrentItem(tab);
        ((TextView) findViewById(R.id.btn_code_login_txt)).setTextColor(Color.parseColor(tab == TAB_CODE_LOGIN ? "#4974f5" : "#AAAAAA"));
        findViewById(R.id.btn_code_login_index).setVisibility((tab == TAB_CODE_LOGIN) ? View.VISIBLE : View.INVISIBLE);
        ((TextView) findViewById(R.id.btn_password_login_txt)).setTextColor(Color.parseColor(tab == TAB_PASSWORD_LOGIN ? "#4974f5" : "#AAAAAA"));
        findViewById(R.id.btn_password_login_index).setVisibility((tab == TAB_PASSWORD_LOGIN) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Repeated quick taps are dropped, so one login request is sent per tap burst.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_code_login:
                switchTab(TAB_CODE_LOGIN);
                return;
            case R.id.btn_password_login:
                switchTab(TAB_PASSWORD_LOGIN);
                return;
            case R.id.btn_login:
                if (NetworkState.isNetworkAvailable()) {
                    login();
                } else {
                    ToastUtils.showTextToast("网络异常，请检查网络！");
                }
                return;
            // Tapping the background hides the soft keyboard.
            case R.id.root_password:
                ContextUtils.hideKeyboard(this, v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password);
        Intent intent = getIntent();
        if (intent != null) {
            bind = intent.getBooleanExtra("bind", true);
        }
        viewPager = findViewById(R.id.login_view_pager);
        // Swiping is turned off so the page changes only through switchTab, which keeps the tab
        // labels and the pager in step.
        viewPager.setNoScroll(true);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Starts on the code tab so the labels match the pager's first page.
        switchTab(0);
    }
}
