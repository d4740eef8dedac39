/*
 * Holds one static view field and one LayoutParams field per kind of overlay window, and adds or
 * removes those views through a single WindowManager fetched lazily and then cached. Show methods
 * build a view and, when its params field is null, a params object whose window type depends on
 * the SDK level; then they add the view. Remove methods detach a view only while it is shown, then
 * clear its field so the next show call builds a new view. The is…Shown queries combine a null
 * check with View.isShown, and other methods use them to guard updates and to decide whether the
 * control window may appear. All state is static, so every caller in the process works on the same
 * windows.
 */
package app.ui.floatwindow;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.wsapp.ui.floatview.CircleMenuWindowView;
import com.belnetia.wsapp.ui.floatview.ContinueWindowView;
import com.belnetia.wsapp.ui.floatview.ControlWindowView;
import com.belnetia.wsapp.ui.floatview.FloatTipWindowView;
import com.belnetia.wsapp.ui.floatview.MarkResultWindowView;
import com.belnetia.wsapp.ui.floatview.ProgressWindowView;
import com.belnetia.wsapp.ui.floatview.RestWindowView;
import com.belnetia.wsapp.ui.floatview.ResultWindowView;
import com.belnetia.wsapp.ui.floatview.ScanResultWindowView;
import com.belnetia.wsapp.ui.floatview.StopCheckWindowView;
import com.belnetia.wsapp.ui.floatview.ToastWindowView;
import com.belnetia.wsapp.ui.floatview.WindowFrequentlyLayout;

import app.util.AppUtils;

/**
 * 悬浮窗口管理类  统一展示悬浮窗  Float Window management class: Display all float windows
 */
public final class FloatWindowManager {
    /**
     * Log tag used by the error, warning and info messages below.
     */
    private static final String TAG = "j";
    /**
     * A view field stays non-null from its show call until its remove call clears it. While it is
     * set, the matching show call adds nothing: the control view is re-initialised, the rest view
     * gets a new funcType, and the toast view is replaced.
     */
    private static CircleMenuWindowView circleMenuView;
    private static ContinueWindowView continueView;
    private static ControlWindowView controlView;
    private static FloatTipWindowView floatTipView;
    private static WindowFrequentlyLayout frequentlyView;
    private static MarkResultWindowView markResultView;
    private static ProgressWindowView progressView;
    private static RestWindowView restView;
    private static ResultWindowView resultView;
    private static ScanResultWindowView scanResultView;
    private static StopCheckWindowView stopCheckView;
    private static ToastWindowView toastView;
    /**
     * Assigned by the first show or update call that reaches getWindowManager. Until then every
     * remove method does nothing, because each one tests this field first.
     */
    private static WindowManager windowManager;

    /**
     * Each params object is built by the first show call for its window and reused while the field
     * is set. Remove methods that null it make the next show call build it again, which reads the
     * AppUtils screen size again for the position and width values that depend on it.
     */
    private static WindowManager.LayoutParams circleMenuParams;
    private static WindowManager.LayoutParams continueParams;
    private static WindowManager.LayoutParams controlParams;
    private static WindowManager.LayoutParams floatTipParams;
    private static WindowManager.LayoutParams frequentlyParams;
    private static WindowManager.LayoutParams markResultParams;
    private static WindowManager.LayoutParams progressParams;
    private static WindowManager.LayoutParams restParams;
    private static WindowManager.LayoutParams resultParams;
    private static WindowManager.LayoutParams scanResultParams;
    private static WindowManager.LayoutParams spareParams;
    private static WindowManager.LayoutParams stopCheckParams;
    private static WindowManager.LayoutParams toastParams;

    public static boolean isFloatTipShown() {
        // A view that exists but is not attached to a visible window reports false here. Such a
        // view therefore counts as absent for removal and updates, yet its non-null field still
        // blocks a new show call.
        return floatTipView != null && floatTipView.isShown();
    }

    public static boolean isMarkResultShown() {
        return markResultView != null && markResultView.isShown();
    }

    public static boolean isCircleMenuShown() {
        return circleMenuView != null && circleMenuView.isShown();
    }

    // 控制助手 是否空闲中
    public static boolean isControlIdle() {
        // Idle means shown and not running. This method and isControlRunning both return false
        // while the control window is absent, so only the pair of answers separates absent,
        // running and idle.
        if (isControlShown()) {
            return !isControlRunning();
        } else {
            ALog.e(TAG, "updateControlStatus failed: view is null/not shown");
        }
        return false;
    }

    // 控制助手 是否运行中
    public static boolean isControlRunning() {
        if (isControlShown()) {
            // Delegates to the view's own running state. It is read only after isControlShown has
            // confirmed the field is non-null.
            return controlView.isRunning();
        } else {
            ALog.e(TAG, "updateControlStatus failed: view is null/not shown");
        }
        return false;
    }

    public static boolean isContinueShown() {
        return continueView != null && continueView.isShown();
    }

    public static boolean isControlShown() {
        return controlView != null && controlView.isShown();
    }

    public static boolean isFrequentlyShown() {
        return frequentlyView != null && frequentlyView.isShown();
    }

    public static boolean isProgressShown() {
        return progressView != null && progressView.isShown();
    }

    public static boolean isResultShown() {
        return resultView != null && resultView.isShown();
    }

    public static boolean isRestShown() {
        return restView != null && restView.isShown();
    }

    public static boolean isScanResultShown() {
        return scanResultView != null && scanResultView.isShown();
    }

    public static boolean isStopCheckShown() {
        return stopCheckView != null && stopCheckView.isShown();
    }

    public static boolean isToastShown() {
        return toastView != null && toastView.isShown();
    }

    // 删除所有已经显示的悬浮窗  Delete all visible float windows
    public static void removeAllWindows() {
        // Calls each remove method in this fixed order; a window that is not shown is skipped by
        // its own guard. The toast window is not part of this list and stays up.
        removeControlWindow();
        removeProgressWindow();
        removeResultWindow();
        removeScanResultWindow();
        removeStopCheckWindow();
        removeContinueWindow();
        removeFloatTip();
        removeRestWindow();
        removeCircleMenu();
        removeMarkResultWindow();
        removeFrequentlyWindow();
    }

    public static void removeCircleMenu() {
        if (windowManager != null && isCircleMenuShown()) {
            // removeViewImmediate detaches the view before returning, so clearing the fields right
            // after leaves no attached view without a reference.
            windowManager.removeViewImmediate(circleMenuView);
            circleMenuView = null;
            circleMenuParams = null;
        }
    }

    public static void removeContinueWindow() {
        if (windowManager != null && isContinueShown()) {
            windowManager.removeViewImmediate(continueView);
            continueView = null;
            continueParams = null;
        }
    }

    public static void removeControlWindow() {
        if (windowManager != null && isControlShown()) {
            windowManager.removeViewImmediate(controlView);
            controlView = null;
            controlParams = null;
        }
    }

    public static void removeFloatTip() {
        if (windowManager != null && isFloatTipShown()) {
            windowManager.removeViewImmediate(floatTipView);
            // Only the view is cleared here. floatTipParams is kept and reused by the next
            // showFloatTip call.
            floatTipView = null;
        }
    }

    public static void removeFrequentlyWindow() {
        if (windowManager != null && isFrequentlyShown()) {
            windowManager.removeViewImmediate(frequentlyView);
            frequentlyView = null;
            frequentlyParams = null;
        }
    }

    public static void removeMarkResultWindow() {
        if (windowManager != null && isMarkResultShown()) {
            windowManager.removeViewImmediate(markResultView);
            markResultView = null;
            markResultParams = null;
        }
    }

    public static void removeProgressWindow() {
        if (windowManager != null && isProgressShown()) {
            windowManager.removeViewImmediate(progressView);
            progressView = null;
            progressParams = null;
        }
    }

    public static void removeRestWindow() {
        if (windowManager != null && isRestShown()) {
            windowManager.removeViewImmediate(restView);
            restView = null;
            restParams = null;
        }
    }

    public static void removeResultWindow() {
        if (windowManager != null && isResultShown()) {
            windowManager.removeViewImmediate(resultView);
            resultView = null;
            resultParams = null;
        }
    }

    public static void removeScanResultWindow() {
        if (windowManager != null && isScanResultShown()) {
            windowManager.removeViewImmediate(scanResultView);
            scanResultView = null;
            scanResultParams = null;
        }
    }

    public static void removeStopCheckWindow() {
        if (windowManager != null && isStopCheckShown()) {
            windowManager.removeViewImmediate(stopCheckView);
            stopCheckView = null;
            stopCheckParams = null;
        }
    }

    public static void removeToastWindow() {
        if (windowManager != null && isToastShown()) {
            windowManager.removeViewImmediate(toastView);
            // Only the view is cleared. toastParams survives and is reused by the next showToast.
            toastView = null;
        }
    }

    public static void updateRestSelectRect(Context context, Rect rect) {
        // Only a null check guards this, unlike the update methods that also require isShown. The
        // context argument is not used.
        if (restView != null) {
            restView.setItemSelectRect(rect);
        }
    }

    public static void refreshRestWindow() {
        // Hides the rest view's item selection and leaves the window attached.
        if (restView != null) {
            restView.hideItemSelect();
        }
    }

    // 更新进度条窗口  Update progress bar window
    public static void updateProgressWindow(Context context, boolean hasTouch) {
        // Acts only while the progress window is shown and otherwise logs and returns. If the
        // params field was cleared, a full-screen set is rebuilt here before the touch flags are
        // applied.
        if (progressView != null && progressView.isShown()) {
            WindowManager windowManager = getWindowManager(context);

            if (progressParams == null) {
                progressParams = new WindowManager.LayoutParams();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    progressParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    progressParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
                progressParams.format = 1;
                progressParams.gravity = Gravity.BOTTOM;
                progressParams.width = -1;
                progressParams.height = -1;
            }

            // Switches the flags to 440 when hasTouch is true and to 424 otherwise. 424 is also
            // the value showProgressWindow starts with, so passing false restores the initial
            // setting.
            if (hasTouch) {
                progressParams.flags = 440;
            } else {
                progressParams.flags = 424;
            }

            // The params object is the same one stored in progressParams, so the new flags persist
            // into later show or update calls until the window is removed.
            windowManager.updateViewLayout(progressView, progressParams);
        } else {
            ALog.e(TAG, "updateProgress failed: view is null/not shown");
        }
    }

    // 更新控制助手界面
    public static void updateControlStatus(int funcType, boolean isRunning) {
        // Does nothing except log when the control window is absent. No view is created here.
        if (!isControlShown()) {
            ALog.e(TAG, "updateControlStatus failed: view is null/not shown");
            return;
        }
        // isRunning goes into the same constructor-style slot that showControlWindow fills with
        // isMark.
        controlView.initView(funcType, isRunning);
    }

    // 更新进度条文本 Update progress bar text
    public static void updateProgressText(String text) {
        // The text is dropped with only a warning when the progress window is absent, so callers
        // must show the window first.
        if (progressView != null && progressView.isShown()) {
            progressView.setText(text);
        } else {
            ALog.w(TAG, "updateProgress failed: view is null/not shown");
        }
    }

    private static void addViewSafely(WindowManager windowManager, View view, ViewGroup.LayoutParams params) {
        // Adds the view only when the manager, view and params are all non-null. Any exception
        // from addView is caught and logged instead of reaching the caller.
        if (windowManager != null && view != null && params != null) {
            try {
                windowManager.addView(view, params);
            } catch (Exception e) {
                ALog.i(TAG, "没有开启悬浮窗权限，出现异常情况");
                // Only the control and float-tip fields are reset on failure, which makes their
                // next show call build a fresh view. For any other view the field keeps the
                // unattached view.
                if (view == controlView) {
                    controlView = null;
                } else if (view == floatTipView) {
                    floatTipView = null;
                }
            }
        }
    }

    // 显示轮盘  Display plate
    public static void showCircleMenu(Context context, int funType) {
        // Does nothing while a circle menu view exists, even one that is not shown. addView is
        // called directly, so a failure reaches the caller with circleMenuView already assigned.
        if (circleMenuView == null) {
            WindowManager windowManager = getWindowManager(context);

            circleMenuView = new CircleMenuWindowView(context, funType);

            if (circleMenuParams == null) {
                circleMenuParams = new WindowManager.LayoutParams();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    circleMenuParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    circleMenuParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
                circleMenuParams.format = 1;
                circleMenuParams.flags = 40;
                circleMenuParams.gravity = Gravity.CENTER;
                circleMenuParams.width = -1;
                circleMenuParams.height = -1;
            }
            windowManager.addView(circleMenuView, circleMenuParams);
        }
    }

    public static void showContinueWindow(Context context, int funcType, int cangkuType) {
        if (continueView == null) {
            // funcType and cangkuType are passed to the view unchanged.
            continueView = new ContinueWindowView(context, funcType, cangkuType);

            if (continueParams == null) {
                continueParams = new WindowManager.LayoutParams();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    continueParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    continueParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
                continueParams.format = 1;
                // Flags 32 are used only by this window; the other show methods use 40 or 424.
                continueParams.flags = 32;
                continueParams.gravity = Gravity.CENTER;
                continueParams.width = -1;
                continueParams.height = -1;
            }

            WindowManager windowManager = getWindowManager(context);
            windowManager.addView(continueView, continueParams);
        }
    }

    public static void showControlWindow(Context context, int type, boolean isMark) {
        // The control window is not shown while any of these windows is visible
        if (isResultShown() || isScanResultShown() || isStopCheckShown() || isContinueShown() || isCircleMenuShown()) {
            removeControlWindow();
            ALog.d("ROBIN", "removeControlWindow");
            return;
        }

        // An existing control view is re-initialised with the new type and isMark instead of being
        // added again, even when it is not currently shown.
        if (controlView != null) {
            controlView.initView(type, isMark);
            return;
        }

        WindowManager windowManager = getWindowManager(context);

        controlView = new ControlWindowView(context, type, isMark);

        if (controlParams == null) {
            controlParams = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                controlParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                controlParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            controlParams.format = 1;
            controlParams.flags = 424;
            controlParams.gravity = Gravity.START | Gravity.TOP;
            // Puts the window's top-left corner 80 dp left of the right edge and 268 dp above the
            // bottom edge. For example, on a 1080 by 2340 screen where dpToPx returns 240 and 804,
            // x is 840 and y is 1536. These values are computed only when the params are first
            // built.
            controlParams.x = (AppUtils.screenWidth - AppUtils.dpToPx(80.0F));
            controlParams.y = (AppUtils.screenHeight - AppUtils.dpToPx(268.0F));
            controlParams.width = -2;
            controlParams.height = -2;
        }
        // The view receives the same params object that is added to the window, so any change it
        // makes is also seen through controlParams.
        controlView.setParams(controlParams);
        // Goes through addViewSafely, so a failed add clears controlView and lets the next call
        // try again.
        addViewSafely(windowManager, controlView, controlParams);
    }

    public static void showFloatTip(Context context, RectF rectF) {
        if (floatTipView == null) {
            WindowManager windowManager = getWindowManager(context);

            // The RectF is handed to the view's constructor as given.
            floatTipView = new FloatTipWindowView(context, rectF);

            if (floatTipParams == null) {
                floatTipParams = new WindowManager.LayoutParams();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    floatTipParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    floatTipParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
                floatTipParams.format = 1;
                floatTipParams.flags = 40;
                floatTipParams.gravity = Gravity.CENTER;
                floatTipParams.width = -1;
                floatTipParams.height = -1;
            }
            // Like the control window, a failed add clears floatTipView through addViewSafely.
            addViewSafely(windowManager, floatTipView, floatTipParams);
        }
    }

    public static void showFrequentlyWindow(Context context, int funcType, String spannedStr, String timeStr) {
        if (frequentlyView == null) {
            WindowManager windowManager = getWindowManager(context);
            frequentlyView = new WindowFrequentlyLayout(context, funcType, spannedStr, timeStr);

            if (frequentlyParams == null) {
                frequentlyParams = new WindowManager.LayoutParams();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    frequentlyParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    frequentlyParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
                frequentlyParams.format = 1;
                frequentlyParams.flags = 40;
                frequentlyParams.gravity = Gravity.CENTER;
                // Width is the screen width minus 72 dp. For example, with a 1080-pixel screen and
                // dpToPx(72) returning 216, the width is 864; the height comes from the content.
                frequentlyParams.width = AppUtils.screenWidth - AppUtils.dpToPx(72.0F);
                frequentlyParams.height = -2;
            }

            // Added directly, so an exception from addView propagates and leaves frequentlyView
            // set.
            windowManager.addView(frequentlyView, frequentlyParams);
        }
    }

    public static void showMarkResult(Context context, Bundle bundle) {
        if (markResultView == null) {
            WindowManager windowManager = getWindowManager(context);

            // The bundle is passed straight to the view, which reads its content from it.
            markResultView = new MarkResultWindowView(context, bundle);

            if (markResultParams == null) {
                markResultParams = new WindowManager.LayoutParams();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    markResultParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    markResultParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
                markResultParams.format = 1;
                markResultParams.flags = 40;
                markResultParams.gravity = Gravity.CENTER;
                // Uses the same 72 dp inset width rule as the frequently and result windows.
                markResultParams.width = AppUtils.screenWidth - AppUtils.dpToPx(72.0F);
                markResultParams.height = -2;
            }
            windowManager.addView(markResultView, markResultParams);
        }
    }

    public static void showProgressWindow(Context context, int funcType) {
        if (progressView == null) {
            WindowManager windowManager = getWindowManager(context);

            // This method adds nothing while a progress view exists; text and touch changes go
            // through updateProgressText and updateProgressWindow.
            progressView = new ProgressWindowView(context, funcType);

            if (progressParams == null) {
                progressParams = new WindowManager.LayoutParams();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    progressParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    progressParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
                progressParams.format = 1;
                // Starts with flags 424; updateProgressWindow later toggles between 424 and 440 on
                // this same object.
                progressParams.flags = 424;
                progressParams.gravity = 80;
                progressParams.width = -1;
                progressParams.height = -1;
            }
            windowManager.addView(progressView, progressParams);
        }
    }

    public static void showRestWindow(Context context, int funcType, int restType, String countText) {
        if (restView == null) {
            WindowManager windowManager = getWindowManager(context);

            // restType and countText reach the view only here, when it is first created.
            restView = new RestWindowView(context, funcType, restType, countText);

            if (restParams == null) {
                restParams = new WindowManager.LayoutParams();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    restParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    restParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
                restParams.format = 1;
                restParams.flags = 40;
                restParams.gravity = Gravity.CENTER;
                restParams.width = -1;
                restParams.height = -1;
            }

            windowManager.addView(restView, restParams);
        }

        // Runs whether or not the view was just created, so a repeated call changes funcType on
        // the existing view, while restType and countText stay as first given.
        restView.setFuncType(funcType);
    }

    public static void showResultWindow(Context context, int funcType, String countText) {
        if (resultView == null) {
            WindowManager windowManager = getWindowManager(context);
            // countText is passed to the view's constructor; a later call with different text
            // while the view exists has no effect.
            resultView = new ResultWindowView(context, funcType, countText);

            if (resultParams == null) {
                resultParams = new WindowManager.LayoutParams();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    resultParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    resultParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
                resultParams.format = 1;
                resultParams.flags = 40;
                resultParams.gravity = Gravity.CENTER;
                // Width is inset by 72 dp from the screen width, matching the frequently and
                // mark-result windows.
                resultParams.width = AppUtils.screenWidth - AppUtils.dpToPx(72.0F);
                resultParams.height = -2;
            }
            windowManager.addView(resultView, resultParams);
        }
    }

    public static void showScanResult(Context context, Bundle bundle) {
        if (scanResultView == null) {
            WindowManager windowManager = getWindowManager(context);

            // The view takes its content from the bundle given here; repeated calls while it
            // exists are ignored.
            scanResultView = new ScanResultWindowView(context, bundle);

            if (scanResultParams == null) {
                scanResultParams = new WindowManager.LayoutParams();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    scanResultParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    scanResultParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
                scanResultParams.format = 1;
                scanResultParams.flags = 40;
                scanResultParams.gravity = Gravity.CENTER;
                scanResultParams.width = -1;
                scanResultParams.height = -1;
            }

            windowManager.addView(scanResultView, scanResultParams);
        }
    }

    // 显示停止任务窗    Display stop Task Window
    public static void showStopCheckWindow(Context context, int funcType) {
        if (stopCheckView == null) {
            WindowManager windowManager = getWindowManager(context);

            stopCheckView = new StopCheckWindowView(context, funcType);

            if (stopCheckParams == null) {
                stopCheckParams = new WindowManager.LayoutParams();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    stopCheckParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    stopCheckParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
                stopCheckParams.format = 1;
                // Uses the same 424 flags as the control and progress windows.
                stopCheckParams.flags = 424;
                stopCheckParams.gravity = Gravity.CENTER;
                stopCheckParams.width = -1;
                stopCheckParams.height = -1;
            }

            windowManager.addView(stopCheckView, stopCheckParams);
        }
    }

    // 显示吐司提示框
    public static void showToast(Context context, String text) {
        // Cancels the old toast's timer first, then removes the old window if it is shown. A new
        // view is then always created and added, so each call replaces the message.
        if (toastView != null) {
            toastView.cancelTimer();
            removeToastWindow();
        }

        WindowManager windowManager = getWindowManager(context);

        toastView = new ToastWindowView(context, text);

        if (toastParams == null) {
            toastParams = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                toastParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                toastParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            toastParams.format = 1;
            toastParams.flags = 40;
            toastParams.gravity = Gravity.CENTER;
            toastParams.width = -2;
            toastParams.height = -2;
        }

        // Added directly; an exception from addView reaches the caller with toastView already set
        // to the new view.
        windowManager.addView(toastView, toastParams);
    }

    private static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            // Uses the application context, so the cached manager does not depend on which
            // Activity or Service made the first call. That first call decides the manager used by
            // all later ones.
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(
                    Context.WINDOW_SERVICE);
        }
        return windowManager;
    }
}
