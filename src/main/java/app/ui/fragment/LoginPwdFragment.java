/*
 * Collects the phone number and password for password login. An eye icon switches the password
 * between masked and plain text, and a forget link opens the password-edit screen. The host reads
 * the trimmed values through getPhone and getPassword.
 */
package app.ui.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.user.EditPasswordActivity;

import app.util.ContextUtils;

public class LoginPwdFragment extends LazyLoadFragment {
	private EditText phoneEdit;
	private EditText passwordEdit;

	private void onForgetClick(View view) {
		openEditPassword(view);
	}

	private void onEyeClick(ImageView imageView, View v1, View v2) {
		togglePasswordVisibility(imageView, v1);
	}

	public void initViews(View view) {
		phoneEdit = (EditText) view.findViewById(R.id.et_phone);
		passwordEdit = (EditText) view.findViewById(R.id.et_password);
		ImageView eye = (ImageView) view.findViewById(R.id.eye);
		view.findViewById(R.id.btn_forget).setOnClickListener(v -> onForgetClick(v));
		// The icon is captured by the lambda so the toggle can flip its selected state.
		eye.setOnClickListener(v -> onEyeClick(eye, view, v));
	}

	@Override
	public void loadData() {

	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login_pwd, container, false);
		initViews(view);
		return view;
	}

	public void togglePasswordVisibility(ImageView eye, View v) {
		// The selected state flips first, so selected means the password is shown as plain text.
		eye.setSelected(!eye.isSelected());
		if (eye.isSelected()) {// 显示
			passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			// Moves the cursor to the end of the text after the switch, in both branches.
			passwordEdit.setSelection(passwordEdit.getText().toString().length());
		} else {// 隐藏
			passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			passwordEdit.setSelection(passwordEdit.getText().toString().length());
		}
	}


	public void openEditPassword(View view) {
		ContextUtils.startActivity(getContext(), EditPasswordActivity.class);
	}

	public String getPassword() {
		// Trimmed, so spaces at the start or end of a password are dropped before the host uses
		// it.
		return passwordEdit.getText().toString().trim();
	}

	public String getPhone() {
		return phoneEdit.getText().toString().trim();
	}

}
