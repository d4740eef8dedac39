package app.util;

import com.belnetia.pluginbase.functions.PluginBaseApp;
import com.belnetia.pluginbase.model.HProductButton;

/**
 * Free-trial allowance per function. A maximum of -1 means unlimited (see
 * HProductButton.getTrailMaxCount: members, or no server button for the function).
 */
public class TrialUtils {

    /**
     * The server button of this function, or a bare button with only the funcType when none is
     * stored. Never null.
     */
    public static HProductButton getProductButton(int funcType) {
        HProductButton button = PrefsHelper.getServerButton(PluginBaseApp.App_Context, funcType);
        if (button == null) {
            button = new HProductButton();
            button.setFuncType(funcType);
        }
        return button;
    }

    public static int getMaxTrialCount(int funcType, int vipLevel) {
        return getProductButton(funcType).getTrailMaxCount(vipLevel);
    }

    /**
     * Uses left today, never below 0; -1 when unlimited.
     */
    public static int getRemainingTrialCount(int funcType, int vipLevel, int usedCount) {
        int max = getMaxTrialCount(funcType, vipLevel);
        if (max == -1) {
            return -1;
        }
        return Math.max(0, max - usedCount);
    }

    public static boolean hasTrialLeft(int funcType, int vipLevel, int usedCount) {
        int max = getMaxTrialCount(funcType, vipLevel);
        return max == -1 || usedCount < max;
    }
}
