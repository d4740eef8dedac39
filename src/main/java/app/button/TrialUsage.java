/*
 * Decides which permission level a button gets and reports whether one specific hidden-button
 * entry is active. It also records a feature's usage both locally and on the server. onFuncResult
 * runs after a feature finishes: on result 2 it updates the daily count, the trial record and the
 * max count, then sends the usage through saveUsageWithRetry. That method resubmits on error while
 * the shared static retryLeft stays above zero.
 */
package app.button;

import android.content.Context;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.HProductButton;
import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.wsapp.app.MyApp;
import com.belnetia.wsapp.model.TrialModel;

import app.api.ResultCallback;
import app.api.UserApi;
import app.config.WeChatContactDao;
import app.engine.DailyUsageCounter;
import app.engine.FuncLimit;
import app.engine.FunctionHelper;
import app.splash.TrialStore;

import java.util.List;

/**
 * 试用的用户，处理【使用权限】和【使用次数】相关功能
 *
 */
public class TrialUsage {
    // 保存使用次数失败后剩余的重试次数
    public static int retryLeft = 3;

    /**
     * True only if buttonHideInfos holds an entry with funcType 43 and status 1; a null or empty
     * list gives false.
     */
    public static boolean hasHiddenButton() {
        VipDataRect dataRect = WeChatContactDao.getVipData(MyApp.getInstance());
        List<HProductButton> permissions = dataRect.buttonHideInfos;
        if (permissions == null || permissions.isEmpty()) {
            return false;
        }
        for (HProductButton permission : permissions) {
            if (permission.getFuncType() == 43 && permission.getStatus() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 保存功能使用次数
     */
    public static void saveUsage(Context context, int funcType, int addTimes) {
        // Does not reset retryLeft, so it uses whatever retries remain from earlier failures.
        saveUsageWithRetry(context, funcType, addTimes);
    }

    /**
     * 获取用户使用本功能的权限
     *
     * @return 权限类型
     */
    public static int getPermissionLevel(Context context, int buttonType) {
        // These button types, and 1007 to 1009 below, get 3 before any VIP data is read.
        if (buttonType == 122
                || buttonType == 123
                || buttonType == 10
                || buttonType == 1003
                || buttonType == 27
                || buttonType == 103
                || buttonType == 1001
                || buttonType == 431
                || buttonType == 1021) {
            return 3;
        }
        switch (buttonType) {
            case 1007:
            case 1008:
            case 1009:
                return 3;
        }
        VipDataRect dataRect = WeChatContactDao.getVipData(context);
        int vipType = dataRect.vipLevel;

        if (VipDataRect.useNoLimit(vipType, dataRect.Hisvip, buttonType)) {
            return 3;
        }

        if (TrialStore.isTrialAllowed(context, vipType, buttonType)) {
            return 3;
        }
        // Example: buttonType 500 with vipLevel 0, no unlimited use and no trial gives 1; the same
        // with vipLevel 2 gives 2.
        return vipType > 0 ? 2 : 1;
    }


    public static int decrementRetry() {
        // Post-decrement: returns the value held before the decrement.
        return retryLeft--;
    }

    private static void saveUsageWithRetry(final Context context, final int funcType, final int addTimes) {
        UserApi.addUsedTimes(context, funcType, addTimes, new ResultCallback() {
            @Override
            public void onSuccess(Object message) {
                ALog.d("保存功能使用次数成功, funType=" + funcType + "、usedTimes=" + addTimes);
            }

            @Override
            public void onError(Throwable throwable) {
                // retryLeft is shared by every pending save; starting from 3, failures leave 2, 1,
                // then 0, so one request is sent at most three times.
                decrementRetry();
                if (retryLeft > 0) {
                    saveUsage(context, funcType, addTimes);
                }
            }
        });
    }

    /**
     * 功能执行完毕
     *
     * @param funcType 功能类型
     * @param result   执行结果
     */
    public static void onFuncResult(Context context, int funcType, int result, int usedTimes) {
        // Other results are ignored; local counters change before the server call, so they stay
        // updated even if every attempt fails.
        if (result == 2) {
            DailyUsageCounter.addTodayCount(context, funcType, usedTimes);
            TrialStore.saveTrialUsage(context, new TrialModel(funcType, usedTimes), false);
            FunctionHelper.setMaxCount2(context, funcType, FuncLimit.limitNewCount(context, FunctionHelper.getMaxCount2(funcType), funcType));
            // Reset so this run gets its full three attempts.
            retryLeft = 3;
            saveUsageWithRetry(context, funcType, usedTimes);
        }
    }
}
