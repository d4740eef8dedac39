/*
 * Deprecated holder of a group send list, black and send sign strings, and a select type. save is
 * empty, so this class never persists its values.
 */
package com.belnetia.pluginbase.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TransmitParamModel extends BaseParamModel {
    private List<String> groupSendList = new ArrayList();
    private String blackSigns = "";
    private String sendSigns = "";
    /**
     * 6 equals SelectWhoModel.SelectFriend, so the default targets friends.
     */
    private int selectType = 6;

    @Override
    public void save(Context context) {
    }

    public String getBlackSigns() {
        return this.blackSigns;
    }

    public List<String> getGroupSendList() {
        return this.groupSendList;
    }

    public int getSelectType() {
        return this.selectType;
    }

    public String getSendSigns() {
        return this.sendSigns;
    }

    public void setBlackSigns(String blackSigns) {
        this.blackSigns = blackSigns;
    }

    public void setGroupSendList(List<String> groupSendList) {
        this.groupSendList = groupSendList;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setSendSigns(String sendSigns) {
        this.sendSigns = sendSigns;
    }
}
