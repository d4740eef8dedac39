/*
 * Collects a real name and an ID number and submits them for real-name verification, in a mode the
 * server picks when the screen opens. initViews loads the verification type and then checks
 * whether a fee is due. A submit click reruns the fee check. If no fee is needed, submitVerify
 * validates the input and enforces a limit of 3 attempts per day, kept in preferences. It then
 * either sends the details straight to the server's info check (mode 1) or requests camera and
 * storage permissions and launches a face scan (mode 2). The scan result comes back through
 * onActivityResult, is encoded with Base642.encode and sent by submitAuth. On success either path
 * marks the cached user as verified, saves it, posts a user-data update and finishes with
 * RESULT_OK.
 */
package com.belnetia.wsapp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnetia.pluginbase.model.UserModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.FaceAuthResponse;
import com.belnetia.wsapp.model.StatusResponse;
import com.belnetia.wsapp.model.ValiTypeModel;
import com.belnetia.wsapp.model.VerifyInfoResponse;
import com.umeng.analytics.MobclickAgent;

import androidx.annotation.Nullable;

import app.config.UserPrefs;
import app.util.AppUtils;
import app.util.Base642;
import app.util.DeviceUtils;
import app.util.OperatorUtil;
import app.util.PrefsHelper;
import app.api.ResultCallback;
import app.api.UserApi;
import app.config2.AppInitializer;
import app.config2.EventReporter;
import e.app.main.support.FaceScanManager;
import app.config2.ImagePickerUtils;
import app.ui.dialog2.VipPayDialog;
import app.picker.NetworkState;
import app.picker.ToastUtils;

import com.tbruyelle.rxpermissions3.RxPermissions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AuthActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed to FaceScanManager.startScan; onActivityResult handles only results
     * carrying this code.
     */
    private static final int REQ_AUTH = 837;

    private EditText nameEdit, idEdit;
    /**
     * Mode 2 means a face scan comes before submission; any other value takes the direct
     * info-check path. It stays 1 until getValiType answers, so a click before that response uses
     * the info check.
     */
    private int authMode = 1;
    private TextView submitView;

    /**
     * The face scan starts only when permission was granted, and it reports back through
     * onActivityResult with REQ_AUTH.
     */
    private void startCameraScan(Boolean granted) {
        if (granted) {
            FaceScanManager.getInstance().startScan(this, REQ_AUTH);
        } else {
            ToastUtils.showTextToast("您已禁止权限，请打开后重试");
        }
    }

    /**
     * Hides the loading dialog before the permission prompt appears, then asks for camera and
     * storage together; the outcome is delivered to onPermissionResult.
     */
    private void requestCameraPermissions() {
        List<String> permissionLabels = new ArrayList<>();
        RxPermissions rxPermissions = new RxPermissions(this);
        if (!rxPermissions.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            permissionLabels.add("存储权限");
        }
        if (!rxPermissions.isGranted("android.permission.CAMERA")) {
            permissionLabels.add("相机权限");
        }
        setLoadingVisible(false);
        ImagePickerUtils.requestPermissions(this, "相机权限",
                AuthActivity.this::onPermissionResult, "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Shows loading and asks the server whether this user must pay. Only status 0 with needFee 1
     * opens the fee dialog. Any other response, including null, goes on to submitVerify with the
     * loading dialog still showing, and each branch of submitVerify hides it. A network error here
     * only shows a toast and keeps the screen open.
     */
    private void checkAuthFee() {
        this.setLoadingVisible(true);
        String userId = UserPrefs.getUser(this).userId;
        UserApi.getFaceAuth(this, userId, new ResultCallback<FaceAuthResponse>() {
            @Override
            public void onError(Throwable error) {
                setLoadingVisible(false);
                AppUtils.showToast(AuthActivity.this, "请检查您的网络！");
            }

            @Override
            public void onSuccess(FaceAuthResponse response) {
                if (response != null && response.getStatus() == 0 && response.getNeedFee() == 1) {
                    setLoadingVisible(false);
                    showFeeDialog();
                } else {
                    AuthActivity.this.submitVerify();
                }
            }
        });
    }

    /**
     * Static accessors used by the anonymous callbacks in initViews to set authMode and reach
     * submitView; setAuthMode returns n unchanged.
     */
    public static int setAuthMode(AuthActivity activity, int n) {
        activity.authMode = n;
        return n;
    }

    public static TextView getSubmitView(AuthActivity activity) {
        return activity.submitView;
    }

    // 按日累计实名认证尝试次数，跨天后重新计数
    public static void incrementDailyAuthCount(Context context, int n) {
        // Dates are compared as yyyy-MM-dd strings in the device's default time zone. Example: if
        // the saved date is today's and the stored count is 2, adding 1 stores 3. If the saved
        // date is empty or from another day, it is replaced with today's date and the count
        // restarts at n.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format((long) System.currentTimeMillis());
        String savedDate = PrefsHelper.getAuthDate(context);
        if (!savedDate.isEmpty() && savedDate.equalsIgnoreCase(currentDate)) {
            PrefsHelper.saveAuthCount(context, (PrefsHelper.getAuthCount(context) + n));
        } else {
            PrefsHelper.saveAuthDate(context, currentDate);
            PrefsHelper.saveAuthCount(context, n);
        }
    }

    // 今日已尝试实名认证的次数
    public static int getDailyAuthCount(Context context) {
        // Returns the stored count only when its date matches today and 0 otherwise, so a count
        // left from an earlier day never trips the limit of 3 in submitVerify.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format((long) System.currentTimeMillis());
        String savedDate = PrefsHelper.getAuthDate(context);
        return (!savedDate.isEmpty() && savedDate.equalsIgnoreCase(currentDate)) ?
                PrefsHelper.getAuthCount(context) : 0;
    }

    /**
     * Binds the form and then loads the verification type. A failed or null answer closes the
     * activity, since the mode would be unknown. Interface type 2 selects face-scan mode, labels
     * the button as a next step and configures FaceScanManager with the returned API id and
     * secret. Any other type selects mode 1 with a submit label.
     */
    private void initViews() {
        nameEdit = (EditText) this.findViewById(R.id.et_auth_name);
        idEdit = (EditText) this.findViewById(R.id.et_auth_id);
        this.submitView = (TextView) this.findViewById(R.id.btn_submit);
        this.submitView.setOnClickListener(this);
        
        UserApi.getValiType(this, new ResultCallback<ValiTypeModel>() {
            @Override
            public void onError(Throwable error) {
                setLoadingVisible(false);
                ToastUtils.showTextToast("网络异常，请重新打开！");
                AuthActivity.this.finish();
            }

            @Override
            public void onSuccess(ValiTypeModel response) {
                if (response == null) {
                    setLoadingVisible(false);
                    ToastUtils.showTextToast("网络异常，请重新打开！");
                    AuthActivity.this.finish();
                } else {
                    if (response.getInterfaceType() != 2) {
                        AuthActivity.setAuthMode(AuthActivity.this, 1);
                        AuthActivity.getSubmitView(AuthActivity.this).setText("提交");
                    } else {
                        AuthActivity.setAuthMode(AuthActivity.this, 2);
                        AuthActivity.getSubmitView(AuthActivity.this).setText("下一步");
                        FaceScanManager.getInstance().setup(AuthActivity.this, response.getApiId(), response.getApiSecret());
                    }
                    
                    // Once the mode is known, checks the fee on entry so the fee dialog appears
                    // right away; a network failure here also closes the activity. Unlike
                    // checkAuthFee, a response with no fee due triggers nothing further.
                    AuthActivity activity = AuthActivity.this;
                    String userId = UserPrefs.getUser(activity).userId;
                    UserApi.getFaceAuth(activity, userId, new ResultCallback<FaceAuthResponse>() {
                        @Override
                        public void onError(Throwable throwable) {
                            setLoadingVisible(false);
                            ToastUtils.showTextToast("请检查您的网络！");
                            AuthActivity.this.finish();
                        }

                        @Override
                        public void onSuccess(FaceAuthResponse response) {
                            if (response != null && response.getStatus() == 0 && response.getNeedFee() == 1) {
                                AuthActivity.this.showFeeDialog();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Method-reference target for ImagePickerUtils.requestPermissions; it forwards the grant
     * result to startCameraScan.
     */
    private void onPermissionResult(Boolean granted) throws Throwable {
        startCameraScan(granted);
    }

    /**
     * Does nothing when the caller is null, finishing or destroyed, and only shows a network tip
     * when offline. A negative requestCode starts the screen without expecting a result. Zero or
     * above uses startActivityForResult, so the caller receives RESULT_OK after a successful
     * verification.
     */
    public static void startAuthActivity(Activity activity, int requestCode) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (!NetworkState.isConnected()) {
                ToastUtils.showResToast(R.string.tip_ensure_network);
            } else {
                Intent intent = new Intent(activity, AuthActivity.class);
                if (requestCode < 0) {
                    activity.startActivity(intent);
                } else {
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        }
    }

    /**
     * Submission for the face-scan path: sends the trimmed name and ID together with the encoded
     * scan. The attempt counter rises on every server response, including null and rejections, but
     * not on network errors. Status 1 is success, and any other status shows the server's message.
     */
    private void submitAuth(String faceData) {
        showLoading("提交中");
        UserApi.realNameAuth(this, nameEdit.getText().toString().trim(),
                idEdit.getText().toString().trim(), faceData, new ResultCallback<StatusResponse>() {
                    @Override
                    public void onError(Throwable error) {
                        setLoadingVisible(false);
                        ToastUtils.showTextToast("网络异常，请重试！");
                    }

                    @Override
                    public void onSuccess(StatusResponse response) {
                        setLoadingVisible(false);
                        // hostActivity is BaseActivity's reference to this activity, used as the
                        // Context inside the callback.
                        incrementDailyAuthCount(hostActivity, 1);
                        if (response == null) {
                            ToastUtils.showTextToast("认证失败，请重试！");
                        } else if (response.getStatus() == 1) {
                            EventReporter.reportEventSimple("new_auth_succeed");
                            UserModel userModel = UserPrefs.getUser(hostActivity);
                            // Marks the cached user as verified, then posts the user-data update
                            // for the updated user.
                            userModel.isValidation = 1;
                            UserPrefs.saveUser(hostActivity, userModel);
                            AppInitializer.postUserDataUpdate();
                            ToastUtils.showTextToast("认证成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showTextToast(response.getMessage());
                        }
                    }
                });
    }

    @Override
    public void setupToolbar() {
        // Called from BaseActivity.setContentView after the form is added; it wires the back image
        // to this activity's onClick.
        setTitleText(getString(R.string.auth));
        this.setLeftImage(R.drawable.btn_back, View.VISIBLE, this);
    }

    /**
     * Skipped while the activity is finishing or destroyed, so no dialog is shown on a window that
     * is going away.
     */
    public void showFeeDialog() {
        if (!isFinishing() && !isDestroyed()) {
            (new VipPayDialog(this, 12)).show();
        }
    }

    /**
     * Checks run in this order: network, then the daily limit, then the name, then an ID of
     * exactly 18 characters after trimming. Each rejection hides the loading dialog that
     * checkAuthFee showed and shows a toast. Example: with 3 attempts already counted today, it
     * stops at the limit before the fields are read.
     */
    public void submitVerify() {
        if (!OperatorUtil.isAvailable(this)) {
            setLoadingVisible(false);
            AppUtils.showToast(this, "请检查当前网络后重试！");
        } else if (getDailyAuthCount(this) >= 3) {
            setLoadingVisible(false);
            AppUtils.showToast(this, "今日实名认证尝试次数已达3次，请明天再试！");
        } else {
            String name = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                setLoadingVisible(false);
                AppUtils.showToast(this, "请输入真实姓名");
            } else {
                String id = idEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(id) && id.length() == 18) {
                    EventReporter.reportEventSimple("new_auth_apply");
                    // In mode 2 submission waits for the face scan, and the attempt is counted
                    // later in submitAuth.
                    if (this.authMode == 2) {
                        requestCameraPermissions();
                    } else {
                        // Both callbacks check that hostActivity is still alive, because the
                        // request may finish after the user has left. Status 0 means the details
                        // did not match; any other non-null status counts as success. Every
                        // response that arrives while the activity is alive counts as an attempt.
                        UserApi.getVerifyInfo(this, name, id, new ResultCallback<VerifyInfoResponse>() {
                            @Override
                            public void onError(Throwable throwable) {
                                if (hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                                    setLoadingVisible(false);
                                    ToastUtils.showResToast(R.string.tip_ensure_network);
                                }
                            }

                            @Override
                            public void onSuccess(VerifyInfoResponse response) {
                                if (hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                                    incrementDailyAuthCount(hostActivity, 1);
                                    setLoadingVisible(false);
                                    if (response == null) {
                                        ToastUtils.showTextToast("认证失败，请重试！");
                                    } else if (response.getStatus() == 0) {
                                        ToastUtils.showTextToast("认证失败: 信息不一致");
                                    } else {
                                        EventReporter.reportEventSimple("new_auth_succeed");
                                        UserModel userModel = UserPrefs.getUser(hostActivity);
                                        userModel.isValidation = 1;
                                        UserPrefs.saveUser(hostActivity, userModel);
                                        AppInitializer.postUserDataUpdate();
                                        ToastUtils.showTextToast("认证成功");
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                            }
                        });
                    }
                } else {
                    setLoadingVisible(false);
                    AppUtils.showToast(this, "请输入18位身份证号码");
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQ_AUTH results are handled. With RESULT_OK a null scan result is dropped
        // silently, and result codes other than OK and cancel are ignored.
        if (requestCode == REQ_AUTH) {
            if (resultCode == RESULT_OK) {
                byte[] result = FaceScanManager.getInstance().getResult(data);
                if (result != null) {
                    submitAuth(Base642.encode(result));
                }
            } else if (resultCode == RESULT_CANCELED) {
                ToastUtils.showTextToast("检测取消");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that DeviceUtils.isFastClick flags are ignored, which keeps rapid tapping from
        // sending duplicate fee checks.
        if (!DeviceUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.btn_submit:
                    checkAuthFee();
                    break;
                // leftImg is the toolbar back image from BaseActivity, wired to this listener in
                // setupToolbar.
                case R.id.leftImg:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through BaseActivity's override, which puts the form inside the shell layout and
        // calls setupToolbar; initViews has to run after it so findViewById can find the form
        // fields.
        setContentView(R.layout.activity_auth);
        MobclickAgent.onEvent(this, "ClickAuth");
        initViews();
    }
}
