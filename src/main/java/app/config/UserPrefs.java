/*
 * Persists the signed-in user as an object under one key in "user_file", along with a nickname and
 * a publish-proxy flag. getUser never returns null: when nothing is stored, it saves and returns a
 * blank user with an empty id, which hasUserId then reports as missing.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import com.belnetia.pluginbase.model.UserModel;

import app.util.PrefsHelper;

public class UserPrefs {

    private  static final String USER_FILE = "user_file";
    private  static final String USER_KEY = "user_key";

    /**
     * Saving null makes the next getUser call create and store a fresh blank user.
     */
    public static void clearUser(Context context) {
        PrefsHelper.saveObjectPref(context, null, USER_FILE, USER_KEY);
    }

    public static UserModel getUser(Context context) {
        UserModel user = (UserModel) PrefsHelper.readObjectPref(context, USER_FILE, USER_KEY);
        if (user != null) {
            return user;
        }

        UserModel user2 = new UserModel();
        user2.userId = "";
        PrefsHelper.saveObjectPref(context, user2, USER_FILE, USER_KEY);
        return user2;
    }
    /**
     * Passes the literal "user_file", equal to USER_FILE, straight to getSharedPreferences and
     * reads "nick_name_key", returning "" when unset.
     */
    public static String getNickName(Context context){
        return context.getSharedPreferences("user_file", Context.MODE_PRIVATE).getString("nick_name_key","");
    }

    public static boolean hasUserId(Context context) {
        UserModel user = getUser(context);
        return !TextUtils.isEmpty(user.userId);
    }

    /**
     * True only when the stored value is exactly 1; an unset value counts as 0.
     */
    public static boolean isPublishProxy(Context context) {
        return 1 == PrefsHelper.getFansInt(context, "isPublishProxy", 0);
    }

    public static void setNickName(Context context,String nick){
        context.getSharedPreferences("user_file",context.MODE_PRIVATE).edit().putString("nick_name_key",nick).apply();
    }

    public static void setPublishProxy(Context context, int value) {
        PrefsHelper.putFansInt(context, "isPublishProxy", value);
    }

    public static void saveUser(Context context, UserModel userModel) {
        PrefsHelper.saveObjectPref(context, userModel, USER_FILE, USER_KEY);
    }

}
