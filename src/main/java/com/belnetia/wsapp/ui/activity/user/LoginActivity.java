/*
 * Shows the login screen, which offers phone login or WEIXIN authorization. Both paths are allowed
 * only once the agreement checkbox is selected. Phone login goes to LoginPasswordActivity, started
 * for result with REQUEST_CODE_PASSWORD_LOGIN; when it returns RESULT_OK, this screen also closes
 * with RESULT_OK. The WEIXIN path gets platform info through UMShareAPI and sends the returned map
 * to UserApi.loginByWeixin; on status 1 it saves the user, installs the token and fetches VIP data
 * before onLoginSuccess finishes the screen. lastResultState records the last authorization
 * callback so that onResume can clear a loading dialog left up when authorization comes back
 * without a result.
 */
package com.belnetia.wsapp.ui.activity.user;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.LoginRect;
import com.belnetia.pluginbase.model.UserModel;
import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.WxLoginModel;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.activity.H5Activity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.config.UserPrefs;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.PrefsHelper;
import app.util.StatusBarUtils;
import app.api.ResultCallback;
import app.api.UserApi;
import e.j.b.j.http.ApiRequest;
import app.config2.AppInitializer;
import app.picker.NetworkState;
import app.picker.ToastUtils;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

public class LoginActivity extends BaseActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Request code this screen is started with in startWithBind, so the caller can match the
     * RESULT_OK set after a successful login.
     */
    public static final int REQUEST_CODE_LOGIN = 919;
    /**
     * Request code for LoginPasswordActivity; onActivityResult here checks for it before passing
     * every result on to UMShareAPI.
     */
    public static final int REQUEST_CODE_PASSWORD_LOGIN = 9191;

    private ImageView agreementCheck;

    /**
     * Read from the "bind" extra in onCreate and passed on to LoginPasswordActivity; when true, a
     * WEIXIN account without a bound phone is sent to BindPhoneActivity after login.
     */
    private boolean bind = true;

    private LinearLayout agreementLayout;

    /**
     * Name of the last UMAuthListener callback ("onStart", "onComplete", "onError", "onCancel"),
     * or null after resetLoginState; onResume acts only on "onStart".
     */
    private String lastResultState;

    /**
     * Builds the agreement line as one spannable text with two clickable ranges, each opening
     * H5Activity on a URL read from PrefsHelper at click time.
     */
    private void initAgreementViews() {

        StatusBarUtils.setStatusBarDarkMode(this, true, R.color.white);

        agreementLayout = findViewById(R.id.ll_agreement);

        agreementCheck = findViewById(R.id.login_check);
        TextView agreement = findViewById(R.id.login_agreement);

        SpannableStringBuilder sp = new SpannableStringBuilder("同意微商工具大师");
        // Taken before the append so the span covers just the label and its spaces; with the
        // 8-char prefix and the 6-char label, the span is [8, 14).
        int start1 = sp.length();
        sp.append(" 用户协议 ");
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later, such as "和" and the second label,
        // out of this span.
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the page only when DeviceUtils.isFastClick reports false, the same check
                // onClick uses.
                if (!DeviceUtils.isFastClick()) {
                    H5Activity.startWithResId(hostActivity, R.string.agreement, PrefsHelper.getFansProductModel(hostActivity).getAgreementUrl());
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Sets the link color and removes the underline that ClickableSpan draws by
                // default.
                ds.setColor(hostActivity.getResources().getColor(R.color.colorAccent));
                ds.setUnderlineText(false);
            }
        }, start1, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.append("和");
        int start2 = sp.length();
        sp.append(" 隐私政策 ");
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (!DeviceUtils.isFastClick()) {
                    H5Activity.startWithResId(hostActivity, R.string.privacy, PrefsHelper.getFansProductModel(hostActivity).getProtocolUrl());
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(hostActivity.getResources().getColor(R.color.colorAccent));
                ds.setUnderlineText(false);
            }
        }, start2, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setText(sp);
        // Without a LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        agreement.setMovementMethod(new LinkMovementMethod());
    }


    private void onCloseClick(View v) {
        finish();
    }

    public static void start(Activity activity) {
        startWithBind(activity, true);
    }

    public static void startWithBind(Activity activity, boolean bind) {
        // Returns without starting anything when the caller is null, destroyed or finishing.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("bind", bind);
        activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    @Override
    public void setupToolbar() {
        setTitleText("登录");
        setTitleBarBackground(R.color.white);
        setTitleColor(getResources().getColor(R.color.color_222222));
        setLeftImage(R.drawable.btn_close_black, 0, this::onCloseClick);
    }

    @Override
    public void finish() {
        // Set before super.finish so the exit plays bottom_out, pairing with the bottom_in entry
        // set in onCreate.
        overridePendingTransition(0, R.anim.bottom_out);
        super.finish();
    }

    /**
     * Hides the loading dialog and clears lastResultState, so a later onResume does not schedule
     * the reset again.
     */
    public void resetLoginState() {
        setLoadingVisible(false);
        lastResultState = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful phone login in LoginPasswordActivity ends this screen with RESULT_OK too,
        // so the original caller gets a single login result.
        if (requestCode == REQUEST_CODE_PASSWORD_LOGIN && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        ALog.i(TAG, "onActivityResult");
        // Every result is still passed to UMShareAPI, including request codes this class handles,
        // so the authorization round trip can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void onClick(View v) {
        if (DeviceUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // Tapping the box or its surrounding row toggles the same selected state that gates
            // both login buttons.
            case R.id.login_check:
                agreementCheck.setSelected(!agreementCheck.isSelected());
                return;
            case R.id.ll_agreement:
                agreementCheck.setSelected(!agreementCheck.isSelected());
                break;
            case R.id.login_phone: {
                trackEvent("LoginActivity_phonelogin");
                if (agreementCheck.isSelected()) {
                    LoginPasswordActivity.startWithBind(this, bind);
                } else {
                    AppUtils.showToast(this, "请先同意用户协议和隐私政策！");
                }
                break;
            }
            case R.id.login_wx: {
                trackEvent("LoginActivity_wechatlogin");
                if (agreementCheck.isSelected()) {
                    // The com.tencent.mm package is checked before the non-cancelable loading is
                    // shown, so the dialog appears only when authorization can start.
                    if (AppConfig.isPackageInstalled(this, "com.tencent.mm")) {
                        showNonCancelableLoading("登录中...");
                        loginWithWeChat(SHARE_MEDIA.WEIXIN);
                    } else {
                        ToastUtils.showTextToast("请先安装微信客户端！");
                    }
                } else {
                    AppUtils.showToast(this, "请先同意服务协议！");
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the entry animation applies to this launch.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to true, which matches start().
            bind = intent.getBooleanExtra("bind", true);
        }
        initAgreementViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        ALog.i(TAG, "onResume: " + lastResultState);
        // "onStart" means authorization began but has not reported back by the time the user
        // returns here. After 1500 ms, resetLoginState hides the non-cancelable dialog and clears
        // the state.
        if (TextUtils.equals("onStart", lastResultState)) {
            runOnMainThreadDelayed(this::resetLoginState, 1500);
        }
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passes the bundle to UMShareAPI so its state is saved along with this activity's.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    /**
     * Starts WEIXIN authorization. No network, onError and onCancel each hide the loading shown by
     * onClick; a completed authorization leaves the loading up until the server login answers.
     */
    private void loginWithWeChat(SHARE_MEDIA share_media) {
        if (!NetworkState.isNetworkAvailable()) {
            ToastUtils.showTextToast("网络异常，请检查网络！");
            setLoadingVisible(false);
            return;
        }
        try {
            UMShareConfig config = new UMShareConfig();
            // Asks for authorization as part of getting user info.
            config.isNeedAuthOnGetUserInfo(true);
            UMShareAPI.get(this).setShareConfig(config);
            UMShareAPI.get(this).getPlatformInfo(this, share_media, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                    // only the keys are logged, the values hold the access token
                    ALog.d(TAG, "loginFromUM getPlatformInfo  map keys:" + map.keySet());
                    // The callback can arrive after the screen has closed; in that case no server
                    // login is sent.
                    if (isFinishing() || isDestroyed()) {
                        ALog.d(TAG, "loginFromUM getPlatformInfo finish");
                        return;
                    }
                    lastResultState = "onComplete";
                    // Built from the platform map; its name field later becomes the stored user
                    // name in handleWxLogin.
                    WxLoginModel weChatModel = new WxLoginModel(map);
                    UserApi.loginByWeixin(hostActivity, weChatModel, 1, new ResultCallback<LoginRect>() {
                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showTextToast("登录失败！");
                            setLoadingVisible(false);
                            LoginActivity.this.finish();
                        }

                        @Override
                        public void onSuccess(LoginRect result) {
                            if (LoginActivity.this.isFinishing() || LoginActivity.this.isDestroyed()) {
                                ALog.i(TAG, "loginFromUM startWxLogin destroyed");
                            } else {
                                // LoginRect.status: 0 disabled, 1 normal, 2 locked; only a normal
                                // account logs in.
                                if (result.getStatus() != 1) {
                                    ToastUtils.showTextToast("登录失败！");
                                    setLoadingVisible(false);
                                    LoginActivity.this.finish();
                                } else {
                                    LoginActivity.this.handleWxLogin(weChatModel, result);
                                }
                            }
                        }
                    });
                    // Runs right after the login request is issued, not after it answers, so the
                    // platform authorization is deleted whatever the server replies.
                    UMShareAPI.get(hostActivity).deleteOauth(hostActivity, SHARE_MEDIA.WEIXIN, null);
                }

                @Override
                public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
                    ALog.e("loginFromUM getPlatformInfo onError=" + throwable.getMessage());
                    lastResultState = "onError";
                    ToastUtils.showTextToast("登录失败！");
                    setLoadingVisible(false);
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int i) {
                    ALog.d("onCancel");
                    lastResultState = "onCancel";
                    ToastUtils.showTextToast("登录被取消！");
                    setLoadingVisible(false);
                }

                @Override
                public void onStart(SHARE_MEDIA platform) {
                    ALog.d("loginFromUM getPlatformInfo onStart");
                    lastResultState = "onStart";
                }
            });
        } catch (Exception e) {
            // Exceptions from setting up or calling the SDK are only logged.
            ALog.d(TAG, "loginFromUM e=" + e.toString());
        }
    }

    /**
     * Ends a successful login: notifies VIP data listeners, opens BindPhoneActivity when bind is
     * set and the account has no bound phone, then hides the loading and closes the screen.
     */
    public void onLoginSuccess(UserModel rect) {
        ToastUtils.showTextToast("登录成功！");
        AppInitializer.postNotifyVipData();
        if (bind && !rect.isBindPhone()) {
            BindPhoneActivity.start(this, 0);
        }
        setLoadingVisible(false);
        finish();
    }

    /**
     * Saves the account built from the server reply under the WEIXIN display name and installs its
     * token on ApiRequest. RESULT_OK is set before the VIP request so the result stands whatever
     * that request returns. Both VIP outcomes call onLoginSuccess, so a VIP failure does not block
     * login.
     */
    public void handleWxLogin(WxLoginModel weChatModel, LoginRect rect) {
        UserModel userModel = new UserModel(rect);
        userModel.userName = weChatModel.name;
        UserPrefs.saveUser(this, userModel);
        ApiRequest.newInstance();
        ApiRequest.setToken(rect.getToken());
        AppInitializer.postUserDataUpdate();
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
    }
}
