/*
 * Progress of function type 411: the last group name, a serial counter and the set of group names
 * recorded so far. get turns JSON, or an empty string, into an instance. addNumber advances the
 * serial, executed reports whether any name has been recorded, and reset clears all three before
 * another run.
 */
package com.belnetia.pluginbase.model;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.util.PrefsHelper;

import java.util.HashSet;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@Builder
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class GroupCreateData extends BaseData<GroupCreateParam> {

    /**
     * Builder.Default keeps these starting values for builder-made instances too, and get relies
     * on that when the input is empty.
     */
    @Builder.Default
    private String lastGroupName = "";
    @Builder.Default
    private int lastSerial = -1;
    @Builder.Default
    private final Set<String> groupNameList = new HashSet<>();

    public static GroupCreateData get(String dataString) {
        if (TextUtils.isEmpty(dataString)) {
            return GroupCreateData.builder().build();
        } else {
            return JSON.parseObject(dataString, GroupCreateData.class);
        }
    }

    /**
     * Advances the serial by interval and returns it. Starting from -1 with interval 2, successive
     * calls give 2, then 4, then 6.
     */
    public int addNumber(int interval) {
        if (lastSerial < 0) {
            lastSerial = interval;
        } else {
            lastSerial += interval;
        }
        return lastSerial;
    }

    @Override
    public boolean executed() {
        return groupNameList.size() > 0;
    }

    @Override
    public void reset() {
        super.reset();
        lastGroupName = "";
        // reset leaves 0 rather than the builder's -1. The next addNumber still returns exactly
        // interval, since 0 + interval equals interval.
        lastSerial = 0;
        groupNameList.clear();
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    @Override
    public void save(Context context) {
        PrefsHelper.saveRunData(context, getFuncType(), this);
    }

    @Override
    public int getFuncType() {
        return 411;
    }
}
