/*
 * Progress of function type 421: the sign and name currently being worked on, current and total
 * counts, and three sets of friend names. get reads the stored instance through
 * PrefsHelper.getRunData, and executed reports whether any friend has been added. reset clears the
 * counts, the strings and both progress sets before a new run. The getters for the two progress
 * sets create an empty set whenever the field is null.
 */
package com.belnetia.pluginbase.model;

import androidx.annotation.NonNull;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import app.util.PrefsHelper;

import java.util.HashSet;
import java.util.Set;

public class GroupInviteData extends BaseData<GroupInviteParam> {

    private String currentSign;
    private String currentName;
    private int currentCount;
    private int totalCount;

    /**
     * addedFriendList and onceAddedFriendList start empty and can be replaced through their
     * setters; if either becomes null, its getter makes a new empty set.
     */
    private Set<String> addedFriendList = new HashSet<>();
    private Set<String> originalGroupFriendList = new HashSet<>();
    private Set<String> onceAddedFriendList = new HashSet<>();

    public GroupInviteData() {
        // Sets the base class function type to 421 at construction; getFuncType below returns 421
        // regardless.
        setFuncType(421);
    }

    public static GroupInviteData get(Context context, int fun) {
        // fun chooses which stored run data to read, but the result is always built as a
        // GroupInviteData.
        return PrefsHelper.getRunData(context, fun, GroupInviteData.class);
    }

    @Override
    public boolean executed() {
        // Counts only addedFriendList; the contents of onceAddedFriendList do not affect the
        // result.
        return addedFriendList.size() > 0;
    }

    public Set<String> getAddedFriendList() {
        if (addedFriendList == null) {
            addedFriendList = new HashSet<>();
        }
        return addedFriendList;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public String getCurrentName() {
        return currentName;
    }

    public String getCurrentSign() {
        return currentSign;
    }

    public Set<String> getOnceAddedFriendList() {
        if (onceAddedFriendList == null) {
            onceAddedFriendList = new HashSet<>();
        }
        return onceAddedFriendList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void reset() {
        // The base state is reset first, and then this class's own fields.
        super.reset();
        setCurrentSign("");
        setCurrentName("");
        setCurrentCount(0);
        setTotalCount(0);
        onceAddedFriendList.clear();
        addedFriendList.clear();
    }

    public void setAddedFriendList(Set<String> addedFriendList) {
        this.addedFriendList = addedFriendList;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public void setCurrentName(String currentName) {
        this.currentName = currentName;
    }

    public void setCurrentSign(String currentSign) {
        this.currentSign = currentSign;
    }

    public void setOnceAddedFriendList(Set<String> onceAddedFriendList) {
        this.onceAddedFriendList = onceAddedFriendList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    @Override
    public int getFuncType() {
        // Fixed at 421, whatever setFuncType stored.
        return 421;
    }

}
