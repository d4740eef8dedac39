package app.engine;

import android.content.Context;

import app.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 每日使用数量统计：记录每个功能当天处理的数量，加好友类功能每天超过上限时提醒用户。
 */
public class DailyUsageCounter {
    private static final String PREFS_NAME = "daily_usage";
    // 加好友每日提醒上限（DialogHelper.showFanLimitTip 中的 30）
    public static final int DAILY_ADD_LIMIT = 30;

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    private static String key(int funcType) {
        return "count_" + funcType + "_" + today();
    }

    public static int getTodayCount(Context context, int funcType) {
        return PrefsHelper.getIntPref(context, PREFS_NAME, key(funcType), 0);
    }

    public static void addTodayCount(Context context, int funcType, int count) {
        if (count <= 0) {
            return;
        }
        PrefsHelper.putIntPref(context, PREFS_NAME, key(funcType), getTodayCount(context, funcType) + count);
    }

    /**
     * Only the add-friend functions have a daily limit.
     */
    public static boolean isLimitReached(Context context, int funcType) {
        switch (funcType) {
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                return getTodayCount(context, funcType) >= DAILY_ADD_LIMIT;
            default:
                return false;
        }
    }
}
