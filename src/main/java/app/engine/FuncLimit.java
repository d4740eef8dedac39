package app.engine;

import android.content.Context;

import com.belnetia.pluginbase.model.VipDataRect;

import app.config.WeChatContactDao;
import app.splash.TrialStore;
import app.util.TrialUtils;

/**
 * 试用用户单次执行数量上限
 */
public class FuncLimit {

    /**
     * Caps the plugin's max count by the remaining free trial, as BaseFuncActivity does before a
     * start: only a user with vipLevel ≤ 0 and no no-limit grant is capped. A current max below 0
     * (unset) gives the remaining trial count.
     */
    public static int limitNewCount(Context context, int currentMax, int funcType) {
        VipDataRect vipData = WeChatContactDao.getVipData(context);
        if (vipData.vipLevel > 0 || VipDataRect.useNoLimit(vipData.vipLevel, vipData.Hisvip, funcType)) {
            return currentMax;
        }
        int remaining = TrialUtils.getRemainingTrialCount(funcType, vipData.vipLevel, TrialStore.getUsedCount(context, funcType));
        if (currentMax < 0) {
            return remaining;
        }
        return Math.min(currentMax, remaining);
    }
}
