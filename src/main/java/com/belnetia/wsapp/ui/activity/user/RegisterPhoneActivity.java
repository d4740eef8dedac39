/*
 * Registers a new account by phone number, SMS code and password. The flow runs in order:
 * sendVerifyCode checks the phone number and asks the server for a code, and the countdown starts
 * only when the reply has Status 1. register then checks every field and calls
 * UserApi.registerByCode, whose success result goes to handleLoginResult. That method builds a
 * UserModel, stores it in UserPrefs, sets the request token, posts the AppInitializer updates and
 * finishes with RESULT_OK. onCreate must bind all the fields before any click handler can run.
 */
package com.belnetia.wsapp.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belnetia.pluginbase.model.UserModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.PhoneLoginModel;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.widget.CountdownButton;

import app.config.UserPrefs;
import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.OperatorUtil;
import app.util.PhoneUtils;
import app.api.ResultCallback;
import app.api.StringCallback;
import app.api.UserApi;
import e.j.b.j.http.ApiRequest;
import app.config2.AppInitializer;
import app.picker.ToastUtils;

public class RegisterPhoneActivity  extends BaseActivity {
	public static final int REQUEST_CODE = 345;
	private EditText phoneEdit;
	/**
	 * The countdown starts only after the server confirms the code was sent, so a failed request
	 * leaves the button clickable.
	 */
	public CountdownButton countdownButton;
	private EditText codeEdit;
	private EditText passwordEdit;
	private EditText passwordAgainEdit;
	private TextView registerText;

	@Override
	public void setupToolbar() {
		setTitleText(getString(R.string.register));
		setLeftImage(R.mipmap.ic_back_press, 0, v-> onBackClick(v));
		setRightImage(0, View.GONE, null);
	}

	private void onSendCodeClick(View view) {
		sendVerifyCode(view);
	}

	private void onRegisterClick(View view) {
		register(view);
	}
	private void onBackClick(View view) {
		closeActivity(view);
	}


	//获取短信验证码
	public  void  sendVerifyCode(View v){
		// Checks run in order: empty, then format, then network. The first failure shows a toast
		// and returns before the loading indicator appears, so no request is made.
		String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showTextToast("请先填写手机号");
			return;
		}
		if (!PhoneUtils.isMobileNumber(phone)) {
			ToastUtils.showTextToast("请输入正确格式的手机号码");
			return;
		}
		if (!OperatorUtil.isAvailable(this)) {
			ToastUtils.showResToast(R.string.tip_ensure_network);
			return;
		}
		setLoadingVisible(true);
		UserApi.sendSmsCode(this, phone, 0, new StringCallback() {
			@Override
			public void onError(Throwable err) {
				setLoadingVisible(false);
				ToastUtils.showTextToast("发送验证码失败");
			}

			@Override
			public void onSuccess(String result) {
				setLoadingVisible(false);
				try {
					JSONObject res = JSON.parseObject(result);
					// getInteger returns an Integer, so a reply without "Status" cannot unbox
					// here. That throws and lands in the catch below, as does a body that is not
					// JSON.
					if (res.getInteger("Status") == 1) {
						countdownButton.startCountdown();
						ToastUtils.showTextToast("验证码已发送！");
					} else {
						// A non-1 status shows the server's own Message text, with no fallback if
						// that text is absent.
						ToastUtils.showTextToast(res.getString("Message"));
					}
				} catch (Exception e) {
					ToastUtils.showTextToast("发送验证码失败，请稍后重试！");
				}
			}
		});
	}

	//去注册
	public void register(View v){
		if (DeviceUtils.isFastClick()) {
			// 防止快速连击
			return;
		}
		// All four values are trimmed, so leading or trailing spaces never count toward the
		// password.
		String phone = phoneEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		String passwordAgain = passwordAgainEdit.getText().toString().trim();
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
		}
		// Length is measured after trimming. For example, " abc12 " becomes "abc12", which has 5
		// characters and is rejected.
		if (password.length() < 6) {
			ToastUtils.showTextToast("密码至少要6位数");
			return;
		}
		if (TextUtils.isEmpty(passwordAgain)) {
			ToastUtils.showTextToast("第二次输入密码不能为空");
			return;
		}
		if (!TextUtils.equals(password, passwordAgain)) {
			ToastUtils.showTextToast("两次输入密码不一致");
			return;
		}
		if (!OperatorUtil.isAvailable(this)) {
			ToastUtils.showResToast(R.string.tip_ensure_network);
			return;
		}
		// This loading view is hidden by setLoadingVisible(false) in the error callback and on
		// both result paths of handleLoginResult.
		showLoading("正在加载中...");
		UserApi.registerByCode(this, phone, password, code, new ResultCallback<PhoneLoginModel>() {
			@Override
			public void onError(Throwable err) {
				setLoadingVisible(false);
				ToastUtils.showTextToast("注册失败");
			}
			@Override
			public void onSuccess(PhoneLoginModel result) {
				handleLoginResult(result);
			}
		});
	}
	public void closeActivity(View view){
		RegisterPhoneActivity.this.finish();
	}
	public void handleLoginResult(PhoneLoginModel users) {
		// The reply arrives asynchronously and the screen may already be closed by then, so
		// nothing is touched on a finished activity.
		if (isDestroyed() || isFinishing()) {
			return;
		}
		// A failed status keeps the screen open and sets RESULT_CANCELED. An empty server message
		// falls back to a generic failure text.
		if (users.getStatus() != 1) {
			setLoadingVisible(false);
			AppUtils.showToast(this, TextUtils.isEmpty(users.getMessage()) ? "登录失败！" : users.getMessage());
			setResult(RESULT_CANCELED);
			return;
		}
		UserModel model = new UserModel();
		model.token = users.getToken();
		model.userId = users.getUserUnionId();
		model.avatar = users.getUserHead();
		model.mobile = users.getMobile();

		// With no nickname the mobile number becomes the display name. For example, an empty
		// nickname with mobile 13800000000 gives userName 13800000000.
		if (TextUtils.isEmpty(users.getNickName())) {
			model.userName = model.mobile;
		} else {
			model.userName = users.getNickName();
		}
		model.province = users.getProvince();
		model.city = users.getCity();
		// Registration goes through a phone number, so the account is always marked as bound to
		// one.
		model.isBindPhone = true;
		model.isValidation = users.getIsValidateUser();

		// The user is saved and the token set before the AppInitializer posts below, so later
		// requests carry the new token.
		UserPrefs.saveUser(this, model);
		ApiRequest.setToken(model.token);

		setResult(RESULT_OK);
		ToastUtils.showTextToast("登录成功！");
		AppInitializer.postUserDataUpdate();
		AppInitializer.postNotifyVipData();
		AppInitializer.postButtonListUpdate();
		setLoadingVisible(false);
		setResult(RESULT_OK);
		finish();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_edit);
		phoneEdit = findViewById(R.id.et_phone);
		codeEdit = findViewById(R.id.et_code);
		countdownButton = findViewById(R.id.btn_count);
		countdownButton.setSelectorBtnBg(R.drawable.selector_code_bg);
		countdownButton.setSelectorTextColor(R.color.selected_code_color);
		passwordEdit = findViewById(R.id.et_password);
		passwordAgainEdit = findViewById(R.id.et_password_again);
		registerText = findViewById(R.id.tv_register);
		countdownButton.setOnClickListener(v-> onSendCodeClick(v));
		registerText.setOnClickListener(v-> onRegisterClick(v));
	}

}
