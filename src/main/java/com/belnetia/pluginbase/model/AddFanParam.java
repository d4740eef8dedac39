package com.belnetia.pluginbase.model;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Run parameters for the add-fan functions, saved through PrefsHelper under the func type.
 * fastjson builds it with the no-arg constructor and setters.
 */
public class AddFanParam extends BaseParamModel {

    private List<String> selectedSignList = new ArrayList<>();//选择的标签
    private List<String> keyList = new ArrayList<>();//关键字
    private int addCount = 40;//添加数量
    private int startNumber = 1;//开始序号
    private String lastGroupName;//设置为上次分的组名称
    private String prefix;//备注名前缀

    /**
     * Holds Sex_None, Sex_Girl or Sex_Boy; setSex does not check the range.
     */
    private int sex = Sex_None;//性别 0 无筛选 1 女 2 男
    private boolean setRemarkNameFlag = false;//是否设置备注名
    private boolean useAdvancedSettings = false;//是否使用高级设置

    public static final int Sex_None = 0;
    public static final int Sex_Girl = 1;
    public static final int Sex_Boy = 2;
    private boolean containKeys = true;//是否包含关键字 true 包含 false 不包含
    private boolean onlyChat = false;//是否仅好友
    private List<WeChatContactModel> weChatContactModelList;//微信好友列表

    public AddFanParam() {
        addCount = 40;
        startNumber = 1;
        lastGroupName = "";
    }

    /**
     * A null or empty string gives null rather than a default object.
     */
    public static AddFanParam get(String param) {
        if (TextUtils.isEmpty(param))
            return null;
        return JSON.parseObject(param, AddFanParam.class);
    }

    @Override
    public void save(Context context) {
        // Saved under this object's own func type, which stays -1 unless setFuncType was called.
        PrefsHelper.saveRunParam(context, this.getFuncType(), this);
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public int getAddCount() {
        return addCount;
    }

    public void setAddCount(int addCount) {
        this.addCount = addCount;
    }

    public List<String> getKeyList() {
        // Never returns null. It returns the live list, so changes made by callers are kept.
        if (keyList == null) {
            keyList = new ArrayList<>();
        }
        return keyList;
    }

    /**
     * Copies into the existing list instead of keeping the argument, dropping null and empty keys.
     * For example, ["a", "", null, "b"] gives ["a", "b"], and a null argument leaves the list
     * empty.
     */
    public void setKeyList(List<String> keyList) {
        if (this.keyList == null) {
            this.keyList = new ArrayList<>();
        } else {
            this.keyList.clear();
        }
        if (keyList != null)
            for (String key : keyList) {
                if (!TextUtils.isEmpty(key)) {
                    this.keyList.add(key);
                }
            }
    }

    public String getLastGroupName() {
        return lastGroupName;
    }

    public void setLastGroupName(String lastGroupName) {
        this.lastGroupName = lastGroupName;
    }

    public int getStartNumber() {
        // Values of zero or below read as 1, so numbering starts at 1 at the lowest. The stored
        // value is left as it was.
        return startNumber <= 0 ? 1 : startNumber;
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }

    public String getPrefix() {
        // Null reads as "", so callers can concatenate it without a null check.
        if (TextUtils.isEmpty(prefix)) return "";
        else return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public boolean isSetPrefix() {
        return !TextUtils.isEmpty(getPrefix());
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSetRemarkNameFlag(boolean setRemarkNameFlag) {
        this.setRemarkNameFlag = setRemarkNameFlag;
    }

    public boolean getSetRemarkNameFlag() {
        return setRemarkNameFlag;
    }

    public boolean isUseAdvancedSettings() {
        return useAdvancedSettings;
    }

    public void setUseAdvancedSettings(boolean useAdvancedSettings) {
        this.useAdvancedSettings = useAdvancedSettings;
    }

    public boolean isContainKeys() {
        return containKeys;
    }

    public void setContainKeys(boolean containKeys) {
        this.containKeys = containKeys;
    }

    /**
     * Unlike getKeyList, this returns null if null was set.
     */
    public List<String> getSelectedSignList() {
        return selectedSignList;
    }

    public void setSelectedSignList(List<String> selectedSignList) {
        this.selectedSignList = selectedSignList;
    }

    public List<WeChatContactModel> getWeChatContactModelList() {
        return weChatContactModelList;
    }

    public void setWeChatContactModelList(List<WeChatContactModel> weChatContactModelList) {
        this.weChatContactModelList = weChatContactModelList;
    }

    public boolean isOnlyChat() {
        return onlyChat;
    }

    public void setOnlyChat(boolean onlyChat) {
        this.onlyChat = onlyChat;
    }
}
