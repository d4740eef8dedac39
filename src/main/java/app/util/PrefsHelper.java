/*
 * Stores and reloads app settings and model objects in Android SharedPreferences, spread over many
 * named preference files. Plain values go through thin get/put wrappers. Whole objects and lists
 * take one of two paths: Java serialization turned into a hex string
 * (saveObjectPref/readObjectPref, written with commit), or fastjson text (run params, run data,
 * scroll data, maps, written with apply). Many file names and keys append a funcType number so
 * each function type keeps its own copy; for example, funcType 5 stores run data in file
 * "RunData_5" under key "run_data_5". The class holds no fields besides key constants, so a value
 * saved by one method is seen by any method reading the same file and key.
 */
package app.util;

import androidx.annotation.NonNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.config.UserPrefs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.BaseData;
import com.belnetia.pluginbase.model.BaseParamModel;
import com.belnetia.pluginbase.model.FriendModel;
import com.belnetia.pluginbase.model.GroupCombModel;
import com.belnetia.pluginbase.model.GroupModel;
import com.belnetia.pluginbase.model.HProductButton;
import com.belnetia.pluginbase.model.LimitQueue;
import com.belnetia.pluginbase.model.ProductModel;
import com.belnetia.pluginbase.model.ScrollDataModel;
import com.belnetia.pluginbase.model.VersionResultBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 控件属于全局共享 控件运行数据属于不同控件私有，控件运行参数属于不同控件私有
 */
public class PrefsHelper {
    /**
     * Name of the preference file behind the saveApp/getApp/putApp helpers, the plugin path and
     * the app-level map helpers.
     */
    private static final String appNameKey = "WsApp_Name";
    /**
     * Key, inside file "group_all", of the serialized list of all groups.
     */
    public static final String GROUP_CHECK_ALL = "Group_Check_All";
    /**
     * Key of the serialized GroupCombModel list in file "group_comb"; saveGroupComb and
     * removeGroupComb rewrite this whole entry each time.
     */
    public static final String GROUP_COMB_LIST = "Group_Comb_List";
    public static final String GROUP_COMB_PREFIX = "Group_Comb_";
    /**
     * Prefix completed with a funcType to form a key in file "selected_group_comb_list", e.g.
     * funcType 2 gives "Group_Comb_Selected_List_2".
     */
    public static final String GROUP_COMB_SELECTED_LIST = "Group_Comb_Selected_List_";
    public static final String GROUP_SELECTED_ALL = "Group_Selected_All";
    /**
     * Key, inside file "group_address_book", of the serialized group list read by
     * getGroupCheckAddressBook.
     */
    public static final String GROUP_CHECK_ADDRESS_BOOK = "Group_Check_AddressBook";
    public static final String GROUP_SELECTED_ADDRESS_BOOK = "Group_Selected_AddressBook";
    /**
     * Key of the full friend list in file "friend_file".
     */
    public static final String FRIEND_ALL = "Friend_All";
    /**
     * Ends with an underscore so the appended funcType stays readable, e.g.
     * "Friend_Selected_All_7".
     */
    public static final String FRIEND_SELECTED_ALL = "Friend_Selected_All_";
    /**
     * Used as a preference file name, not a key; setFloatTip and getFloatTip keep their flag in
     * this file.
     */
    public static final String GLOBAL_FINAL_CONFIG = "Global_Final_Config";
    /**
     * Key of the float tip flag inside the GLOBAL_FINAL_CONFIG file.
     */
    private static final String floatTipKey = "float_tip";
    /**
     * Key, inside file "moment_files", of the serialized list of file path strings.
     */
    public static final String MOMENT_CLONE_FILES = "Moment_Clone_Files";

    /**
     * Maps one hex digit to its value 0–15 by its index in the uppercase alphabet, so the caller
     * must uppercase first, as hexStringToBytes does.
     */
    private static byte hexCharToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Encodes bytes as lowercase hex, two characters per byte. Returns null, not "", for null or
     * empty input.
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null || src.length <= 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns a negative byte into 0–255. For example, (byte) -1 becomes
            // 255 and encodes as "ff" rather than a sign-extended "ffffffff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // toHexString drops leading zeros, so values below 16 get a '0' pad: 10 gives "a",
            // which is written as "0a".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Reverses bytesToHexString by reading characters in pairs, high digit first; null or "" gives
     * null. The output length is half the input length rounded down, so an odd trailing character
     * is not read.
     */
    public static byte[] hexStringToBytes(String src) {
        if (src == null || src.equals("")) {
            return null;
        }
        // bytesToHexString writes lowercase digits and hexCharToByte only knows uppercase ones, so
        // this step is what lets stored strings decode.
        src = src.toUpperCase(Locale.getDefault());
        int length = src.length() / 2;
        char[] hexChars = src.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // Worked example: "0A" gives (0 << 4) | 10 = 10, and "FF" gives (15 << 4) | 15 = 255,
            // stored as byte -1.
            byte value = (byte) (hexCharToByte(hexChars[pos]) << 4 | hexCharToByte(hexChars[pos + 1]));
            d[i] = value;
        }
        return d;
    }

    /**
     * Removes every entry of the named file. commit writes synchronously before returning.
     */
    public static void clearPrefs(Context context, String prefsName) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Deletes one key with a synchronous commit; the other keys in the file stay.
     */
    public static void removePref(Context context, String prefsName, String key) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.remove(key);
        edit.commit();
    }

    /**
     * Serializes the object with Java serialization, hex-encodes the bytes and stores them as a
     * string, committed synchronously. The object and everything it references must be
     * Serializable. Otherwise the IOException is printed and the earlier value under the key is
     * left as it was.
     */
    public static void saveObjectPref(Context context, Object object, String prefsName, String key) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteArrayOutputStream);
            out.writeObject(object);
            // Hex keeps the binary stream storable as plain text; readObjectPref reverses exactly
            // this encoding.
            editor.putString(key, PrefsHelper.bytesToHexString(byteArrayOutputStream.toByteArray()));
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null in three cases: the key is absent, the stored string is empty, or
     * deserialization throws an IOException or ClassNotFoundException, which is printed. Callers
     * cast the result themselves, so the stored class must still match the type they expect.
     */
    public static Object readObjectPref(Context context, String prefsName, String key) {
        Object object = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            if (!prefs.contains(key)) {
                return null;
            }
            String hexStr = prefs.getString(key, "");
            if (TextUtils.isEmpty(hexStr)) {
                return null;
            }
            // hexStringToBytes uppercases the stored lowercase hex before decoding, so strings
            // written by saveObjectPref read back byte for byte.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(PrefsHelper.hexStringToBytes(hexStr)));
            object = in.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return object;
    }

    /*
    * 版本更新信息
    * */
    public static String getVersionFilePath(Context context) {
        // Path and md5 are both written by saveVersionFileInfo into file "system_config"; each
        // getter returns "" when nothing was saved.
        return getStringPref(context, "system_config", "version_file_path", "");
    }

    public static void saveVersionFileInfo(Context context, String path, String md5) {
        putStringPref(context, "system_config", "version_file_path", path);
        putStringPref(context, "system_config", "version_file_md5", md5);
    }

    public static String getVersionFileMd5(Context context) {
        return getStringPref(context, "system_config", "version_file_md5", "");
    }

    /*
    * 服务器端配置的按钮
    * */
    public static void saveServerButtonList(Context context, List<HProductButton> HProductButtonList) {
        // The log line reads the list size, so a null list throws here before anything is saved.
        ALog.d("saveConfigButtonList buttonBeanList size=" + HProductButtonList.size());
        // Stored with Java serialization in file "global_config", so HProductButton must be
        // Serializable for the save to take effect.
        saveObjectPref(context, HProductButtonList, "global_config", "server_button_list");
    }

    public static List<HProductButton> getServerButtonList(Context context) {
        Object list = readObjectPref(context, "global_config", "server_button_list");
        if (list != null) {
            // The cast is unchecked: element types are not verified here, and a wrong element
            // class would only fail when an element is used.
            return (List<HProductButton>) list;
        }
        return null;
    }

    public static void saveServerButton(Context context, HProductButton productButton) {
        // One entry per function type: the key is "server_button_" plus getFuncType(), e.g.
        // "server_button_12". getServerButton builds the same key from its int argument.
        saveObjectPref(context, productButton, "global_config", "server_button_" + productButton.getFuncType());
    }

    public static HProductButton getServerButton(Context context, int funcType) {
        Object stored = readObjectPref(context, "global_config", "server_button_" + funcType);
        if (stored != null) {
            return (HProductButton) stored;
        }
        return null;
    }

    /*
    * 用户隐藏的按钮
    * */
    public static void saveUserHideButtonList(Context context, List<HProductButton> HProductButtonList) {
        // Kept in file "user_config", apart from the server list in "global_config", so clearing
        // one file leaves the other list intact.
        saveObjectPref(context, HProductButtonList, "user_config", "user_hide_button_list");
    }

    public static List<HProductButton> getUserHideButtonList(Context context) {
        Object list = readObjectPref(context, "user_config", "user_hide_button_list");
        if (list != null) {
            return (List<HProductButton>) list;
        }
        return null;
    }


    /*
    * 版本信息
    */
    public static VersionResultBean getVersionResult(Context context) {
        // Reads the VersionResultBean that saveVersionResult serialized into "system_config"; null
        // when none was saved or it could not be read.
        Object stored = readObjectPref(context, "system_config", "version_result");
        if (stored != null) {
            return (VersionResultBean) stored;
        }
        return null;
    }

    public static void saveVersionResult(Context context, VersionResultBean bean) {
        saveObjectPref(context, bean, "system_config", "version_result");
    }

    /*
    * 运行参数
    * */
    public static <P extends BaseParamModel> void saveRunParam(Context context, int funcType, P paramModel) {
        // WriteMapNullValue keeps null fields in the JSON as explicit nulls instead of dropping
        // them.
        String json = JSON.toJSONString(paramModel, SerializerFeature.WriteMapNullValue);
        // Each funcType gets its own file and key, e.g. funcType 4 gives file "RunParam_4" and key
        // "run_param_4". getRunParam and getRunParamOfClass read the same pair.
        putStringPref(context, "RunParam_" + funcType, "run_param_" + funcType, json);
    }

    public static <P extends BaseParamModel> P getRunParam(Context context, int funcType) {
        // Passes "" when nothing is stored; what that yields is decided by BaseParamModel.get.
        String param = getStringPref(context, "RunParam_" + funcType, "run_param_" + funcType, "");
        return BaseParamModel.get(param);
    }

    public static <P extends BaseParamModel> P getRunParamOfClass(Context context, int funcType, Class<P> clazz) {
        String param = getStringPref(context, "RunParam_" + funcType, "run_param_" + funcType, "");
        // The class argument lets the caller pick the concrete subclass to parse into.
        return BaseParamModel.get(param, clazz);
    }

    /*
    * 运行数据
    * */
    public static <T extends BaseData> void saveRunData(Context context, int funcType, T data) {
        String json = JSON.toJSONString(data, SerializerFeature.WriteMapNullValue);
        putStringPref(context, "RunData_" + funcType, "run_data_" + funcType, json);
    }

    /**
     * When parsing the stored JSON yields null, this falls back to a new instance built by the
     * no-arg constructor. If that constructor is inaccessible or instantiation fails, the
     * exception is printed and null is returned.
     */
    public static <D extends BaseData> D getRunData(Context context, int funcType, Class<D> clazz) {
        String data = getStringPref(context, "RunData_" + funcType, "run_data_" + funcType, "");
        D d = JSON.parseObject(data, clazz);
        if (d == null) {
            try {
                d = clazz.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return d;
    }

    public static <T extends BaseData> void clearRunData(Context context, int funcType) {
        // Writes "{}" instead of removing the key, so a later getRunData parses an empty object
        // and gets an instance with default field values. The type parameter T is not used.
        putStringPref(context, "RunData_" + funcType, "run_data_" + funcType, "{}");
    }

    /*
    * 朋友圈克隆文件路径列表
    * */
    public static void saveMomentFiles(Context context, List<String> stringList) {
        saveObjectPref(context, stringList, "moment_files", MOMENT_CLONE_FILES);
    }

    /**
     * Never returns null: a new empty list comes back when nothing is stored or the stored value
     * could not be read.
     */
    @NonNull
    public static List<String> getMomentFiles(Context context) {
        List<String> strings = new ArrayList<>();
        Object listObject = PrefsHelper.readObjectPref(context, "moment_files", MOMENT_CLONE_FILES);
        if (listObject != null) {
            return (List<String>) listObject;
        }
        return strings;
    }


    /**
     * Plain read; def comes back when the key is absent. Android's getString throws
     * ClassCastException if the key holds a non-string value.
     */
    public static String getStringPref(Context context, String prefsName, String key, String def) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sharedPrefs.getString(key, def);
    }

    /**
     * Same read as getIntPref.
     */
    public static int getIntFromPrefs(Context context, String prefsName, String key, int def) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sharedPrefs.getInt(key, def);
    }

    public static void putStringPref(Context context, String prefsName, String key, String value) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this call already sees the new value.
        sharedPrefs.edit().putString(key, value).apply();
    }

    /**
     * Same write as putStringPref; both use apply.
     */
    public static void putStringPrefApply(Context context, String prefsName, String key, String value) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        sharedPrefs.edit().putString(key, value).apply();
    }

    public static void putIntPref(Context context, String prefsName, String key, int value) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        sharedPrefs.edit().putInt(key, value).apply();
    }

    /**
     * Unlike the apply-based setters, commit blocks until the value is on disk;
     * setHomePermissionApplied writes through this.
     */
    public static void putBooleanCommit(Context context, String prefsName, String key, boolean value) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        sharedPrefs.edit().putBoolean(key, value).commit();
    }

    public static int getIntPref(Context context, String prefsName, String key, int def) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sharedPrefs.getInt(key, def);
    }

    /**
     * Same write as putIntPref.
     */
    public static void putIntPrefs(Context context, String prefsName, String key, int value) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        sharedPrefs.edit().putInt(key, value).apply();
    }

    /**
     * File "toolbox_sp" holds the first-launch flag, keyTag, LAST_REFOUNDTIP and the per-user
     * AUTH_DATE strings.
     */
    public static boolean getToolboxBoolean(Context context, String key, boolean def) {
        SharedPreferences preferences = context.getSharedPreferences("toolbox_sp", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, def);
    }

    public static void saveToolboxBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("toolbox_sp", Context.MODE_PRIVATE);
        preferences.edit().putBoolean(key, value).apply();
    }

    public static String getToolboxString(Context context, String key, String def) {
        SharedPreferences preferences = context.getSharedPreferences("toolbox_sp", Context.MODE_PRIVATE);
        return preferences.getString(key, def);
    }

    public static void saveToolboxString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("toolbox_sp", Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).apply();
    }

    public static boolean getBooleanPref(Context context, String prefsName, String key, boolean def) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sharedPrefs.getBoolean(key, def);
    }

    public static void putBooleanPref(Context context, String prefsName, String key, boolean value) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        sharedPrefs.edit().putBoolean(key, value).apply();
    }

    public static long getLongPref(Context context, String prefsName, String key, long def) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sharedPrefs.getLong(key, def);
    }

    public static void putLongPref(Context context, String prefsName, String key, long value) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        sharedPrefs.edit().putLong(key, value).apply();
    }

    /**
     * saveAppString and putAppString both end in an apply write to the same file and key, so they
     * behave the same.
     */
    public static void saveAppString(Context context, String key, String value) {
        putStringPrefApply(context, appNameKey, key, value);
    }

    public static String getAppString(Context context, String key, String def) {
        return getStringPref(context, appNameKey, key, def);
    }

    public static void putAppString(Context context, String key, String value) {
        putStringPref(context, appNameKey, key, value);
    }

    public static int getAppInt(Context context, String key, int def) {
        return getIntPref(context, appNameKey, key, def);
    }

    public static void putAppInt(Context context, String key, int value) {
        putIntPrefs(context, appNameKey, key, value);
    }

    public static boolean getAppBoolean(Context context, String key, boolean def) {
        return getBooleanPref(context, appNameKey, key, def);
    }

    public static void putAppBoolean(Context context, String key, boolean value) {
        putBooleanPref(context, appNameKey, key, value);
    }

    public static void putAppStringList(Context context, String key, List<String> list) {
        putStringListJson(context, appNameKey, key, list);
    }

    public static void putStringListJson(Context context, String prefsName, String key, List<String> list) {
        // Stores the list as a JSON array string, e.g. ["a","b"].
        putStringPrefApply(context, prefsName, key, JSON.toJSONString(list));
    }

    public static String getFansString(Context context, String key, String def) {
        // File "fans" also holds the advance settings, user group name flags, contact prefixes,
        // keyPeriod values, auth counts and the serialized ProductModel.
        SharedPreferences sharedPrefs = context.getSharedPreferences("fans", Context.MODE_PRIVATE);
        return sharedPrefs.getString(key, def);
    }

    public static int getFansInt(Context context, String key, int def) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("fans", Context.MODE_PRIVATE);
        return sharedPrefs.getInt(key, def);
    }

    public static void putFansInt(Context context, String key, int value) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("fans", Context.MODE_PRIVATE);
        sharedPrefs.edit().putInt(key, value).apply();
    }

    public static long getFansLong(Context context, String key, long def) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("fans", Context.MODE_PRIVATE);
        return sharedPrefs.getLong(key, def);
    }

    public static void putFansLong(Context context, String key, long value) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("fans", Context.MODE_PRIVATE);
        sharedPrefs.edit().putLong(key, value).apply();
    }

    public static boolean getFansBoolean(Context context, String key, boolean def) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("fans", Context.MODE_PRIVATE);
        return sharedPrefs.getBoolean(key, def);
    }

    public static void putFansBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("fans", Context.MODE_PRIVATE);
        sharedPrefs.edit().putBoolean(key, value).apply();
    }

    public static void setFirstLaunchDone(Context context) {
        // The flag is stored inverted: the reader defaults to true, and storing false marks the
        // first launch done, so isFirstLaunch returns true until this runs once.
        saveToolboxBoolean(context, "first_launch", false);
    }

    public static boolean isFirstLaunch(Context context) {
        return getToolboxBoolean(context, "first_launch", true);
    }

    public static void setAdvanceSetting(Context context, int funcType, boolean value) {
        // The key has no separator, e.g. funcType 3 gives "advance_setting3"; getAdvanceSetting
        // defaults to false.
        putFansBoolean(context, "advance_setting" + funcType, value);
    }

    public static boolean getAdvanceSetting(Context context, int funcType) {
        return getFansBoolean(context, "advance_setting" + funcType, false);
    }

    public static void saveFriendAll(Context context, List<FriendModel> friendModels) {
        // The full list and the per-function selections share file "friend_file", so clearing that
        // file drops both.
        saveObjectPref(context, friendModels, "friend_file", FRIEND_ALL);
    }

    public static List<FriendModel> getFriendAll(Context context) {
        Object object = readObjectPref(context, "friend_file", FRIEND_ALL);
        if (object != null) {
            return (List<FriendModel>) object;
        }
        return null;
    }

    public static void saveFriendSelectedAll(Context context, int funcType, List<FriendModel> friendModels) {
        saveObjectPref(context, friendModels, "friend_file", FRIEND_SELECTED_ALL + funcType);
    }

    public static List<FriendModel> getFriendSelectedAll(Context context, int funcType) {
        Object object = readObjectPref(context, "friend_file", FRIEND_SELECTED_ALL + funcType);
        if (object != null) {
            return (List<FriendModel>) object;
        }
        return null;
    }

    public static void saveGroupMinNumber(Context context, int num) {
        // Kept in file "group"; getGroupMinNumber reads it back, with the caller's default when
        // absent.
        putIntPref(context, "group", "group_min_number", num);
    }

    public static int getGroupMinNumber(Context context, int def) {
        return getIntFromPrefs(context, "group", "group_min_number", def);
    }

    public static void saveGroupCheckAll(Context context, List<GroupModel> friendModels) {
        saveObjectPref(context, friendModels, "group_all", GROUP_CHECK_ALL);
    }

    public static List<GroupModel> getGroupCheckAll(Context context) {
        Object object = readObjectPref(context, "group_all", GROUP_CHECK_ALL);
        if (object != null) {
            return (List<GroupModel>) object;
        }
        return null;
    }

    public static void saveGroupSelectedAll(Context context, List<GroupModel> friendModels, int funcType) {
        // Uses the literal prefix "Group_Selected_All_" plus funcType, e.g.
        // "Group_Selected_All_1", stored next to GROUP_CHECK_ALL in file "group_all".
        saveObjectPref(context, friendModels, "group_all", "Group_Selected_All_" + funcType);
    }

    public static List<GroupModel> getGroupSelectedAll(Context context, int funcType) {
        Object object = readObjectPref(context, "group_all", "Group_Selected_All_" + funcType);
        if (object != null) {
            return (List<GroupModel>) object;
        }
        return null;
    }

    public static void saveGroupCheckAddressBook(Context context, List<GroupModel> friendModels) {
        saveObjectPref(context, friendModels, "group_address_book", GROUP_CHECK_ADDRESS_BOOK);
    }

    public static List<GroupModel> getGroupCheckAddressBook(Context context) {
        Object object = readObjectPref(context, "group_address_book", GROUP_CHECK_ADDRESS_BOOK);
        if (object != null) {
            return (List<GroupModel>) object;
        }
        return null;
    }

    public static void saveGroupSelectedAddressBook(Context context, List<GroupModel> friendModels, int funcType) {
        // Per-function selection key, e.g. "Group_Selected_AddressBook_3", in the same file as the
        // full address-book group list.
        saveObjectPref(context, friendModels, "group_address_book", "Group_Selected_AddressBook_" + funcType);
    }

    public static List<GroupModel> getGroupSelectedAddressBook(Context context, int funcType) {
        Object object = readObjectPref(context, "group_address_book", "Group_Selected_AddressBook_" + funcType);
        if (object != null) {
            return (List<GroupModel>) object;
        }
        return null;
    }

    public static void setFloatTip(Context context, boolean isShowFloatTip) {
        putBooleanPref(context, GLOBAL_FINAL_CONFIG, floatTipKey, isShowFloatTip);
    }

    public static boolean getFloatTip(Context context) {
        // Defaults to true, so the tip counts as shown until setFloatTip(false) is stored.
        return getBooleanPref(context, GLOBAL_FINAL_CONFIG, floatTipKey, true);
    }

    /**
     * Upserts by sid: reads the whole list, removes the first entry with the same sid, appends the
     * new model and writes the whole list back. TextUtils.equals treats two null sids as equal. A
     * replaced entry moves to the end: saving B' into [A, B, C] gives [A, C, B'].
     */
    public static void saveGroupComb(Context context, @NonNull GroupCombModel combModel) {
        List<GroupCombModel> combModelList = getGroupCombList(context);
        GroupCombModel combModelTemp = null;
        for (GroupCombModel combModel1 : combModelList) {
            if (TextUtils.equals(combModel.getSid(), combModel1.getSid())) {
                combModelTemp = combModel1;
                break;
            }
        }
        if (combModelTemp != null) {
            combModelList.remove(combModelTemp);
        }
        combModelList.add(combModel);
        saveGroupCombList(context, combModelList);
    }

    public static void saveGroupCombList(Context context, List<GroupCombModel> combModelList) {
        saveObjectPref(context, combModelList, "group_comb", GROUP_COMB_LIST);
    }

    /**
     * Returns a new empty list when nothing is stored or reading fails, so saveGroupComb and
     * removeGroupComb can change the result directly.
     */
    public static List<GroupCombModel> getGroupCombList(Context context) {
        Object object = readObjectPref(context, "group_comb", GROUP_COMB_LIST);
        if (object != null) {
            return (List<GroupCombModel>) object;
        }
        return new ArrayList<>();
    }

    /**
     * Removes the first entry whose sid matches, then rewrites the list even when nothing matched.
     */
    public static void removeGroupComb(Context context, String sid) {
        List<GroupCombModel> combModelList = getGroupCombList(context);
        GroupCombModel combModelTemp = null;
        for (GroupCombModel combModel1 : combModelList) {
            if (TextUtils.equals(sid, combModel1.getSid())) {
                combModelTemp = combModel1;
                break;
            }
        }
        if (combModelTemp != null) {
            combModelList.remove(combModelTemp);
        }
        saveGroupCombList(context, combModelList);
    }

    /**
     * Linear scan returning the first match by sid; null when none matches.
     */
    public static GroupCombModel getGroupCombById(Context context, String sid) {
        List<GroupCombModel> combModelList = getGroupCombList(context);
        for (GroupCombModel combModel : combModelList) {
            if (TextUtils.equals(sid, combModel.getSid())) {
                return combModel;
            }
        }
        return null;
    }

    public static void saveSelectedGroupCombList(Context context, int funcType, List<String> selectedGroupCombList) {
        saveObjectPref(context, selectedGroupCombList, "selected_group_comb_list", GROUP_COMB_SELECTED_LIST + funcType);
    }

    public static List<String> getSelectedGroupCombList(Context context, int funcType) {
        Object object = readObjectPref(context, "selected_group_comb_list", GROUP_COMB_SELECTED_LIST + funcType);
        if (object != null) {
            return (ArrayList<String>) object;
        }
        return new ArrayList<>();
    }

    public static void setHomePermissionApplied(Context context, boolean isApplied) {
        // Written with commit, so the flag is on disk before this returns.
        putBooleanCommit(context, "user_config", "HomePermissionApplied", isApplied);
    }

    public static boolean isHomePermissionApplied(Context context) {
        return getBooleanPref(context, "user_config", "HomePermissionApplied", false);
    }

    public static void setEnvWebRuntime(Context context, int wrtFlag) {
        putIntPref(context, "Env_Info", "WebRuntime", wrtFlag);
    }

    public static int getWebRuntimeEnv(Context context) {
        // -1 is returned when no value has been stored.
        return getIntPref(context, "Env_Info", "WebRuntime", -1);
    }

    public static void setUserGroupNameFlag(Context context, int funcType, boolean userGroupNameFlag) {
        // The key has no separator, e.g. funcType 6 gives "user_group_name_flag6"; the reader
        // defaults to false.
        putFansBoolean(context, "user_group_name_flag" + funcType, userGroupNameFlag);
    }

    public static boolean isUserGroupNameFlag(Context context, int funcType) {
        return getFansBoolean(context, "user_group_name_flag" + funcType, false);
    }

    public static void saveContactPrefix(Context context, int funcType, String contactPrefix) {
        // Key "contact_prefix_" plus funcType in file "fans"; getContactPrefix returns "" when
        // absent.
        saveFansString(context, "contact_prefix_" + funcType, contactPrefix);
    }

    public static void saveFansString(Context context, String key, String value) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("fans", Context.MODE_PRIVATE);
        sharedPrefs.edit().putString(key, value).apply();
    }

    public static String getContactPrefix(Context context, int funcType) {
        return getFansString(context, "contact_prefix_" + funcType, "");
    }

    public static void saveLastRefoundTip(Context context, String refoundTip) {
        saveToolboxString(context, "LAST_REFOUNDTIP", refoundTip);
    }

    public static String getLastRefoundTip(Context context) {
        return getToolboxString(context, "LAST_REFOUNDTIP", "");
    }

    public static void saveKeyTag(Context context, String key) {
        saveToolboxString(context, "keyTag", key);
    }

    public static String getKeyTag(Context context) {
        return getToolboxString(context, "keyTag", "");
    }

    public static int getKeyPeriod(Context context, int funcType) {
        // Returns 0 when "keyPeriod" plus funcType is absent from file "fans".
        return getFansInt(context, "keyPeriod" + funcType, 0);
    }

    public static void saveScrollData(Context context, int funcType, String groupId, ScrollDataModel scrollDataModel) {
        String json = JSON.toJSONString(scrollDataModel, SerializerFeature.WriteMapNullValue);
        // The key joins funcType and groupId with underscores, e.g. funcType 2 and groupId "g1"
        // give "scroll_data_2_g1", all in file "scroll_data".
        putStringPref(context, "scroll_data", "scroll_data_" + funcType + "_" + groupId, json);
    }

    public static ScrollDataModel getScrollData(Context context, int funcType, String groupId) {
        // Passes null, not "", when absent; ScrollDataModel.get decides the result.
        String json = getStringPref(context, "scroll_data", "scroll_data_" + funcType + "_" + groupId, null);
        return ScrollDataModel.get(json);
    }

    public static void saveAuthDate(Context context, String authDate) {
        // The key is prefixed with the current user's userId, so each user keeps a separate value,
        // e.g. userId "42" gives "42AUTH_DATE". UserPrefs.getUser must return a user here.
        saveToolboxString(context, UserPrefs.getUser(context).userId + "AUTH_DATE", authDate);
    }

    public static String getAuthDate(Context context) {
        return getToolboxString(context, UserPrefs.getUser(context).userId + "AUTH_DATE", "");
    }

    public static void saveAuthCount(Context context, int authCount) {
        // The count goes into file "fans" while the date goes into "toolbox_sp", though both keys
        // carry the userId prefix.
        putFansInt(context, UserPrefs.getUser(context).userId + "AUTH_COUNT", authCount);
    }

    public static int getAuthCount(Context context) {
        return getFansInt(context, UserPrefs.getUser(context).userId + "AUTH_COUNT", 0);
    }

    public static void saveFansProductModel(Context context, ProductModel productModel) {
        // Serialized as hex into file "fans" under "product_model", beside the plain fans values.
        saveObjectPref(context, productModel, "fans", "product_model");
    }

    public static ProductModel getFansProductModel(Context context) {
        // Never returns null: a new ProductModel is made when nothing is stored or reading fails.
        ProductModel productModel = (ProductModel) readObjectPref(context, "fans", "product_model");
        if (productModel == null) {
            productModel = new ProductModel();
        }
        return productModel;
    }

    public static void savePluginPath(Context context, String pluginPath) {
        // Stored in the app file under "Plugin_Path"; getPluginPath returns "" when absent.
        putAppString(context, "Plugin_Path", pluginPath);
    }

    public static String getPluginPath(Context context) {
        return getAppString(context, "Plugin_Path", "");
    }

    public static long getLongFromAppPrefs(Context context, String key, long def) {
        return getLongPref(context, appNameKey, key, def);
    }

    public static void saveSendMsgCardWxid(Context context, String wxid) {
        putStringPref(context, "sendMsg", "send_msg_card_wxid", wxid);
    }

    public static String getSendMsgCardWxid(Context context) {
        return getStringPref(context, "sendMsg", "send_msg_card_wxid", "");
    }

    public static void saveLastAddFriends(Context context, int funcType, LimitQueue lastAddFriends) {
        // Serialized without WriteMapNullValue, unlike run data, so null fields are left out of
        // the JSON.
        String json = JSON.toJSONString(lastAddFriends);
        putStringPref(context, "zombie", "zombie_last_add_friends_" + funcType, json);
    }

    public static LimitQueue getLastAddFriends(Context context, int funcType) {
        // Both an absent key and "" give null; any other text is parsed as a LimitQueue.
        String json = getStringPref(context, "zombie", "zombie_last_add_friends_" + funcType, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, LimitQueue.class);
    }

    public static void saveAppLong(Context context, String key, long def) {
        // The parameter named def is the value written, not a default.
        putLongPref(context, appNameKey, key, def);
    }

    public static void putZombieString(Context context, String key, String value) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("zombie", Context.MODE_PRIVATE);
        sharedPrefs.edit().putString(key, value).apply();
    }

    public static String getZombieString(Context context, String key, String def) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("zombie", Context.MODE_PRIVATE);
        return sharedPrefs.getString(key, def);
    }

    public static <K, V> boolean putMapAsJsonInAppPrefs(Context context, String key, Map<K, V> map) {
        return putMapAsJson(context, appNameKey, key, map);
    }

    public static <K, V> boolean putMapAsJson(Context context, String prefsName, String key, Map<K, V> map) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // result stays false if serialization throws. apply still runs on an editor with nothing
        // put, so the earlier value stays in place.
        boolean result = false;
        try {
            editor.putString(key, JSON.toJSONString(map));
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
        return result;
    }

    public static <V> List<String> getMapKeys(Context context, String key) {
        return getMapKeysFromPrefs(context, appNameKey, key);
    }

    /**
     * Returns the keys of the JSON object stored under key, or an empty list when nothing is
     * stored. Their order follows the parsed object's entry set.
     */
    public static <V> List<String> getMapKeysFromPrefs(Context context, String prefsName, String key) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String json = sharedPrefs.getString(key, "");
        List<String> keyList = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return keyList;
        }
        // Parsing without a class gives a JSON object; only its keys are collected.
        Set<Map.Entry<String, Object>> entries = JSON.parseObject(json).entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            keyList.add(entry.getKey());
        }
        return keyList;
    }

    public static <V> HashMap<String, V> getMapOfClass(Context context, String key, Class<V> clz) {
        return getMapOfClassFromPrefs(context, appNameKey, key, clz);
    }

    /**
     * Reads a JSON object and returns it as a HashMap with values turned into clz. An empty map
     * comes back when nothing is stored.
     */
    public static <V> HashMap<String, V> getMapOfClassFromPrefs(Context context, String prefsName, String key, Class<V> clz) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String json = sharedPrefs.getString(key, "");
        HashMap<String, V> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }

        // map.getClass() is HashMap, so fastjson builds a HashMap whose values are still the raw
        // parsed JSON values at this point.
        map = JSON.parseObject(json, map.getClass());

        // 非字符串类型的值（JSON 字符串、对象或数字）逐个解析为目标类型
        Set<Map.Entry<String, V>> entries = map.entrySet();
        for (Map.Entry<String, V> entry : entries) {
            String entryKey = entry.getKey();
            V entryValue = entry.getValue();
            // String targets keep the parsed value. Otherwise a String value is parsed directly as
            // JSON text, and any other value is first re-serialized, e.g. a parsed object {"x":1}
            // becomes the text {"x":1} and is then parsed into clz.
            if (clz != String.class) {
                entryValue = JSON.parseObject(entryValue instanceof String ? (String) entryValue : JSON.toJSONString(entryValue), clz);
            }
            // put only replaces the value of a key already present, which is not a structural
            // change, so iterating entrySet continues normally.
            map.put(entryKey, entryValue);
        }
        return map;
    }


}
