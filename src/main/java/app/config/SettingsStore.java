/*
 * Keeps the plugin's settings and progress as static getters and setters over PrefsHelper; most
 * pair a key constant with a typed read or write under the store name PACKAGE_NAME. Many keys take
 * an int suffix so one setting holds a separate value per function type or index, and the matching
 * getter must build the same suffix. Interrupted-task models, share-time lists, sign lists and
 * maps are turned into JSON with fastjson on write and parsed back on read, with empty text
 * standing for no data. The class has no fields beyond constants.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belnetia.pluginbase.model.CheckFriendSignData;
import com.belnetia.pluginbase.model.FuncDataModel;

import app.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsStore {
    public static final int MODE_ONE=1;
    public static final  int MODE_TWO=2;
    public static final  int MODE_THREE=3;
    public static final  int TYPE_ONE=1;
    public static final  int TYPE_TWO=2;
    public static final  int TYPE_THREE=3;

    /**
     * Key strings are stored as they are, so renaming one leaves values already written under the
     * old name unread. The public ones can also be used by other classes.
     */
    private static final String REMEMBER_PWD_KEY = "remember_pwd";
    public static final String REQUEST_MSG_KEY = "REQUEST_MSG";
    private static final String INTERRUPT_DATA_KEY = "save_interrupt_data";
    private static final String INTERRUPT_DATA_TIME_KEY = "save_interrupt_data_time";
    public static final String SHARE_TIME_KEY = "save_share_time";
    public static final String SHARE_TIME_LIST_KEY = "save_share_time_list";
    private static final String BLACK_LIST_KEY = "save_black_list";
    private static final String BLACK_LIST2_KEY = "save_black_list2";
    private static final String SELECTED_SIGN_LIST_KEY = "selected_friend_sign_list";
    private static final String UNSELECTED_SIGN_LIST_KEY = "unselected_friend_sign_list";
    public static final String SAVE_TRAIL_KEY = "SAVE_TRAIL";
    public static final String SCAN_NODE_KEY="scan_node";
    private static final String SERVICE_STATE_KEY="service_state";
    public static final String SHARE_DIALOG_KEY="share_dialog";
    public static final String TRANSMIT_PIC_HISTORY_KEY="TRANSMIT_PICHISTORY";
    public static final String ZOMBIES_GROUP_NAME_KEY="ZOMBIES_GROUP_NAME";
    public static final String ADD_DATE_KEY="ADD_DATE";
    public static final String ADD_DAY_COUNT_KEY="ADD_DAYCOUNT";
    public static final int VALUE_ZERO=0;
    public static final int VALUE_TWO=2;
    public static final  int VALUE_ONE=1;
    public static final String ADD_HISTORY_KEY="ADD_HISTORY";
    public static final String ADD_PREFIX_KEY="ADD_PREFIX";
    public static final String ADD_TYPE_KEY="ADD_TYPE";
    public static final String BATCH_ADD_ADDED_KEY="BatchAdd_ADDED";
    public static final String BACKUP_INDEX_KEY="BACKUP_INDEX";
    public static final String BACKUP_TIME_KEY="BACKUP_TIME";
    public static final String BATCH_ADD_CITY_KEY="BATCHADD_CITY";
    public static final String BATCH_ADD_PROVINCE_KEY="BATCHADD_PROVINCE";
    public static final String BATCH_ADD_VIP_DIA_SHOWED_KEY="BATCHADD_VIPDIA_SHOWED";
    public static final String CHECK_CONTACT_INDEX_KEY="CHECK_CONTACT_INDEX";
    public static final String COMMENT_MSG_KEY="COMMENT_MSG";
    public static final String COMMENT_TYPE_KEY="COMMENT_TYPE";
    public static final String DETECT_RESULT_KEY="DETECT_RESULT";
    public static final String GROUP_SEND_MSG_KEY="GROUPSEND_MSG";
    public static final String MOMENTS_CONTENT_KEY="momentsContent";
    public static final String MOMENTS_TIME_KEY="momentsTime";
    public static final String MAX_COMMENT_KEY = "MAX_COMMENT";
    public static final String MAX_THUMB_UP_KEY = "MAX_THUMB_UP";
    /**
     * Resolves to this class's package name, "app.config", and is passed as the store name to the
     * PrefsHelper calls below, so moving the class to another package changes which store is read.
     */
    private static final String PACKAGE_NAME = SettingsStore.class.getPackage().getName();

    /**
     * Reads the per-number request message. For originalNum 3 the key is "REQUEST_MSG3", the same
     * key that getRequestMsgAt, setRequestMsgAt and setRequestMsg use, while the unsuffixed
     * "REQUEST_MSG" is a separate value. Returns "" when nothing is stored.
     */
    public static String getRequestMsg(Context context, int originalNum) {
        return PrefsHelper.getStringPref(context, PACKAGE_NAME, REQUEST_MSG_KEY + originalNum, "");
    }

    /**
     * History is kept per type under "ADD_HISTORY" plus the int, so getAddHistory(context, 1)
     * reads what setAddHistory(context, msg, 1) wrote; unset types give "".
     */
    public static String getAddHistory (Context context,int i) {
         return  PrefsHelper.getStringPref(context, PACKAGE_NAME, ADD_HISTORY_KEY+i, "");
    }

    public  static  void setAddHistory(Context context,String msg,int type){
        PrefsHelper.putStringPrefApply(context, PACKAGE_NAME, ADD_HISTORY_KEY+type,msg);
    }

    public static HashMap<String,String> getScanNode(Context context){
        return  PrefsHelper.getMapOfClassFromPrefs(context,PACKAGE_NAME,SCAN_NODE_KEY,String.class);
    }

    /**
     * A null map is ignored, so this cannot clear the stored nodes. The map is stored as JSON, and
     * getScanNode parses it back with String values.
     */
    public static void saveScanNode(final Context context, HashMap<String, String> map){
        if(map!=null)
            PrefsHelper.putMapAsJson(context,PACKAGE_NAME,SCAN_NODE_KEY,map);
    }

    /**
     * Writes under BLACK_LIST2_KEY; null leaves the stored list untouched. Only the map's keys
     * matter to getBlackList2, which returns them as a list.
     */
    public static void saveBlackList(final Context context, HashMap<String, String> map) {
        if (map != null) {
            PrefsHelper.putMapAsJson(context, PACKAGE_NAME, BLACK_LIST2_KEY, map);
        }
    }

    public static List<String> getBlackList2(Context context) {
        return  PrefsHelper.getMapKeysFromPrefs(context, PACKAGE_NAME, BLACK_LIST2_KEY);
    }

    /**
     * Defaults to false when never set.
     */
    public static boolean isRememberPwd(Context context) {
        return PrefsHelper.getBooleanPref(context, PACKAGE_NAME, REMEMBER_PWD_KEY, false);
    }

    public static void setRememberPwd(Context context, boolean remember) {
        PrefsHelper.putBooleanPref(context, PACKAGE_NAME, REMEMBER_PWD_KEY, remember);
    }

    /**
     * Unsuffixed variant; it pairs only with setRequestMsgValue, not with the indexed setters.
     */
    public static String getRequestMsg(Context context) {
        return PrefsHelper.getStringPref(context, PACKAGE_NAME, REQUEST_MSG_KEY, "");
    }

    public static String getRequestMsgAt(Context context, int index) {
        return PrefsHelper.getStringPref(context, PACKAGE_NAME, REQUEST_MSG_KEY+index, "");
    }

    public static void setRequestMsgValue(Context context, String value) {
        PrefsHelper.putStringPrefApply(context, PACKAGE_NAME, REQUEST_MSG_KEY, value);
    }

    public static void setRequestMsgAt(Context context, String value,int index) {
        PrefsHelper.putStringPrefApply(context, PACKAGE_NAME, REQUEST_MSG_KEY+index, value);
    }

    /**
     * Both interrupt keys append the function type, so each type keeps its own saved model and
     * timestamp. For example, type 2 uses "save_interrupt_data2" and "save_interrupt_data_time2".
     */
    private static String getInterruptKey(int funcType) {
        return INTERRUPT_DATA_KEY + funcType;
    }
    private static String getInterruptDataTimeKey(int funcType) {
        return INTERRUPT_DATA_TIME_KEY + funcType;
    }

    /**
     * A null model is stored as "", which getInterruptData turns back into null, so passing null
     * clears the saved state for that type. The timestamp is kept apart and is not touched here.
     */
    public static void saveInterruptData(final Context context, int funcType, FuncDataModel funcDataModel) {
        String data = funcDataModel == null ? "" : JSON.toJSONString(funcDataModel);
        PrefsHelper.putStringPrefApply(context,PACKAGE_NAME,getInterruptKey(funcType),data);
    }

    /**
     * Returns null both when nothing is stored and when the stored JSON cannot be parsed into
     * FuncDataModel, so callers cannot tell the two cases apart.
     */
    public static FuncDataModel getInterruptData(Context context, int funcType) {
        String value=PrefsHelper.getStringPref(context,PACKAGE_NAME,getInterruptKey(funcType),"");
        if (TextUtils.isEmpty(value))
            return null;
        try {
            return JSON.parseObject(value,FuncDataModel.class);
        }catch (Exception e){
            return null;
        }
    }

    public static void setServiceState(final Context context,boolean isRunning){
        PrefsHelper.putBooleanPref(context,PACKAGE_NAME,SERVICE_STATE_KEY,isRunning);
    }

    /**
     * Returns 0 when no time was saved for this type.
     */
    public static long getInterruptDataTime(Context context, int funcType) {
        return PrefsHelper.getLongPref(context, PACKAGE_NAME, getInterruptDataTimeKey(funcType),0L);
    }

    public static void setInterruptDataTime(Context context, int funcType,long time) {
        PrefsHelper.putLongPref(context, PACKAGE_NAME, getInterruptDataTimeKey(funcType),time);
    }

    /**
     * Reads the flag written by setServiceState; false when never set.
     */
    public static boolean isServiceRunning(Context context){
        return PrefsHelper.getBooleanPref(context, PACKAGE_NAME, SERVICE_STATE_KEY, false);
    }

    /**
     * Returns a new empty list when nothing is stored. Unlike getInterruptData, parse errors from
     * fastjson are not caught here.
     */
    public static List<String> getShareTimeList(Context context,int type) {
        String json = PrefsHelper.getStringPref(context, PACKAGE_NAME, SHARE_TIME_LIST_KEY+type, "");
        if(!TextUtils.isEmpty(json)){
            return JSON.parseArray(json,String.class);
        } else return new ArrayList<>();
    }

    public static void saveShareTimes(Context context, List<String> list,int type) {
        // Null and empty lists are both stored as "", which getShareTimeList reads back as an
        // empty list, so the round trip never yields null.
        String js=(list==null||list.isEmpty())?"":JSON.toJSONString(list);
        PrefsHelper.putStringPrefApply(context,PACKAGE_NAME,SHARE_TIME_LIST_KEY+type,js);
    }


    public static void setShareDialog(Context context, boolean toShow) {
        PrefsHelper.putBooleanPref(context, PACKAGE_NAME, SHARE_DIALOG_KEY, toShow);
    }

    /**
     * Returns true until setShareDialog has stored a value.
     */
    public static boolean isShareDialogShown(Context context) {
        return PrefsHelper.getBooleanPref(context, PACKAGE_NAME, SHARE_DIALOG_KEY, true);
    }

    /**
     * The key joins the base, an underscore and the type; for example, type 2 gives
     * "selected_friend_sign_list_2". getSelectedFriendSignList must build it the same way.
     */
    public static void setSelectedFriendSignList(Context context, int type, List<String> selectedList) {
        PrefsHelper.putStringListJson(context, PACKAGE_NAME, SELECTED_SIGN_LIST_KEY + "_" + type, selectedList);
    }

    /**
     * Reads run data under id 1001 through getRunData rather than the keyed store. When that data
     * is missing or its map is empty, the empty HashMap built first is returned instead.
     */
    public static Map<String, String> getSignFriendMap(Context context) {
        Map<String, String> map = new HashMap<>();
        CheckFriendSignData signData =  PrefsHelper.getRunData(context, 1001, CheckFriendSignData.class);
        if (signData != null) {
            Map<String, String> tmp = signData.getSignFriendMap();
            if (tmp.size() > 0) {
                return tmp;
            }
        }
        return map;
    }

    /**
     * Empty text gives a new empty list; otherwise the JSON array is parsed into strings.
     */
    public static List<String> getSelectedFriendSignList(Context context, int type) {
        String json = PrefsHelper.getStringPref(context, PACKAGE_NAME, SELECTED_SIGN_LIST_KEY + "_" + type, "");
        return TextUtils.isEmpty(json) ? new ArrayList<String>() : JSON.parseArray(json, String.class);
    }

    public static String getTransmitPicHistory(Context context) {
        return PrefsHelper.getStringPref(context, PACKAGE_NAME, TRANSMIT_PIC_HISTORY_KEY, "");
    }

    public static void setTransmitPicHistory(Context context, String transmitPicHistory) {
        PrefsHelper.putStringPrefApply(context, PACKAGE_NAME, TRANSMIT_PIC_HISTORY_KEY, transmitPicHistory);
    }

    public static void setUnselectedFriendSignList(Context context, int type, List<String> selectedList) {
        PrefsHelper.putStringListJson(context, PACKAGE_NAME, UNSELECTED_SIGN_LIST_KEY + "_" + type, selectedList);
    }

    /**
     * Mirrors getSelectedFriendSignList but with the "unselected" base key, so both lists for one
     * type are stored independently.
     */
    public static List<String> getUnselectedFriendSignList(Context context, int type) {
        String json = PrefsHelper.getStringPref(context, PACKAGE_NAME, UNSELECTED_SIGN_LIST_KEY + "_" + type, "");
        return TextUtils.isEmpty(json) ? new ArrayList<String>() : JSON.parseArray(json, String.class);
    }

    /**
     * defaultValue is returned when neither setter below has saved a name.
     */
    public static  String  getZombiesGroupName(Context context,String defaultValue){
        return  PrefsHelper.getStringPref(context,PACKAGE_NAME,ZOMBIES_GROUP_NAME_KEY,defaultValue);
    }

    /**
     * saveZombiesGroupName and setZombiesGroupName write the same key with the same call, so
     * either one can be used.
     */
    public static void saveZombiesGroupName(Context context,String name){
        PrefsHelper.putStringPrefApply(context,PACKAGE_NAME,ZOMBIES_GROUP_NAME_KEY,name);
    }

    public static void setZombiesGroupName(Context context,String name){
        PrefsHelper.putStringPrefApply(context,PACKAGE_NAME,ZOMBIES_GROUP_NAME_KEY,name);
    }

    /**
     * Returns true when no share date is stored for this type. Otherwise it returns true only if
     * the stored "yyyy-MM-dd" string equals today's date in the device's default time zone.
     * Because only the day is compared, a share saved before midnight no longer counts after it.
     */
    public static boolean isShareToday(Context context,int type){
        String lastDay =  PrefsHelper.getStringPref(context,PACKAGE_NAME, SHARE_TIME_KEY+type,"");
        if (TextUtils.isEmpty(lastDay))
            return true;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        String today = df.format(new Date(System.currentTimeMillis()));
        return TextUtils.equals(lastDay,today);
    }

    /**
     * Stores today's date in the pattern that isShareToday compares against. Both methods must
     * keep the same format, or the comparison never matches.
     */
    public static void saveShareTime(Context context,int type){
        //保存当天分享时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Date date=new Date(System.currentTimeMillis());
        PrefsHelper.putStringPrefApply(context, PACKAGE_NAME, SHARE_TIME_KEY+type, df.format(date));

    }

    /**
     * setAddDate, setAddDayCount and setAddPrefix key by type. When unset, getAddDate and
     * getAddDayCount return 0 and getAddPrefix returns "".
     */
    public static void setAddDate(Context context,long time,int type){
        PrefsHelper.putLongPref(context,PACKAGE_NAME,ADD_DATE_KEY+type,time);
    }

    public  static void setAddDayCount(Context context,int value,int type){
        PrefsHelper.putIntPrefs(context,PACKAGE_NAME,ADD_DAY_COUNT_KEY+type,value);
    }

    public static void setAddPrefix(Context context,String prefix,int type){
        PrefsHelper.putStringPrefApply(context,PACKAGE_NAME,ADD_PREFIX_KEY+type,prefix);
    }

    /**
     * setAddType writes the unsuffixed "ADD_TYPE", which getAddType reads. setAddTypeByIndex
     * writes "ADD_TYPE" plus i, which getAddTypeAt reads.
     */
    public static void setAddType(Context context,int type){
        PrefsHelper.putIntPrefs(context,PACKAGE_NAME,ADD_TYPE_KEY,type);
    }

    public static void setAddTypeByIndex(Context context,int type,int i){
        PrefsHelper.putIntPrefs(context,PACKAGE_NAME,ADD_TYPE_KEY+i,type);
    }

    public static void setBatchAddAdded(Context context,boolean value){
        PrefsHelper.putBooleanPref(context,PACKAGE_NAME,BATCH_ADD_ADDED_KEY,value);
    }

    public static void setBackupTime(Context context,long time){
        PrefsHelper.putLongPref(context,PACKAGE_NAME,BACKUP_TIME_KEY,time);
    }

    public static void setBackupIndex(Context context,int index){
        PrefsHelper.putIntPrefs(context,PACKAGE_NAME,BACKUP_INDEX_KEY,index);
    }

    public static void setBatchAddCity(Context context,String city){
        PrefsHelper.putStringPrefApply(context,PACKAGE_NAME,BATCH_ADD_CITY_KEY,city);
    }

    public static void setBatchAddProvince(Context context,String province){
        PrefsHelper.putStringPrefApply(context,PACKAGE_NAME,BATCH_ADD_PROVINCE_KEY,province);
    }

    public static void setBatchAddVipDiaShowed(Context context,boolean value){
        PrefsHelper.putBooleanPref(context,PACKAGE_NAME,BATCH_ADD_VIP_DIA_SHOWED_KEY,value);
    }

    public static void setCheckContactIndex(Context context,int index){
        PrefsHelper.putIntPrefs(context,PACKAGE_NAME, CHECK_CONTACT_INDEX_KEY,index);
    }

    public static void setCommentMsg(Context context,String msg){
        PrefsHelper.putStringPrefApply(context,PACKAGE_NAME, COMMENT_MSG_KEY,msg);
    }

    public   static void setMaxComment(Context context,int index){
        PrefsHelper.putIntPrefs(context,PACKAGE_NAME, MAX_COMMENT_KEY,index);
    }

    public  static void setMaxThumbUp(Context context,int index){
        PrefsHelper.putIntPrefs(context,PACKAGE_NAME, MAX_THUMB_UP_KEY,index);
    }

    public  static void setMomentsTime(Context context,int index){
        PrefsHelper.putIntPrefs(context,PACKAGE_NAME, MOMENTS_TIME_KEY,index);
    }

    public static void setMomentsContent(Context context,int index){
        PrefsHelper.putIntPrefs(context,PACKAGE_NAME,MOMENTS_CONTENT_KEY,index);
    }

    /**
     * Writes an int under "SAVE_TRAIL" plus type, the same key setSaveTrail uses for a boolean.
     * Each type's value must be read back with the getter matching what was last written:
     * getTrailSaveValue for ints, isTrailSaved for booleans.
     */
    public static void setSaveTrailValue(Context context,int type,int value){
        PrefsHelper.putIntPrefs(context,PACKAGE_NAME, SAVE_TRAIL_KEY+type,value);
    }

    public static void setSaveTrail(Context context,int type,boolean value){
        PrefsHelper.putBooleanPref(context,PACKAGE_NAME,SAVE_TRAIL_KEY+type,value);
    }

    /**
     * Writes the same key as setRequestMsgAt, with the arguments in the same order.
     */
    public static void setRequestMsg(Context context,String value,int type){
        PrefsHelper.putStringPrefApply(context,PACKAGE_NAME,REQUEST_MSG_KEY+type,value);
    }

    public static long getAddDate(Context context,int type){
        return PrefsHelper.getLongPref(context,PACKAGE_NAME,ADD_DATE_KEY+type,0L);
    }

    public static int getAddDayCount(Context context,int type){
        return PrefsHelper.getIntPref(context,PACKAGE_NAME,ADD_DAY_COUNT_KEY+type,0);
    }

    public static String getAddPrefix(Context context,int type){
        return PrefsHelper.getStringPref(context,PACKAGE_NAME,ADD_PREFIX_KEY+type,"");
    }

    public static int getAddType(Context context){
        return PrefsHelper.getIntPref(context,PACKAGE_NAME,ADD_TYPE_KEY,0);
    }

    public static int getAddTypeAt(Context context,int type){
        return PrefsHelper.getIntPref(context,PACKAGE_NAME,ADD_TYPE_KEY+type,0);
    }

    public static boolean isBatchAddAdded(Context context){
        return PrefsHelper.getBooleanPref(context,PACKAGE_NAME,BATCH_ADD_ADDED_KEY,false);
    }

    public static long getBackupTime(Context context){
        return PrefsHelper.getLongPref(context,PACKAGE_NAME,BACKUP_TIME_KEY,0L);
    }

    public static int getBackupIndex(Context context){
        return PrefsHelper.getIntPref(context,PACKAGE_NAME,BACKUP_INDEX_KEY,0);
    }

    /**
     * Returns null, not "", when no city is stored; the province getter below does the same.
     */
    public static String getBatchAddCity(Context context){
        return PrefsHelper.getStringPref(context,PACKAGE_NAME,BATCH_ADD_CITY_KEY,null);
    }

    public static String getBatchAddProvince(Context context) {
        return PrefsHelper.getStringPref(context, PACKAGE_NAME, BATCH_ADD_PROVINCE_KEY, null);
    }

    public static boolean isBatchAddVipDiaShowed(Context context) {
        return PrefsHelper.getBooleanPref(context, PACKAGE_NAME, BATCH_ADD_VIP_DIA_SHOWED_KEY, false);
    }

    public static int getCheckContactIndex(Context context) {
        return PrefsHelper.getIntPref(context, PACKAGE_NAME, CHECK_CONTACT_INDEX_KEY, 0);
    }

    public static String getCommentMsg(Context context){
        return PrefsHelper.getStringPref(context, PACKAGE_NAME, COMMENT_MSG_KEY, "");
    }

    /**
     * Both limits default to 30 when never set.
     */
    public  static  int getMaxComment(Context context){
        return PrefsHelper.getIntPref(context, PACKAGE_NAME, MAX_COMMENT_KEY, 30);
    }

    public  static  int getMaxThumbUp(Context context){
        return PrefsHelper.getIntPref(context, PACKAGE_NAME, MAX_THUMB_UP_KEY, 30);
    }

    /**
     * When unset, the moments time defaults to 2 and the content setting to 1.
     */
    public  static int getMomentsTime(Context context){
        return PrefsHelper.getIntPref(context, PACKAGE_NAME, MOMENTS_TIME_KEY, 2);
    }

    public  static int getMomentsContent(Context context){
        return PrefsHelper.getIntPref(context, PACKAGE_NAME, MOMENTS_CONTENT_KEY, 1);
    }

    /**
     * The caller supplies the default that is returned when nothing is stored for this type.
     */
    public static int getTrailSaveValue(Context context,int type,int defaultValue){
        return PrefsHelper.getIntPref(context,PACKAGE_NAME, SAVE_TRAIL_KEY+type,defaultValue);
    }

    public static boolean isTrailSaved(Context context,int type){
        return PrefsHelper.getBooleanPref(context,PACKAGE_NAME, SAVE_TRAIL_KEY+type,false);
    }

}
