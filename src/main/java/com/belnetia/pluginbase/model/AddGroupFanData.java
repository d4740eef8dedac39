package com.belnetia.pluginbase.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress for func type 101. The type is set in the constructor and also fixed in getFuncType.
 */
public class AddGroupFanData extends BaseData<AddFanParam> {
    private final List<String> checkedFanList = new ArrayList<>();//当前组已检查的好友
    private final List<String> addedFanList = new ArrayList<>();//已成功添加的好友
    /**
     * -1 means nothing done yet.
     */
    private int index = -1;//加好友索引
    private String groupName;

    public AddGroupFanData() {
        setFuncType(101);
    }

    public List<String> getCheckedFanList() {
        return checkedFanList;
    }

    public List<String> getAddedFanList() {
        return addedFanList;
    }


    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public void reset() {
        super.reset();
        groupName = "";
        index = -1;
        checkedFanList.clear();
        addedFanList.clear();
    }

    /**
     * Advances and returns the new value; from -1 the first call gives 0.
     */
    public int indexPlus() {
        index++;
        return getIndex();
    }

    public int indexPlus(int plus) {
        index = index + plus;
        return getIndex();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Index 0 after the first indexPlus still reports false; only index 1 or above counts.
     */
    @Override
    public boolean executed() {
        return index > 0;
    }

    @Override
    public int getFuncType() {
        return 101;
    }
}
