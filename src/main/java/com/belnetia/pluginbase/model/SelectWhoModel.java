/*
 * Holds the audience settings for sending or forwarding a post: whether friends grouped by sign
 * tags or groups are targeted, plus a white list and a black list for each. setLimitScope picks
 * the select type, and getIncludeList and getExcludeList then turn the stored lists into concrete
 * sets according to that type. Friend sets are built at call time from the sign-to-friends map in
 * SettingsStore, and group lists are read from the interrupt data stored under key 1003, so
 * results depend on stored settings and not only on this object's fields. getUseMode switches to
 * include mode as soon as any white list is non-empty.
 */
package com.belnetia.pluginbase.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belnetia.pluginbase.functions.PluginBaseApp;

import app.config.SettingsStore;
import app.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 该对象用于选择朋友圈发送范围
 */
public class SelectWhoModel implements Serializable {
    /**
     * 使用模式 1 排除模式 默认 排除模式
     */
    public static final int Use_Mode_Exclude = 1;
    /**
     * 使用模式 2 包含模式 只对包含的列表构成有效
     */
    public static final int Use_Mode_Include = 2;
    /**
     * 选择类别 选择好友
     */
    public static final int SelectFriend = 6;
    /**
     * 选择群
     */
    public static final int SelectGroup = 7;

    /**
     * 转发对象
     */
    public static final int ToAll = 1;
    /**
     * toWho only stores and returns these values; no method in this class branches on them.
     */
    public static final int ToPart = 2;
    public static final int ToExclude = 3;
    public static final int ToAddressGroup = 4;

    /**
     * 复制模式 显示模式 是转发，或发送，还是直接复制
     */
    public static final int Display_Mode_Transmit = 21;
    /**
     * displayMode is only stored and returned here.
     */
    public static final int Display_Mode_Send = 22;
    public static final int Display_Mode_Clone = 23;

    /**
     * 配置方案 所有好友、指定好友签名、指定群、好友列表、群组合
     */
    public static final int Limit_Scope_All = 10;
    /**
     * Only Friend_Sign, Group and Group_Comb change selectType when passed to setLimitScope; All
     * and Friend_List leave it as it was.
     */
    public static final int Limit_Scope_Friend_Sign = 11;
    public static final int Limit_Scope_Group = 12;
    public static final int Limit_Scope_Friend_List = 13;
    public static final int Limit_Scope_Group_Comb = 14;

    private boolean exclusive;
    //仅限通讯录中的群
    private boolean onlyAddressGroup;
    /**
     * Overwritten on every getFriendSignList call and has no setter, so any earlier content is
     * discarded.
     */
    private List<String> friendSignList = new ArrayList<>();
    /**
     * The friend white and black lists hold keys of the sign map from
     * SettingsStore.getSignFriendMap, not friend ids; each key's value is split into friends when
     * the sets are built.
     */
    private List<String> whiteFriendSignList = new ArrayList<>();
    private List<String> blackFriendSignList = new ArrayList<>();
    private List<String> friendList = new ArrayList<>();
    /**
     * Shared by getAllGroupList and getGroupList, which replace it only when their stored JSON is
     * non-empty.
     */
    private List<String> groupList = new ArrayList<>();
    private List<String> whiteGroupList = new ArrayList<>();
    private List<String> blackGroupList = new ArrayList<>();

    /**
     * Defaults to friends and is changed by setLimitScope or setSelectType.
     */
    private int selectType = SelectFriend;
    //转发范围
    private int toWho = ToAll;
    private int limitScope= Limit_Scope_All;
    private int displayMode = Display_Mode_Transmit;//默认是转发模式

    /**
     * Parses the allSign JSON array from interrupt data 1003. If the data is missing or the string
     * is empty, it returns whatever groupList already holds, which may be the result of an earlier
     * getGroupList call.
     */
    public List<String> getAllGroupList() {
        FuncDataModel interruptData = SettingsStore.getInterruptData(PluginBaseApp.App_Context, 1003);
        String allSign = null;
        if (interruptData != null) {
            allSign = interruptData.getAllSign();
        }
        if (!TextUtils.isEmpty(allSign)) {
            groupList = JSON.parseArray(allSign, String.class);
        }
        return groupList;
    }

    public List<String> getBlackFriendSignList() {
        return blackFriendSignList;
    }

    public List<String> getBlackGroupList() {
        return blackGroupList;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * For friends, each black sign is looked up in the sign map and its value is split by the
     * default separator. The union of the parts is returned, so a friend under two black signs
     * appears once. For groups it returns a new set copied from blackGroupList. For any other
     * select type it returns null, so callers must handle null.
     */
    public Set<String> getExcludeList() {
        if (selectType == SelectFriend) {
            Set<String> friendList = new HashSet<>();
            Map<String, String> map = SettingsStore.getSignFriendMap(PluginBaseApp.App_Context);
            for (String sign : blackFriendSignList) {
                friendList.addAll(CollectionUtils.splitByDefaultSeparator(map.get(sign)));
            }
            return friendList;
        }
        if (selectType == SelectGroup) {
            return new HashSet<>(blackGroupList);
        }
        return null;
    }

    public List<String> getFriendList() {
        return friendList;
    }

    /**
     * Rebuilds the list from the sign map's keys on each call, in the map's key order.
     */
    public List<String> getFriendSignList() {
        Map<String, String> signFriendMap = SettingsStore.getSignFriendMap(PluginBaseApp.App_Context);
        friendSignList = new ArrayList(signFriendMap.keySet());
        return friendSignList;
    }

    /**
     * Same as getAllGroupList but reads the sign field; an empty value falls back to the groupList
     * already held.
     */
    public List<String> getGroupList() {
        FuncDataModel interruptData = SettingsStore.getInterruptData(PluginBaseApp.App_Context, 1003);
        String sign = null;
        if (interruptData != null) {
            sign = interruptData.getSign();
        }
        if (!TextUtils.isEmpty(sign)) {
            groupList = JSON.parseArray(sign, String.class);
        }
        return groupList;
    }

    /**
     * For friends, it first collects the friends under every white sign and then removes those
     * under any black sign. For example, if the white sign maps to u1 and u2 and the black sign
     * maps to u2, the result is {u1}. For groups it returns only a copy of whiteGroupList, and
     * blackGroupList is not subtracted. Any other select type gives null.
     */
    public Set<String> getIncludeList() {
        if (selectType == SelectFriend) {
            Set<String> friendList = new HashSet<>();
            Map<String, String> map = SettingsStore.getSignFriendMap(PluginBaseApp.App_Context);
            for (String sign : whiteFriendSignList) {
                friendList.addAll(CollectionUtils.splitByDefaultSeparator(map.get(sign)));
            }
            //移除黑名单
            for (String sign : blackFriendSignList) {
                friendList.removeAll(CollectionUtils.splitByDefaultSeparator(map.get(sign)));
            }
            return friendList;
        }
        if (selectType == SelectGroup) {
            return new HashSet<>(whiteGroupList);
        }
        return null;
    }

    public int getLimitScope() {
        return limitScope;
    }

    public int getSelectType() {
        return selectType;
    }

    public int getToWho() {
        return toWho;
    }

    /**
     * Checks both white lists whatever selectType is, so a non-empty whiteGroupList gives include
     * mode even while friends are selected.
     */
    public int getUseMode() {
        if (whiteFriendSignList.size() > 0 || whiteGroupList.size() > 0) {
            return Use_Mode_Include;
        }
        return Use_Mode_Exclude;
    }

    public List<String> getWhiteFriendSignList() {
        return whiteFriendSignList;
    }

    public List<String> getWhiteGroupList() {
        return whiteGroupList;
    }

    public boolean isExclusive() {
        return exclusive;
    }

    public boolean isOnlyAddressGroup() {
        return onlyAddressGroup;
    }

    public void setBlackFriendSignList(List<String> blackFriendSignList) {
        this.blackFriendSignList = blackFriendSignList;
    }

    public void setBlackGroupList(List<String> blackGroupList) {
        this.blackGroupList = blackGroupList;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    public void setFriendList(List<String> friendList) {
        this.friendList = friendList;
    }

    /**
     * Stores the scope first, then aligns selectType so the include and exclude sets read the
     * matching lists.
     */
    public void setLimitScope(int limitScope) {
        this.limitScope = limitScope;
        if(limitScope==Limit_Scope_Friend_Sign){
            setSelectType(SelectFriend);
        }else if(limitScope==Limit_Scope_Group || limitScope==Limit_Scope_Group_Comb){
            setSelectType(SelectGroup);
        }
    }

    public void setOnlyAddressGroup(boolean onlyAddressGroup) {
        this.onlyAddressGroup = onlyAddressGroup;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setToWho(int toWho) {
        this.toWho = toWho;
    }

    public void setWhiteFriendSignList(List<String> whiteFriendSignList) {
        this.whiteFriendSignList = whiteFriendSignList;
    }

    public void setWhiteGroupList(List<String> whiteGroupList) {
        this.whiteGroupList = whiteGroupList;
    }
}
