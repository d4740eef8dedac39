/*
 * Parameters for creating groups: a base group name, a numbering start and step, how many groups
 * to create, flags for saving to contacts, muting and sticking on top, and an initial member set.
 * The no-argument constructor sets start 1, step 1 and count 3. get builds an instance from JSON
 * and returns null for an empty string. save hands the object and its function type to
 * PrefsHelper.saveRunParam, where getFuncType lets a type set on the base class override the
 * default of 411.
 */
package com.belnetia.pluginbase.model;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.util.PrefsHelper;

import java.util.HashSet;
import java.util.Set;

public class GroupCreateParam extends BaseParamModel {

    private String groupName;
    private int interval;
    private int startNumber;
    /**
     * saveToContacts, muteNotify and stickyOnTop start false because the constructor does not set
     * them.
     */
    private boolean saveToContacts;
    private boolean muteNotify;
    private boolean stickyOnTop;
    private int createCount;
    private Set<String> initMemberList;

    /**
     * fastjson builds the object through this constructor and then applies the values from the
     * JSON. Values missing from the JSON therefore keep these defaults.
     */
    public GroupCreateParam() {
        setStartNumber(1);
        setInterval(1);
        setCreateCount(3);
    }

    public static GroupCreateParam get(String paramString) {
        // Returns null for empty or null input, so callers must handle a missing parameter object.
        if (TextUtils.isEmpty(paramString)) {
            return null;
        } else {
            return JSON.parseObject(paramString, GroupCreateParam.class);
        }
    }

    public int getCreateCount() {
        return createCount;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * Replaces a null set with an empty one and keeps it, so members added to the result are
     * stored on this object.
     */
    public Set<String> getInitMemberList() {
        if (initMemberList == null) {
            initMemberList = new HashSet<>();
        }
        return initMemberList;
    }

    public int getInterval() {
        return interval;
    }

    public int getStartNumber() {
        return startNumber;
    }

    public boolean isMuteNotify() {
        return muteNotify;
    }

    public boolean isSaveToContacts() {
        return saveToContacts;
    }

    public boolean isStickyOnTop() {
        return stickyOnTop;
    }

    @Override
    public void save(Context context) {
        // Stored under its function type: 411, the same type GroupCreateData reports, or 422.
        PrefsHelper.saveRunParam(context, getFuncType(), this);
    }

    public void setCreateCount(int createCount) {
        this.createCount = createCount;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setInitMemberList(Set<String> initMemberList) {
        this.initMemberList = initMemberList;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMuteNotify(boolean muteNotify) {
        this.muteNotify = muteNotify;
    }

    public void setSaveToContacts(boolean saveToContacts) {
        this.saveToContacts = saveToContacts;
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }

    public void setStickyOnTop(boolean stickyOnTop) {
        this.stickyOnTop = stickyOnTop;
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    /**
     * 411 unless the caller set another type (422, removing group members, uses the same form).
     */
    @Override
    public int getFuncType() {
        // A positive type set on the base class wins; 0 or a negative value gives 411. For
        // example, a stored type of 5 returns 5, and 0 returns 411.
        return super.getFuncType() > 0 ? super.getFuncType() : 411;
    }

}
