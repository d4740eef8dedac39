/*
 * Binds a phone number to the logged-in account in two server calls. sendVerifyCode requests an
 * SMS code and starts the countdown button. bindPhone then submits the phone, the code and a
 * generated password through UserApi.changePasswordBySms. When the reply has Status 1, it marks
 * the stored user as bound, posts three update notifications and closes. The "type" extra set by
 * start() only decides which title-bar exit is shown; configureTitleBar runs at the end of
 * onCreate and re-sets the back and skip controls that setupToolbar also configures.
 */
package com.belnetia.wsapp.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.belnetia.pluginbase.model.UserModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.widget.CountdownButton;

import app.api.StringCallback;
import app.api.UserApi;
import app.config.UserPrefs;
import app.config2.AppInitializer;
import app.picker.NetworkState;
import app.picker.ToastUtils;
import app.util.PhoneUtils;

public class BindPhoneActivity extends BaseActivity {
    /**
     * These are the values for the "type" extra. Any value other than TYPE_FIRST_BIND, including a
     * missing extra (which defaults to TYPE_NORMAL), is treated as normal.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FIRST_BIND = 1;
    private static final String TAG = BindPhoneActivity.class.getSimpleName();
    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private TextView bindButton;
    public CountdownButton codeButton;
    private EditText codeEdit;

    private void onSkipClick(View v) {
        finishPage(v);
    }

    private void onBackClick(View v) {
        closeBack(v);
    }

    private void onSendCodeClick(View v) {
        sendVerifyCode(v);
    }

    private void onBindClick(View v) {
        bindPhone(v);
    }

    private void configureTitleBar() {
        int type=getIntent().getIntExtra("type",TYPE_NORMAL);
        // A normal entry hides back and shows skip; a first-bind entry shows back and hides skip.
        // Either control only finishes the activity.
        if (type != TYPE_FIRST_BIND) {
            setLeftImage(R.drawable.btn_back,View.GONE,null);
            setRightText(R.color.colorPrimaryText, "跳过", View.VISIBLE, v -> onSkipClick(v));
        } else {
            setLeftImage(R.drawable.btn_back, View.VISIBLE, v -> onBackClick(v));
            setRightText(R.color.colorPrimaryText,"跳过",View.GONE,null);
        }
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        codeButton = (CountdownButton) findViewById(R.id.btn_count);
        codeButton.setSelectorBtnBg(R.drawable.selector_code_bg);
        codeButton.setSelectorTextColor(R.color.selected_code_color);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_password_again);
        bindButton = (TextView) findViewById(R.id.tv_bind);
        codeButton.setOnClickListener((View v)-> onSendCodeClick(v));
        bindButton.setOnClickListener((View v)->onBindClick(v));
    }

    private void onBackButtonClick(View v) {
        finishOnBack(v);
    }
    private void onSkipButtonClick(View v) {
        finishOnSkip(v);
    }

    /**
     * The type should be TYPE_NORMAL or TYPE_FIRST_BIND. Because no FLAG_ACTIVITY_NEW_TASK is
     * added, the context must be able to start activities directly, which in practice means an
     * Activity.
     */
    public static void start(Context context,int type) {
        Intent i = new Intent(context, BindPhoneActivity.class);
        i.putExtra("type",type);
        context.startActivity(i);
    }

    @Override
    public void setupToolbar() {
        setTitleText("绑定手机号");
        setLeftImage(R.drawable.btn_back, 0, v -> onBackButtonClick(v));
        setRightText(R.color.colorPrimaryText, "跳过", 0, v -> onSkipButtonClick(v));
        setRightImage(0, View.GONE, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initViews();
        configureTitleBar();
    }

    public void finishOnBack(View v) {
        finish();
    }
    public void finishOnSkip(View v) {
        finish();
    }

    public void finishPage(View v) {
        finish();
    }

    public void closeBack(View v) {
        finish();
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode(View v) {
        // The network is checked before the phone field, so an offline user sees the network toast
        // even when the number is empty.
        if(!NetworkState.isConnected()){
            ToastUtils.showResToast(R.string.tip_ensure_network);
            return;
        }
        final String phone = phoneEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showTextToast("请先填写手机号");
            return;
        } else if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtils.showTextToast("请输入正确格式的手机号码");
            return;
        }
        // The 1 is forwarded to sendSmsCode unchanged; EditPasswordActivity passes 2 to the same
        // call.
        UserApi.sendSmsCode(BindPhoneActivity.this, phone, 1, new StringCallback() {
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
                    // getInteger returns an Integer, so a missing Status unboxes null and throws.
                    // That exception lands in the catch below, as does a null result from parsing.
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
     * 绑定手机号
     */
    public void bindPhone(View v) {
        final String phone = phoneEdit.getText().toString().trim();
        final String code = codeEdit.getText().toString().trim();
        // The confirmation is the same string, so the match check below cannot fail. The empty and
        // length checks depend only on what randomString(6) returns, and the inputs typed by the
        // user can fail only on phone and code.
        final String password = PhoneUtils.randomString(6);
        final String passwordAgain = password;
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showTextToast("手机号码不能为空");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showTextToast("验证码不能为空");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.showTextToast("密码不能为空");
            return;
        } else if (password.length() < 6) {
            ToastUtils.showTextToast("密码至少要6位数");
            return;
        }

        if (TextUtils.isEmpty(passwordAgain)) {
            ToastUtils.showTextToast("第二次输入密码不能为空");
            return;
        } else if (!TextUtils.equals(password, passwordAgain)) {
            ToastUtils.showTextToast("两次输入密码不一致");
            return;
        }
        if(!NetworkState.isConnected()){
            ToastUtils.showResToast(R.string.tip_ensure_network);
            return;
        }
        // The loading indicator is hidden again in both callbacks.
        this.showLoading("正在加载中...");
        // Arguments go as phone, password, code, while UserApi.resetPassword takes phone, code,
        // password.
        UserApi.changePasswordBySms( this,phone, password, code, new StringCallback() {
            @Override
            public void onError(Throwable throwable) {
                setLoadingVisible(false);
                ToastUtils.showTextToast("绑定失败,请重试!");
            }

            @Override
            public void onSuccess(String s) {
                setLoadingVisible(false);
                try {
                    JSONObject json = JSON.parseObject(s);
                    // Assigning Status to an int unboxes it, so a reply without Status throws and
                    // is reported as a bind failure by the catch.
                    int stat = json.getInteger("Status");
                    String msg = json.getString("Message");
                    if (stat == 1) {
                        // The stored user is read and saved through the inherited hostActivity
                        // field. isBindPhone is set locally only after the server reports Status
                        // 1.
                        UserModel  userInfo = UserPrefs.getUser(getHostActivity(BindPhoneActivity.this));
                        userInfo.isBindPhone=true;
                        UserPrefs.saveUser(getHostActivityOf(BindPhoneActivity.this),userInfo);
                        ToastUtils.showTextToast("绑定成功!");

                        // These run after saveUser, so whatever they trigger sees a stored user
                        // that already has isBindPhone set.
                        AppInitializer.postNotifyVipData();
                        AppInitializer.postUserDataUpdate();
                        AppInitializer.postButtonListUpdate();
                        finish();
                    } else {
                        ToastUtils.showTextToast(msg);
                    }
                } catch (Exception e) {
                    ToastUtils.showTextToast("绑定失败,请重试!");
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Both accessors return the same inherited hostActivity field; the success callback uses one
     * for the read and the other for the save.
     */
    public static AppCompatActivity getHostActivity(BindPhoneActivity activity) {
        return activity.hostActivity;
    }
    public static AppCompatActivity getHostActivityOf(BindPhoneActivity activity) {
        return activity.hostActivity;
    }
    
}
