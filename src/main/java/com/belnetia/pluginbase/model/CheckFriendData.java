/*
 * Keeps the run state for function 1001: a map from sign text to friend, and the sign currently
 * being handled. The state is loaded through PrefsHelper and emptied by reset.
 */
package com.belnetia.pluginbase.model;

import android.content.Context;

import app.util.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

public class CheckFriendData extends BaseData<CheckFriendParam>{
    /**
     * The field is final, so reset clears it in place, and anyone holding the map sees the clear.
     */
    private final Map<String, String> signFriendMap = new HashMap<>();

    private String currentSign;

    public CheckFriendData() {
        setFuncType(1001);
    }

    public static CheckFriendData get(Context pContext, int funcType) {
        return PrefsHelper.getRunData(pContext, funcType, CheckFriendData.class);
    }

    public String getCurrentSign() {
        return currentSign;
    }

    public Map<String, String> getSignFriendMap() {
        return signFriendMap;
    }

    @Override
    public boolean executed() {
        // Always false, so this state never reports the task as already executed.
        return false;
    }

    @Override
    public void reset() {
        super.reset();
        // Set to an empty string, not null, after the base reset.
        currentSign = "";
        signFriendMap.clear();
    }

    public void setCurrentSign(String currentSign) {
        this.currentSign = currentSign;
    }

    @Override
    public int getFuncType() {
        // Returns 1001 whatever value setFuncType stored.
        return 1001;
    }
}
