/*
 * A named combination of groups: a selection flag and a list of group names, identified by a
 * random UUID sid. Lombok generates the accessors, equals, hashCode, a builder and an all-argument
 * constructor. The two hand-written constructors create the sid themselves, and save fills in a
 * missing sid before PrefsHelper.saveGroupComb stores the object.
 */
package com.belnetia.pluginbase.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.util.PrefsHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class GroupCombModel implements Serializable {
    /**
     * The builder and the all-argument constructor take sid exactly as given, so an instance built
     * without one has a null sid until save runs.
     */
    public String sid;
    private String combName;
    private boolean isSelected;
    private List<String> groupList;

    public GroupCombModel(String combName, List<String> groupList) {
        this.combName = combName;
        this.groupList = groupList;
        sid = UUID.randomUUID().toString();
    }

    public GroupCombModel() {
        sid = UUID.randomUUID().toString();
    }

    /**
     * Replaces a null list with an empty one and keeps it, so later callers get the same list and
     * items they add are not lost.
     */
    public List<String> getGroupList() {
        if (groupList == null) {
            groupList = new ArrayList<>();
        }
        return groupList;
    }

    public void save(Context context, String oldName) {
        // Gives a builder-made or deserialized instance that lacks an id a new one before it is
        // stored.
        if (TextUtils.isEmpty(sid)) {
            sid = UUID.randomUUID().toString();
        }
        PrefsHelper.saveGroupComb(context, this);
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
