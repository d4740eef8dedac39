package com.belnetia.pluginbase.model;

import java.util.HashSet;
import java.util.Set;

/**
 * Progress for func type 102. The sets hold each name only once.
 */
public class AddLocationFanData extends BaseData<AddFanParam> {
    private final Set<String> addedFanList = new HashSet<>();
    private final Set<String> addedSuccessFanList = new HashSet<>();//已成功添加的好友
    private String currentNickName;

    public AddLocationFanData() {
        setFuncType(102);
    }

    public Set<String> getAddedFanList() {
        return addedFanList;
    }

    public Set<String> getAddedSuccessFanList() {
        return addedSuccessFanList;
    }

    public String getCurrentNickName() {
        return currentNickName;
    }

    public void setCurrentNickName(String currentNickName) {
        this.currentNickName = currentNickName;
    }

    @Override
    public void reset() {
        super.reset();
        addedFanList.clear();
        addedSuccessFanList.clear();
        // Cleared to "" rather than null.
        currentNickName = "";
    }

    @Override
    public boolean executed() {
        // True as soon as any name is in addedFanList, whether or not the add succeeded.
        return addedFanList.size() > 0;
    }

    @Override
    public int getFuncType() {
        return 102;
    }
}
