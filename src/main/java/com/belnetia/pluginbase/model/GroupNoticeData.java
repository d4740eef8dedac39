/*
 * Run-state for function 401: three string sets of group names (send, not-manage and send-ok
 * lists) on top of the BaseData state. It is stored as fastjson JSON through
 * PrefsHelper.saveRunData, and get rebuilds it from such a string. reset clears the base state and
 * all three sets, and executed reports work left while the send list is non-empty.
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
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode(callSuper = true)
@Builder
@AllArgsConstructor
public class GroupNoticeData extends BaseData<GroupNoticeParam> {
    /**
     * Builder.Default makes builder-created instances start with empty sets instead of null; the
     * sets are final, so reset empties them in place rather than replacing them.
     */
    @Builder.Default private final Set<String> sendGroupList = new HashSet<>();
    @Builder.Default private final Set<String> notManageGroupList = new HashSet<>();
    @Builder.Default private final Set<String> sendOkGroupList = new HashSet<>();

    @Override
    public int getFuncType() {
        return 401;
    }

    public static GroupNoticeData get(String string) {
        if (TextUtils.isEmpty(string)) {
            // A null or empty string yields a fresh instance whose three sets are empty.
            return GroupNoticeData.builder().build();
        } else {
            return JSON.parseObject(string, GroupNoticeData.class);

        }
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    @Override
    public void reset() {
        super.reset();
        sendGroupList.clear();
        notManageGroupList.clear();
        sendOkGroupList.clear();
    }

    @Override
    public void save(Context context) {
        PrefsHelper.saveRunData(context, getFuncType(), this);
    }

    @Override
    public boolean executed() {
        return sendGroupList.size() > 0; // 发送群列表大于0说明有群需要执行
    }
}
