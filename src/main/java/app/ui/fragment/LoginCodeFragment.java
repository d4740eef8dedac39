/*
 * Collects the phone number and SMS code for code login. The countdown button validates the
 * number, checks connectivity, requests a code and starts counting down only when the server
 * reports success. The host reads the trimmed input through getPhone and getCode; loadData is
 * empty, so all setup happens in onCreateView.
 */
package app.ui.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.widget.CountdownButton;

import app.api.StringCallback;
import app.api.UserApi;
import app.picker.ToastUtils;
import app.util.OperatorUtil;
import app.util.PhoneUtils;

public class LoginCodeFragment extends LazyLoadFragment {
	private EditText phoneEdit;
	private EditText codeEdit;
	/**
	 * Started only after a reply whose Status is 1.
	 */
	public CountdownButton countdownButton;

	private void onSendCodeClick(View view) {
		sendVerificationCode(view);
	}

	public void initViews(View view) {
		phoneEdit = (EditText) view.findViewById(R.id.et_phone);
		codeEdit = (EditText) view.findViewById(R.id.et_code);
		countdownButton = (CountdownButton) view.findViewById(R.id.btn_count);
		countdownButton.setOnClickListener(v -> onSendCodeClick(v));
	}

	@Override
	public void loadData() {

	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login_code, container, false);
		initViews(view);
		return view;
	}

	/** 发送验证码 **/
	public void sendVerificationCode(View view) {
		// Trimmed input; an empty number, a bad format and no network each stop with a toast
		// before any loading is shown.
		String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showTextToast("请先填写手机号");
			return;
		}
		if (!PhoneUtils.isPhoneValid(phone)) {
			ToastUtils.showTextToast("请输入正确格式的手机号码");
			return;
		}
		if (!OperatorUtil.isAvailable(getContext())) {
			ToastUtils.showResToast(R.string.tip_ensure_network);
			return;
		}
		// Both callbacks hide the loading indicator first, whatever the outcome.
		showLoading(true);
		UserApi.sendSmsCode(getContext(), phone, 3, new StringCallback() {
			@Override
			public void onError(Throwable th) {
				showLoading(false);
				ToastUtils.showTextToast("发送验证码失败");
			}

			@Override
			public void onSuccess(String result) {
				showLoading(false);
				try {
					JSONObject rootObj = JSON.parseObject(result);
					// getInteger returns an Integer, so a reply without Status fails on unboxing,
					// and that, like a parse error, falls into the generic failure toast below.
					int status = rootObj.getInteger("Status");
					if (status == 1) {
						countdownButton.startCountdown();
						ToastUtils.showTextToast("验证码已发送！");
					} else {
						// Any status other than 1 shows the server's own Message text, and the
						// countdown does not start.
						ToastUtils.showTextToast(rootObj.getString("Message"));
					}
				} catch (Exception e) {
					ToastUtils.showTextToast("发送验证码失败，请稍后重试！");
				}
			}
		});
	}

	public String getPhone() {
		return phoneEdit.getText().toString().trim();
	}

	public String getCode() {
		return codeEdit.getText().toString().trim();
	}

}
