/*
 * Keeps per-function trial usage counts for the current day in a list persisted in preferences.
 * Each record pairs a function type with a day stamp and a count; a record from another day is
 * treated as zero usage and is reset and saved on the next check. isTrialAllowed and getUsedCount
 * read the record for one function, and saveTrialUsage merges a new count into it and writes the
 * whole list back.
 */
package app.splash;

import android.content.Context;
import android.text.TextUtils;

import com.belnetia.wsapp.model.TrialModel;

import app.util.PrefsHelper;
import app.util.TrialUtils;

import java.util.ArrayList;
import java.util.List;

public class TrialStore {

    /**
     * Today's record is checked against TrialUtils limits for the VIP level; a record from another
     * day is reset and saved, and the trial is allowed.
     */
    public static boolean isTrialAllowed(Context context, int vipLevel, int funcType) {
        TrialModel trialModel = findTrialModel(context, funcType);
        if (TextUtils.equals(trialModel.time, trialModel.getTodayTime())) {
            return TrialUtils.hasTrialLeft(funcType, vipLevel, trialModel.count);
        }

        trialModel.clear();
        saveTrialUsage(context, trialModel, true);
        return true;
    }

    /**
     * Returns the first stored record for the function type, or a new unsaved record with count 0
     * when none exists.
     */
    private static TrialModel findTrialModel(final Context context, final int funcType) {
        List<TrialModel> list = loadTrialList(context);
        TrialModel model = null;
        if (!list.isEmpty()) {
            for (TrialModel m : list) {
                if (m.funcType == funcType) {
                    model = m;
                    break;
                }
            }
        }

        if (model == null) {
            model = new TrialModel(funcType, 0);
        }

        return model;
    }

    /**
     * Returns an empty list when nothing is stored, so callers can iterate without a null check.
     */
    private static List<TrialModel> loadTrialList(Context context) {
        List<TrialModel> list = (List<TrialModel>) PrefsHelper.readObjectPref(context
                , "trial_data_file", "trial_data_key");
        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }

    /**
     * Reports today's count, or resets a stale record and reports 0.
     */
    public static int getUsedCount(Context context, final int funcType) {
        TrialModel trialModel = findTrialModel(context, funcType);
        if (TextUtils.equals(trialModel.time, trialModel.getTodayTime())) {
            return trialModel.count;
        }

        trialModel.clear();
        saveTrialUsage(context, trialModel, true);
        return 0;
    }

    /**
     * On a new day the stored time and count are overwritten; on the same day replace sets the
     * count and otherwise adds to it, e.g. stored 2 plus used 1 gives 3 without replace and 1 with
     * it.
     */
    public static void saveTrialUsage(Context context, TrialModel trialModelUsed, boolean replace) {
        TrialModel trialModel = findTrialModel(context, trialModelUsed.funcType);
        // 不是当天的数据将被清空
        if (!TextUtils.equals(trialModel.time, trialModelUsed.time)) {
            trialModel.time = trialModelUsed.time;
            trialModel.count = trialModelUsed.count;
        } else {
            // 更新count
            if (replace) {
                trialModel.count = trialModelUsed.count;
            } else {
                trialModel.count += trialModelUsed.count;
            }
        }

        // The list is read again and the updated record is appended after any equal one is
        // removed, then the whole list is written back.
        List<TrialModel> list = loadTrialList(context);
        list.remove(trialModel);
        list.add(trialModel);
        PrefsHelper.saveObjectPref(context, list,
                "trial_data_file", "trial_data_key");
    }

}
