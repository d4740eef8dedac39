package com.belnetia.pluginbase.model;

import java.util.HashSet;
import java.util.Set;

/**
 * Progress for func type 103, with searched and added names kept once each.
 */
public class AddPhoneFanData extends BaseData<AddFanParam> {

    private final Set<String> searchedList = new HashSet<>();//已搜索好友
    private final Set<String> addedList = new HashSet<>();//已添加好友
    private String groupName;
    private int index = 0;//加好友索引

    public AddPhoneFanData() {
        setFuncType(103);
    }

    public Set<String> getAddedList() {
        return addedList;
    }

    public Set<String> getSearchedList() {
        return searchedList;
    }


    @Override
    public boolean executed() {
        // Always false, so this progress never counts as executed.
        return false;
    }

    @Override
    public void reset() {
        super.reset();
        searchedList.clear();
        addedList.clear();
    }

    @Override
    public int getFuncType() {
        return 103;
    }
}
