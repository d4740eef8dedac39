/*
 * Gates the start of a function on WeChat being installed and a stored user id, then fetches VIP
 * data and asks the server whether the function may be used. Depending on the answer it shows a
 * limit or trial dialog, requests storage permission and runs the SDK environment check, and
 * finally hands a usage cap to applyUsageLimit. The activity registers itself with FunctionHelper
 * for its lifetime and turns start, stop, permission and service callbacks into event reports,
 * trial bookkeeping and dialogs. pendingFuncType, set from a returned activity result, lets a
 * repeat start of the same function skip the fetch and reuse cached VIP data.
 */
package com.belnetia.wsapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.CodeException;
import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.wsapp.functions.FunctionCallbacks;
import com.belnetia.wsapp.model.FuncTrailModel;
import com.belnetia.wsapp.model.TrialModel;
import com.belnetia.wsapp.ui.activity.user.LoginActivity;

import app.api.ResultCallback;
import app.api.UserApi;
import app.button.ButtonUtils;
import app.button.TrialUsage;
import app.config.UserPrefs;
import app.config.WeChatContactDao;
import app.config2.EventLabels;
import app.config2.EventReporter;
import app.config2.ImagePickerUtils;
import app.ellevan.SdkInit;
import app.engine.DailyUsageCounter;
import app.engine.FunctionHelper;
import app.engine.PluginHost;
import app.resources.FuncLabels;
import app.splash.TrialStore;
import app.ui.dialog.FloatWindowPermissionHelper;
import app.ui.dialog2.DialogHelper;
import app.ui.floatwindow.FloatWindowManager;
import app.picker.ToastUtils;
import app.util.AppConfig;
import app.util.TrialUtils;

public abstract class BaseFuncActivity extends BaseActivity implements FunctionCallbacks {

    /**
     * onActivityResult reads the returned type only when the request code equals this and the
     * result is RESULT_OK with non-null data.
     */
    @Keep
    public static final int REQUEST_CODE = 1919;

    // Function type returned by the permission fix screen; lets the next start skip the VIP reload.
    private int pendingFuncType = -1;
    /**
     * Set only when startFunction gets a non-null, non-expired fetch; on the pending path it is
     * filled from WeChatContactDao if still null.
     */
    public VipDataRect vipRect;

    public static void handleError(Activity context, Throwable t) {
        showErrorMessage(context, t);
    }


    private static void showErrorMessage(Activity context, Throwable t) {
        // A CodeException with code 501 shows a toast and opens LoginActivity, and any other
        // CodeException shows nothing. A non-CodeException, including null, shows the other toast.
        if (t instanceof CodeException) {
            if (((CodeException) t).getErrorCode() == 501) {
                ToastUtils.showTextToast("\u60a8\u7684\u767b\u5f55\u4fe1\u606f\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                LoginActivity.start(context);
            }
        } else {
            ToastUtils.showTextToast("\u8bf7\u786e\u8ba4\u7f51\u7edc\u8fde\u63a5");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes this activity the FunctionCallbacks receiver; onDestroy passes null in its place.
        FunctionHelper.pushCallbacks(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FunctionHelper.pushCallbacks(null);
    }

    @Override
    public void onFunctionStart(int funcType) {
        EventReporter.reportEventSimple(ButtonUtils.getMainKeyByFuncType(funcType) + "_functionstart");
    }

    @Override
    public void onFunctionStop(int funcType, Bundle extra) {
        // Bundle.getInt gives 0 for a missing key; trial bookkeeping runs before both event
        // reports.
        TrialUsage.onFuncResult(this, funcType, extra.getInt("Stop_Type"), extra.getInt("Func_Count"));
        EventReporter.reportEventSimple(ButtonUtils.getMainKeyByFuncType(funcType) + "_functionstop");
        EventReporter.reportEventLabel(this, EventLabels.ShareEventNames.shareEventName(funcType), "key_click", EventLabels.FunnelLabels.featureDoneLabel(this, funcType));
    }

    @Override
    public void onFunctionProgressUpdate(int funcType, Bundle extra) {

    }

    @Override
    public void onFunctionFailed(int funcType) {

    }

    @Override
    public boolean onPermissionLacked(int funcType, boolean checkShowWindow, boolean checkAccessible) {
        FixPermissionActivity.startingActivity(this, funcType, checkShowWindow, checkAccessible);
        // Returning true reports the lack as handled after the fix screen is opened.
        return true;
    }

    @Override
    public void onServiceDead() {
        ALog.e("onServiceDead");
        // Nothing is shown once finishing; otherwise FunctionHelper.isForeground2 picks the
        // settings dialog over the result window.
        if (!isFinishing()) {
            if (FunctionHelper.isForeground2()) {
                FloatWindowPermissionHelper.showSettingDialog(this);
            } else {
                FloatWindowManager.showResultWindow(this, 1006, "\u8f85\u52a9\u529f\u80fd\u672a\u6b63\u5e38\u8fd0\u884c");
            }
        }
    }

    @Override
    public String extraInfo() {
        return null;
    }

    /**
     * Receives the final cap once the environment check succeeds; the body is empty, so the cap
     * matters only where a subclass overrides it.
     */
    public void applyUsageLimit(int useType, int hisVipCode, int funcType, int maxCount) {

    }

    @Override
    public int getUseType(int funcType) {
        return TrialUsage.getPermissionLevel(this, funcType);
    }


    public static void requestStorageAccess(BaseFuncActivity activity, int useType, int hisVipCode, int funcType) {
        activity.requestStoragePermission(useType, hisVipCode, funcType);
    }

    private void requestStoragePermission(int useType, int hisVipCode, int funcType) {
        // Whatever result the permission callback gets is forwarded to checkFunctionPermission,
        // where SdkInit's own flag decides whether handleFunctionAccess computes a cap.
        ImagePickerUtils.requestPermissions(this, "\u5b58\u50a8\u6743\u9650",
                granted -> onStoragePermissionGranted(funcType, useType, hisVipCode, granted),
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    private void onStoragePermissionGranted(int funcType, int useType, int hisVipCode, Boolean granted) throws Throwable {
        checkFunctionPermission(funcType, useType, hisVipCode, granted);
    }

    public void checkFunctionPermission(int funcType, int useType, int hisVipCode, Boolean granted) {
        SdkInit.checkEnvironment(this, funcType, granted2 -> handleFunctionAccess(useType, funcType, hisVipCode, granted2));
    }

    private void handleFunctionAccess(int useType, int funcType, int hisVipCode, boolean granted) {
        if (granted) {
            int maxCount;
            // A finite cap applies only when useType is 0 or below and useNoLimit, checked with
            // the stored Hisvip, says no. For example, useType 0 on a limited function gives the
            // remaining trial count from TrialStore's used count, while useType 1 gives
            // Integer.MAX_VALUE.
            if (useType <= 0 && !VipDataRect.useNoLimit(useType, WeChatContactDao.getVipData(this).Hisvip, funcType)) {
                maxCount = TrialUtils.getRemainingTrialCount(funcType, useType, TrialStore.getUsedCount(this, funcType));
            } else {
                maxCount = Integer.MAX_VALUE;
            }
            applyUsageLimit(useType, hisVipCode, funcType, maxCount);
            // Cleared only on a granted check, so the next start of the same function fetches VIP
            // data again.
            pendingFuncType = -1;
        }
    }

    /**
     * Handles the server's answer for funcType with the VIP data fetched just before; both
     * outcomes first hide the loading view.
     */
    public static class TrialCallback extends ResultCallback<FuncTrailModel> {
        public final BaseFuncActivity activity;
        public final int funcType;
        public final VipDataRect vipRect;

        public TrialCallback(BaseFuncActivity activity, int funcType, VipDataRect vipRect) {
            this.activity = activity;
            this.funcType = funcType;
            this.vipRect = vipRect;
        }

        @Override
        public void onError(Throwable t) {
            activity.setLoadingVisible(false);
            handleError(activity, t);
        }


        /**
         * Reached from the daily-limit tip: it does the same as onSuccess minus the limit check.
         */
        private void onTrialClick(FuncTrailModel model, View v) {
            if (VipDataRect.useNoLimit(vipRect.vipLevel, vipRect.Hisvip, funcType)) {
                requestStorageAccess(activity, vipRect.vipLevel, vipRect.Hisvip, funcType);
            } else {
                DialogHelper.showExperienceDialog(activity, funcType, model.usedTimes, model.Status == 1, vipRect, () -> runFunction());
            }
        }

        private void runFunction() {
            launchFunction(funcType, vipRect);
        }

        private void launchFunction(int funcType, VipDataRect vipRect) {
            EventReporter.reportFunctionFreeUse(FuncLabels.getFuncLabelCompact(activity, funcType));
            requestStorageAccess(activity, vipRect.vipLevel, vipRect.Hisvip, funcType);
        }

        @Override
        public void onSuccess(FuncTrailModel result) {
            activity.setLoadingVisible(false);
            if (result == null) {
                handleError(activity, null);
                return;
            }
            // The used count is stored before any dialog so handleFunctionAccess later reads it
            // from TrialStore.
            TrialStore.saveTrialUsage(activity, new TrialModel(funcType, result.usedTimes), true);
            if (DailyUsageCounter.isLimitReached(activity, funcType)) {
                DialogHelper.showFanLimitTip(activity, funcType, v -> onTrialClick(result, v));
            } else if (VipDataRect.useNoLimit(vipRect.vipLevel, vipRect.Hisvip, funcType)) {
                requestStorageAccess(activity, vipRect.vipLevel, vipRect.Hisvip, funcType);
            } else {
                DialogHelper.showExperienceDialog(activity, funcType, result.usedTimes, result.Status == 1, vipRect, () -> proceedAfterTrial());
            }
        }


        private void proceedAfterTrial() {
            EventReporter.reportFunctionFreeUse(FuncLabels.getFuncLabelCompact(activity, funcType));
            requestStorageAccess(activity, vipRect.vipLevel, vipRect.Hisvip, funcType);
        }
    }


    public void startFunction(int funcType) {
        // The plugin load and start event happen before the gates, so they occur even when the
        // start is refused.
        PluginHost.getInstance().loadPlugin(true);
        EventReporter.reportEventLabel(this, EventLabels.ShareEventNames.shareEventName(funcType), "key_click", EventLabels.FunnelLabels.startFeatureLabel(this, funcType));
        if (!AppConfig.isWeChatInstalled(this)) {
            ToastUtils.showTextToast("\u8bf7\u5148\u5b89\u88c5\u5b98\u65b9\u5fae\u4fe1");
            return;
        }
        if (!UserPrefs.hasUserId(this)) {
            LoginActivity.start(this);
            return;
        }
        // A start for the type returned through onActivityResult skips the server round trip.
        if (pendingFuncType == funcType) {
            if (this.vipRect == null) {
                this.vipRect = WeChatContactDao.getVipData(this);
            }
            VipDataRect vipRect = this.vipRect;
            requestStoragePermission(vipRect.vipLevel, vipRect.Hisvip, funcType);
        } else {
            showLoading("\u52a0\u8f7d\u4e2d...");
            // Loading stays visible until one of these branches or TrialCallback hides it; a null
            // result reaches handleError and shows the generic toast.
            UserApi.getVipData(this, new ResultCallback<VipDataRect>() {
                @Override
                public void onError(Throwable t) {
                    BaseFuncActivity.this.setLoadingVisible(false);
                    handleError(BaseFuncActivity.this, t);
                }

                @Override
                public void onSuccess(VipDataRect vipRect) {
                    if (vipRect == null) {
                        BaseFuncActivity.this.setLoadingVisible(false);
                        handleError(BaseFuncActivity.this, null);
                    } else if (BaseFuncActivity.this.handleVipExpired(vipRect)) {
                        BaseFuncActivity.this.setLoadingVisible(false);
                    } else {
                        BaseFuncActivity.this.vipRect = vipRect;
                        UserApi.canUseFunc(BaseFuncActivity.this, funcType, new TrialCallback(BaseFuncActivity.this, funcType, vipRect));
                    }
                }
            });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // A missing extra gives -1, the same value as nothing pending.
            pendingFuncType = data.getIntExtra("type", -1);
        }
    }
}
