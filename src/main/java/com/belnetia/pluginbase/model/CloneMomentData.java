/*
 * Tracks progress of function 312 with three sets of friend entries (not cloned, cloned and
 * published) plus a nick name. executed becomes true once the published set has any entry,
 * reset(true) empties the cloned and published sets, and save writes the object through
 * PrefsHelper as run data.
 */
package com.belnetia.pluginbase.model;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.util.PrefsHelper;

import java.util.HashSet;
import java.util.Set;

public class CloneMomentData extends BaseData<CloneMomentParam>{
    private Set<String> noClonedFriends = new HashSet<>();
    private Set<String> clonedFriends = new HashSet<>();
    private Set<String> publishedFriends = new HashSet<>();

    private String nickName;

    public CloneMomentData() {
        setFuncType(312);
    }

    public static CloneMomentData get(String s) {
        if (TextUtils.isEmpty(s)) {
            // Empty text gives a fresh instance with empty sets rather than null.
            return new CloneMomentData();
        } else {
            return JSON.parseObject(s, CloneMomentData.class);
        }
    }

    @Override
    public boolean executed() {
        // Reads the field directly, without the getter's null check, so publishedFriends must not
        // have been set to null.
        return publishedFriends.size() > 0;
    }

    public Set<String> getClonedFriends() {
        // The getters recreate the set when a setter or JSON parse stored null, so callers can add
        // to the result without checking.
        if (clonedFriends == null) {
            clonedFriends = new HashSet<>();
        }
        return clonedFriends;
    }

    public String getNickName() {
        return nickName;
    }

    public Set<String> getNoClonedFriends() {
        if (noClonedFriends == null) {
            noClonedFriends = new HashSet<>();
        }
        return noClonedFriends;
    }

    public Set<String> getPublishedFriends() {
        if (publishedFriends == null) {
            publishedFriends = new HashSet<>();
        }
        return publishedFriends;
    }

    /**
     * 重置数据。force为true强制重置
     * @param force
     */
    public void reset(boolean force) {
        if (force) {
            clonedFriends.clear();
            publishedFriends.clear();
        }
    }

    @Override
    public void save(Context context) {
        // Written with saveRunData, whereas the param classes use saveRunParam.
        PrefsHelper.saveRunData(context, getFuncType(), this);
    }

    public void setClonedFriends(Set<String> clonedFriends) {
        this.clonedFriends = clonedFriends;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNoClonedFriends(Set<String> noClonedFriends) {
        this.noClonedFriends = noClonedFriends;
    }

    public void setPublishedFriends(Set<String> publishedFriends) {
        this.publishedFriends = publishedFriends;
    }

    @Override
    public int getFuncType() {
        return 312;
    }

    @Override
    @NonNull
    public String toString() {
        return JSON.toJSONString(this);
    }
}
