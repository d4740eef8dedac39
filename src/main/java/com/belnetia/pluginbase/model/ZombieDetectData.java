/*
 * Keeps the progress of one zombie-detection run as three maps from WeChat id to alias, covering
 * checked, zombie and deleted friends. Lombok supplies the accessors, a builder, and equals and
 * hashCode that include BaseData state. The object converts to and from JSON with fastjson and
 * saves through PrefsHelper under function type 121, the same value ZombieDetectParam returns.
 * Both reset and the no-arg constructor start from empty maps.
 */
package com.belnetia.pluginbase.model;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import app.util.CollectionUtils;
import app.util.PrefsHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Builder
@AllArgsConstructor
public class ZombieDetectData extends BaseData<ZombieDetectParam> {

    @Builder.Default
    private HashMap<String, String> detectedFriends = new HashMap<>();
    @Builder.Default
    private HashMap<String, String> zombieFriends = new HashMap<>();
    @Builder.Default
    private HashMap<String, String> zombieDeletedFriends = new HashMap<>();


    public ZombieDetectData() {
        setFuncType(121);
        detectedFriends = new HashMap<>();
        zombieFriends = new HashMap<>();
        zombieDeletedFriends = new HashMap<>();
    }


    /**
     * Is the friend has been detected?
     * @param wxid WeChat Id
     * @return true if the friend has been detected
     */
    public boolean isDetected(String wxid) {
        // Looks up by WeChat id key only; an alias alone will not match.
        return detectedFriends.containsKey(wxid);
    }

    @Override
    public boolean executed() {
        // True as soon as one friend has been recorded as detected.
        return detectedFriends.size() > 0;
    }

    public void addDetectFriend(String wxid, String alias) {
        //同一alias只保留一条记录：先删除原先对应此alias的键，再添加wxid与alias
        if (detectedFriends.containsValue(alias)) {
            Set<Map.Entry<String, String>> entrySet = detectedFriends.entrySet();
            String delKey = null;
            for (Map.Entry<String, String> entry: entrySet) {
                if (TextUtils.equals(entry.getValue(), alias)) {
                    delKey = entry.getKey();
                    break;
                }
            }
            if (!TextUtils.isEmpty(delKey)) {
                detectedFriends.remove(delKey);
            }
        }

        detectedFriends.put(wxid, alias);
    }


    public String getZombies() {
        return CollectionUtils.joinValuesEncoded(zombieFriends, true);
    }


    public static ZombieDetectData get(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) {
            // Returns null for null or empty input instead of an empty instance, so callers must
            // check the result.
            return null;
        }
        return JSON.parseObject(dataStr, ZombieDetectData.class);
    }


    @NonNull
    @Override
    public String toString() {
        // WriteMapNullValue keeps null-valued fields in the output rather than dropping them.
        return JSON.toJSONString(this, SerializerFeature.WriteMapNullValue);
    }


    @Override
    public void save(Context context) {
        PrefsHelper.saveRunData(context, getFuncType(), this);
    }

    @Override
    public void reset() {
        super.reset();
        detectedFriends = new HashMap<>();
        zombieFriends = new HashMap<>();
        zombieDeletedFriends = new HashMap<>();
    }

    @Override
    public int getFuncType() {
        return 121;
    }

    public void initAll() {
    }
}
