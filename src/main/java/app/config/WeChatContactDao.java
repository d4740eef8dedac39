/*
 * Stores and reads contact and moment rows through a content provider, keying most contact
 * operations by a belong_func value, so the same wechat_id or mobile can exist once per func.
 * Writes go either one at a time through ContentResolver insert/update/delete, or as
 * ContentProviderOperation lists sent with applyBatch to the authority built by
 * getProviderAuthority. Reads turn cursors into model lists through the shared cursorToContacts
 * helper, and every cursor opened here is closed in a finally block. Most methods swallow
 * exceptions and signal failure through their return value: false, -1, zero, an empty list, or
 * null for queryContactsByColumn. A small VIP record is kept separately in preferences rather than
 * in the provider.
 */
package app.config;

import androidx.annotation.NonNull;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.pluginbase.model.WeChatContactModel;
import com.belnetia.pluginbase.model.WechatMomentModel;

import app.config.WeChatContract.ContactColumns;
import app.config.WeChatContract.MomentColumns;
import app.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The class has only static methods and no fields, so no state is shared in memory between calls.
 * Consistency depends entirely on the rows the provider stores.
 */
public class WeChatContactDao {

    /**
     * Batch-inserts only the contacts not already stored under the same mobile and belong_func,
     * and returns how many insert operations the provider applied. Each contact first costs one
     * existsByMobile query. That check sees only rows already in the provider, so two list entries
     * with the same mobile and func are both inserted. Null or empty input returns 0 without
     * touching the provider.
     */
    public static int insertContactsByMobile(Context context, List<WeChatContactModel> contacts) {
        if (context == null || contacts == null) return 0;
        if (contacts.isEmpty()) return 0;
        ALog.d("insertWeChatContactsByMobile:" + contacts.size());
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (WeChatContactModel contact : contacts) {
            //去除已存在的联系人
            if (existsByMobile(context, contact.mobile, contact.belong_func)) continue;
            ContentValues values = new ContentValues();
            values.put("wechat_id", contact.wechat_id);
            values.put("name", contact.name);
            values.put("alias", contact.alias);
            values.put("mobile", contact.mobile);
            values.put("sex", contact.sex);
            values.put("province", contact.province);
            values.put("city", contact.city);
            values.put("tags", contact.tags);
            values.put("create_time", contact.create_time);
            values.put("mode", contact.mode);
            values.put("add_time", contact.add_time);
            values.put("belong_func", contact.belong_func);
            values.put("head_url", contact.head_url);
            // withYieldAllowed marks each insert as a point where the provider may yield its
            // transaction, so a long batch does not hold it for the whole run.
            ops.add(
                    ContentProviderOperation.newInsert(ContactColumns.getContentUri(context))
                            .withValues(values)
                            .withYieldAllowed(true)
                            .build()
            );
        }
        // ops.size() can be smaller than contacts.size(). For example, 5 contacts of which 2
        // already exist give 3 operations.
        ALog.d("insertWeChatContactsByMobile:" + ops.size());
        int result = 0;
        try {
            // The result array has one entry per applied operation, so its length is the count
            // returned to the caller.
            ContentProviderResult[] results = context.getContentResolver().applyBatch(getProviderAuthority(context), ops);
            ALog.d("results:" + results.length);
            result = results.length;
        } catch (RemoteException e) {
            ALog.d("remote:" + e.toString());
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            ALog.d("OPeration:" + e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            ALog.d("insertWeChatContactsByMobile:" + e.toString());
        } catch (Throwable e) {
        } finally {
            // The finally block only logs. Any failure, including the final catch-all for
            // Throwable, leaves result at 0, so callers cannot tell a failed batch from one with
            // nothing to insert.
            ALog.d("finally");
        }
        return result;
    }


    /**
     * 保存联系人：存在则更新，否则插入
     *
     * @param value 值
     */
    public static boolean saveContact(Context context, String whereColumn, String value, WeChatContactModel contact) {
        // The existence check and the write are separate provider calls. If existsByField throws,
        // it counts as not found and the contact is inserted. An update that matches zero rows, or
        // that returns -1, yields false.
        boolean saved;
        if (existsByField(context, whereColumn, value, contact.belong_func)) {
            saved = updateByField(context, whereColumn, value, contact) > 0;
        } else {
            saved = insertContact(context, contact);
        }
        return saved;
    }

    /**
     * 按微信号保存联系人
     */
    public static boolean saveByWechatId(Context context, WeChatContactModel contact) {
        // belong_func comes from the contact, so the same wechat_id under a different func is
        // treated as a separate record and gets inserted.
        return saveContact(context, "wechat_id", contact.wechat_id, contact);
    }

    /**
     * 更新联系人
     *
     * @return -1:error;
     */
    public static int updateByWechatId(Context context, WeChatContactModel gcModel) {
        ContentResolver contentResolver = context.getContentResolver();
        // Every column is written from the model. wechat_id and belong_func are written with the
        // same values used in the selection, so those keys stay unchanged. Null string fields are
        // written as NULL and overwrite stored values.
        ContentValues values = new ContentValues();
        values.put("wechat_id", gcModel.wechat_id);
        values.put("name", gcModel.name);
        values.put("alias", gcModel.alias);
        values.put("mobile", gcModel.mobile);
        values.put("sex", gcModel.sex);
        values.put("province", gcModel.province);
        values.put("city", gcModel.city);
        values.put("tags", gcModel.tags);
        values.put("create_time", gcModel.create_time);
        values.put("mode", gcModel.mode);
        values.put("add_time", gcModel.add_time);
        values.put("belong_func", gcModel.belong_func);
        values.put("head_url", gcModel.head_url);
        try {
            // Returns the number of rows changed, 0 when nothing matches. It returns -1 only when
            // the provider call throws.
            return contentResolver.update(ContactColumns.getContentUri(context), values,
                    "wechat_id=? and belong_func=?",
                    new String[]{gcModel.wechat_id, String.valueOf(gcModel.belong_func)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 更新联系人
     *
     * @return -1:error;
     */
    public static int updateByMobile(Context context, WeChatContactModel gcModel) {
        ContentResolver contentResolver = context.getContentResolver();
        // Uses the same column set as updateByWechatId but matches by mobile. A matched row can
        // therefore have its wechat_id replaced when the model carries a different one.
        ContentValues values = new ContentValues();
        values.put("wechat_id", gcModel.wechat_id);
        values.put("name", gcModel.name);
        values.put("alias", gcModel.alias);
        values.put("mobile", gcModel.mobile);
        values.put("sex", gcModel.sex);
        values.put("province", gcModel.province);
        values.put("city", gcModel.city);
        values.put("tags", gcModel.tags);
        values.put("create_time", gcModel.create_time);
        values.put("mode", gcModel.mode);
        values.put("add_time", gcModel.add_time);
        values.put("belong_func", gcModel.belong_func);
        values.put("head_url", gcModel.head_url);
        try {
            return contentResolver.update(ContactColumns.getContentUri(context), values,
                    "mobile=? and belong_func=?",
                    new String[]{gcModel.mobile, String.valueOf(gcModel.belong_func)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 更新联系人
     *
     * @return -1:error;
     */
    public static int updateByField(Context context, String whereColumn, String value, WeChatContactModel gcModel) {
        ContentResolver contentResolver = context.getContentResolver();
        // whereColumn is concatenated into the selection text while value is bound as an argument,
        // so whereColumn must be a real column name. saveContact passes its own caller's column
        // straight through.
        ContentValues values = new ContentValues();
        values.put("wechat_id", gcModel.wechat_id);
        values.put("name", gcModel.name);
        values.put("alias", gcModel.alias);
        values.put("mobile", gcModel.mobile);
        values.put("sex", gcModel.sex);
        values.put("province", gcModel.province);
        values.put("city", gcModel.city);
        values.put("tags", gcModel.tags);
        values.put("create_time", gcModel.create_time);
        values.put("mode", gcModel.mode);
        values.put("add_time", gcModel.add_time);
        values.put("belong_func", gcModel.belong_func);
        values.put("head_url", gcModel.head_url);
        try {
            // belong_func in the selection comes from the model, so the update never reaches rows
            // stored under another func.
            return contentResolver.update(ContactColumns.getContentUri(context), values,
                    whereColumn + "=? and belong_func=?",
                    new String[]{value, String.valueOf(gcModel.belong_func)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 删除某个场景下的全部联系人
     */
    public static int deleteByFunc(Context context, int func) {
        // Returns the number of deleted rows, or -1 for a null context or a thrown exception. Zero
        // means that func had no rows.
        if (context == null) return -1;
        try {
            // func + "" binds the decimal text of the func; for example, 121 binds "121".
            return context.getContentResolver().delete(ContactColumns.getContentUri(context),
                    "belong_func=?", new String[]{func + ""});
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * 根据func、name、createtime删除联系人
     *
     * @return 受影响的行数
     */
    public static int deleteByFuncNameTime(Context context, int func, String name, String createTime) {
        // A row must match func, name and createTime all at once. The count is returned, or -1 on
        // a null context or an exception.
        if (context == null) return -1;
        try {
            return context.getContentResolver().delete(ContactColumns.getContentUri(context),
                    "belong_func=? and name=? and create_time=?",
                    new String[]{func + "", name, createTime});
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * 删除联系人
     */
    public static boolean deleteByWechatId(Context context, String user, int func) {
        // Inherits deleteByField's guard, so a null or empty id returns false without any provider
        // call.
        return deleteByField(context, "wechat_id", user, func);
    }

    /**
     * 删除联系人
     */
    public static boolean deleteByField(Context context, String column, String value, int func) {
        // A null or empty value returns false before any provider call, so an empty string is
        // never used as a match value.
        if (context == null || TextUtils.isEmpty(value)) return false;
        try {
            context.getContentResolver().delete(ContactColumns.getContentUri(context),
                    column + "=? and belong_func=?", new String[]{value, String.valueOf(func)});
            // The deleted-row count is discarded. true means only that the delete call did not
            // throw, even when no row matched.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除单个联系人，依次按 _id、微信号、名称匹配
     */
    public static boolean deleteContact(Context context, WeChatContactModel model) {
        if (context == null || model == null) return false;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String selection = null;
            String[] args = null;
            // The match key is chosen in priority order: a positive _id wins, then a non-empty
            // wechat_id, then a non-empty name. For example, a model with _id 0, an empty
            // wechat_id and a set name deletes by name. A model with none of the three leaves
            // selection null and returns false without calling the provider.
            if (model._id > 0) {
                selection = "_id=? and belong_func=?";
                args = new String[]{model._id + "", String.valueOf(model.belong_func)};
            } else if (!TextUtils.isEmpty(model.wechat_id)) {
                selection = "wechat_id=? and belong_func=?";
                args = new String[]{model.wechat_id, String.valueOf(model.belong_func)};
            } else if (!TextUtils.isEmpty(model.name)) {
                selection = "name=? and belong_func=?";
                args = new String[]{model.name, String.valueOf(model.belong_func)};
            }
            if (!TextUtils.isEmpty(selection) && args != null) {
                try {
                    contentResolver.delete(ContactColumns.getContentUri(context), selection, args);
                    // As in deleteByField, success is reported regardless of how many rows
                    // matched.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 删除联系人
     */
    public static boolean deleteContacts(Context context, List<WeChatContactModel> users) {
        if (context == null || users == null) return false;
        if (users.isEmpty()) return false;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // 未匹配到任何条件的联系人沿用上一条的删除条件
        String selection = null;
        String[] args = null;
        try {
            for (WeChatContactModel model : users) {
                // Uses the same priority as deleteContact, but selection and args survive across
                // iterations. For example, if the first model has _id 7 and the second has nothing
                // set, both add a delete by _id 7 with the first model's func. If the very first
                // model has nothing set, it adds no operation.
                if (model._id > 0) {
                    selection = "_id=? and belong_func=?";
                    args = new String[]{model._id + "", String.valueOf(model.belong_func)};
                } else if (!TextUtils.isEmpty(model.wechat_id)) {
                    selection = "wechat_id=? and belong_func=?";
                    args = new String[]{model.wechat_id, String.valueOf(model.belong_func)};
                } else if (!TextUtils.isEmpty(model.name)) {
                    selection = "name=? and belong_func=?";
                    args = new String[]{model.name, String.valueOf(model.belong_func)};
                }
                if (!TextUtils.isEmpty(selection) && args != null) {
                    ops.add(
                            ContentProviderOperation.newDelete(ContactColumns.getContentUri(context))
                                    .withSelection(selection, args)
                                    .withYieldAllowed(true)
                                    .build()
                    );
                }
            }
            // The whole list goes out in one applyBatch call. true means the call did not throw,
            // even if ops is empty or no rows matched.
            context.getContentResolver().applyBatch(getProviderAuthority(context), ops);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 按手机号删除选中的联系人
     */
    public static boolean deleteContactsByMobile(Context context, List<WeChatContactModel> users) {
        if (context == null || users == null) return false;
        if (users.isEmpty()) return false;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        try {
            for (WeChatContactModel model : users) {
                // Every model yields exactly one delete operation. Unlike deleteContact, there is
                // no emptiness check on mobile and no fallback key.
                String selection = "mobile=? and belong_func=?";
                String[] args = new String[]{model.mobile, String.valueOf(model.belong_func)};
                ops.add(
                        ContentProviderOperation.newDelete(ContactColumns.getContentUri(context))
                                .withSelection(selection, args)
                                .withYieldAllowed(true)
                                .build()
                );
            }
            context.getContentResolver().applyBatch(getProviderAuthority(context), ops);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 插入联系人
     */
    public static boolean insertContact(Context context, WeChatContactModel model) {
        // Inserts unconditionally, with no existence check. Avoiding duplicates is left to callers
        // such as saveContact or insertContactsByMobile. Returns true only when the provider
        // returns a non-null row Uri.
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("wechat_id", model.wechat_id);
        values.put("name", model.name);
        values.put("alias", model.alias);
        values.put("mobile", model.mobile);
        values.put("sex", model.sex);
        values.put("province", model.province);
        values.put("city", model.city);
        values.put("tags", model.tags);
        values.put("create_time", model.create_time);
        values.put("mode", model.mode);
        values.put("add_time", model.add_time);
        values.put("belong_func", model.belong_func);
        values.put("head_url", model.head_url);
        try {
            Uri result = contentResolver.insert(ContactColumns.getContentUri(context), values);
            if (result != null) {
                return true;
            }
        } catch (Exception e) {
            ALog.e("insertWeChatContact: exception=" + e.toString());
            e.printStackTrace();
        }
        return false;
    }

    public static void saveVipData(Context context,VipDataRect vipDataRect){
        // The object is stored in preference file "vipdata_file" under "vipdata_key". getVipData
        // and clearVipData use the same pair, so all three must change together.
        PrefsHelper.saveObjectPref(context,vipDataRect,"vipdata_file","vipdata_key");
    }

    public static VipDataRect getVipData(Context context){
        // If nothing is stored, a default record is built: vipLevel 0, Isissue, IsFree and Hisvip
        // set to 1, and localData true. It is saved so later reads return the stored object. The
        // method itself never hands back null.
        VipDataRect vipDataRect= (VipDataRect) PrefsHelper.readObjectPref(context,"vipdata_file","vipdata_key");
        if(vipDataRect!=null){
            return vipDataRect;
        }else{
            vipDataRect=new VipDataRect();
            vipDataRect.vipLevel=0;
            vipDataRect.Isissue=1;
            vipDataRect.IsFree=1;
            vipDataRect.Hisvip=1;
            vipDataRect.localData=true;
            PrefsHelper.saveObjectPref(context,vipDataRect,"vipdata_file","vipdata_key");

        }
        return vipDataRect;
    }

    public static void clearVipData(Context context){
        // Stores null under the same file and key rather than removing the entry.
        PrefsHelper.saveObjectPref(context,null,"vipdata_file","vipdata_key");
    }

    /**
     * 查询当天新增粉丝数
     */
    public static int countTodayContacts(Context context, int func) {
        // Counts rows for the given func whose add_time is at or after local midnight today. Any
        // exception, including a date parse failure, leaves the count at 0.
        int count = 0;
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. Month and day are not zero-padded; for
        // example, month index 2 gives "3" rather than "03", which SimpleDateFormat still parses
        // for MM and dd. The time fields are fixed at zero.
        String dateStr = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + "-00-00-00";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            Date date = formatter.parse(dateStr);
            // getTime yields epoch milliseconds for midnight in the default time zone, so the
            // comparison only makes sense if add_time is stored in milliseconds.
            long time = date.getTime();
            String selection = "add_time>=? and belong_func=?";
            // All matching rows are fetched and counted with getCount, not with a COUNT query.
            cursor = contentResolver.query(ContactColumns.getContentUri(context),
                    null, selection, new String[]{String.valueOf(time), String.valueOf(func)}, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return count;
    }

    public static boolean existsByMobile(Context context, String mobile, int func) {
        // Delegates to existsByField, so each call costs one provider query.
        return existsByField(context, "mobile", mobile, func);
    }

    /**
     * 根据字段值判断联系人是否存在
     */
    public static boolean existsByField(Context context, String column, String value, int func) {
        boolean result = false;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(ContactColumns.getContentUri(context), null,
                    column + "=? and belong_func=?", new String[]{value, String.valueOf(func)}, null);
            // True when at least one row matches. An exception is logged and reported as false,
            // which saveContact treats as not stored.
            result = cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /**
     * 判断联系人是否存在
     *
     * @param func    场景
     */
    public static boolean existsByWechatId(Context context, String user, int func) {
        // Passes user through unchanged, so a null or empty id is still sent as a match value.
        return existsByField(context, "wechat_id", user, func);
    }

    /**
     * 插入微信朋友圈
     */
    public static boolean insertMoment(Context context, WechatMomentModel model) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("wechat_id", model.wechat_id);
        values.put("content", model.content);
        values.put("images", model.imageList);
        // imageList is stored in the "images" column, and queryMomentsByWechatId reads it back
        // into the same field. Moment rows have no belong_func, unlike contact rows.
        values.put("timestamp", model.timestamp);
        values.put("type", model.type);
        try {
            Uri result = contentResolver.insert(MomentColumns.getContentUri(context), values);
            if (result != null) {
                return true;
            }
        } catch (Exception e) {
            ALog.e("insertMoment: exception=" + e.toString());
            e.printStackTrace();
        }
        return false;
    }

    public static String getProviderAuthority(Context context) {
        // Batch operations go to this authority, while single calls use the ContactColumns or
        // MomentColumns URIs. The authority is the app's process name plus ".FansProvider"; for
        // example, process "x.y" gives "x.y.FansProvider".
        return context.getApplicationInfo().processName + ".FansProvider";
    }

    /**
     * 根据字段查询联系人，出错时返回 null
     */
    public static List<WeChatContactModel> queryContactsByColumn(Context context, String column, String value, int func) {
        // Starts as null rather than an empty list, so a query exception returns null. A
        // successful query with no rows returns an empty list from cursorToContacts.
        List<WeChatContactModel> contactsList = null;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(ContactColumns.getContentUri(context), null,
                    column + "=? and belong_func=?", new String[]{value, String.valueOf(func)}, null);
            contactsList = cursorToContacts(cursor);
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactsList;
    }

    /**
     * 根据 mode 查询联系人，mode 为 -1 时查询该 func 下全部联系人
     *
     * @param func    功能func
     */
    public static List<WeChatContactModel> queryContactsByMode(Context context, int mode, int func) {
        // Results are sorted newest create_time first. An exception leaves the initial empty list,
        // so this method does not return null.
        List<WeChatContactModel> contactsList = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            if (mode == -1) {
                cursor = contentResolver.query(ContactColumns.getContentUri(context), null,
                        "belong_func=?", new String[]{String.valueOf(func)}, "create_time DESC");
            } else {
                cursor = contentResolver.query(ContactColumns.getContentUri(context), null,
                        "mode=? and belong_func=?", new String[]{String.valueOf(mode), String.valueOf(func)},
                        "create_time DESC");
            }
            contactsList = cursorToContacts(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return contactsList;
    }

    /**
     * 查询 func 为 121、mode 为 2 的联系人
     */
    public static List<WeChatContactModel> queryDefaultContacts(Context context) {
        // Only passes the fixed mode 2 and func 121 through to queryContactsByMode.
        return queryContactsByMode(context, 2, 121);
    }

    /**
     * 查询 func 为 1 或 1022、mode 为 -2 的联系人
     */
    public static List<WeChatContactModel> queryContactsForFuncs(@NonNull Context context) {
        List<WeChatContactModel> mListAutoAgree = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        // The two func tests are grouped in parentheses so the mode test applies to both. In SQL,
        // "and" binds tighter than "or", so without the parentheses, rows with func 1022 would
        // match in any mode.
        String selection = "mode=? and (belong_func=? or belong_func=?)";
        try {
            cursor = contentResolver.query(ContactColumns.getContentUri(context), null,
                    selection,
                    new String[]{String.valueOf(-2), String.valueOf(1),
                            String.valueOf(1022)},
                    "create_time DESC");
            mListAutoAgree = cursorToContacts(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return mListAutoAgree;
    }

    /**
     * 获取某时间之后创建、未分组的联系人
     */
    public static List<WeChatContactModel> queryUntaggedContactsSince(@NonNull Context context, int func, final long date) {
        List<WeChatContactModel> contactsList = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        // Matches mode -2, create_time at or after date, and tags bound as the text "0". Results
        // are sorted newest first, and an exception leaves an empty list.
        String selection = "belong_func=? and mode=? and create_time>=? and tags=?";
        try {
            cursor = contentResolver.query(ContactColumns.getContentUri(context), null, selection,
                    new String[]{String.valueOf(func), String.valueOf(-2), String.valueOf(date), String.valueOf(0)},
                    "create_time DESC");
            contactsList = cursorToContacts(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return contactsList;
    }

    /**
     * 查询某时间之后创建的联系人
     */
    public static List<WeChatContactModel> queryContactsSince(@NonNull Context context, int func, final long date) {
        List<WeChatContactModel> contactsList = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        // Same as queryUntaggedContactsSince without the tags test, so for the same func and date
        // it returns a superset of that method's rows.
        String selection = "belong_func=? and mode=? and create_time>=?";
        try {
            cursor = contentResolver.query(ContactColumns.getContentUri(context), null, selection,
                    new String[]{String.valueOf(func), String.valueOf(-2),
                            String.valueOf(date)}, "create_time DESC");
            contactsList = cursorToContacts(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return contactsList;
    }

    /**
     * 查询某个联系人的所有朋友圈
     */
    public static ArrayList<WechatMomentModel> queryMomentsByWechatId(final Context context, final String wechatId) {
        ArrayList<WechatMomentModel> moments = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        // Matches on wechat_id only, newest timestamp first. An exception during reading logs the
        // message and returns the moments collected so far.
        String selection = "wechat_id=?";
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(MomentColumns.getContentUri(context), null, selection,
                    new String[]{wechatId}, "timestamp DESC");
            if (cursor != null && cursor.moveToFirst()) {
                // Column indexes are looked up once before the loop. getColumnIndex returns -1 for
                // a missing column, and reading index -1 throws, which ends the whole read.
                int idIndex = cursor.getColumnIndex("_id");
                int wechatIdIndex = cursor.getColumnIndex("wechat_id");
                int contentIndex = cursor.getColumnIndex("content");
                int imagesIndex = cursor.getColumnIndex("images");
                int timestampIndex = cursor.getColumnIndex("timestamp");
                int typeIndex = cursor.getColumnIndex("type");
                do {
                    WechatMomentModel model = new WechatMomentModel();
                    model._id = cursor.getInt(idIndex);
                    model.wechat_id = cursor.getString(wechatIdIndex);
                    model.content = cursor.getString(contentIndex);
                    model.imageList = cursor.getString(imagesIndex);
                    model.timestamp = cursor.getLong(timestampIndex);
                    model.type = cursor.getInt(typeIndex);
                    moments.add(model);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ALog.e(e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return moments;
    }

    /**
     * 游标转联系人列表
     */
    private static List<WeChatContactModel> cursorToContacts(Cursor cursor) {
        // The cursor is not closed here; each caller closes it in its own finally block. A null or
        // empty cursor gives an empty list, never null.
        List<WeChatContactModel> contactsList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            // Indexes are resolved once per cursor rather than once per row.
            int idIndex = cursor.getColumnIndex("_id");
            int wechat_idIndex = cursor.getColumnIndex("wechat_id");
            int nameIndex = cursor.getColumnIndex("name");
            int aliasIndex = cursor.getColumnIndex("alias");
            int mobileIndex = cursor.getColumnIndex("mobile");
            int sexIndex = cursor.getColumnIndex("sex");
            int provinceIndex = cursor.getColumnIndex("province");
            int cityIndex = cursor.getColumnIndex("city");
            int tagsIndex = cursor.getColumnIndex("tags");
            int createTimeIndex = cursor.getColumnIndex("create_time");
            int modeIndex = cursor.getColumnIndex("mode");
            int addTimeIndex = cursor.getColumnIndex("add_time");
            int funcIndex = cursor.getColumnIndex("belong_func");
            int headUrlIndex = cursor.getColumnIndex("head_url");
            do {
                // With the try inside the loop, a row that fails to read is skipped and the loop
                // moves on. In queryMomentsByWechatId, by contrast, one failure ends the read.
                try {
                    // belong_func is passed to the constructor and assigned again below, so the
                    // field ends up holding the stored value whatever the constructor does with
                    // it.
                    WeChatContactModel model = new WeChatContactModel(cursor.getInt(funcIndex));
                    model._id = cursor.getInt(idIndex);
                    model.wechat_id = cursor.getString(wechat_idIndex);
                    model.name = cursor.getString(nameIndex);
                    model.alias = cursor.getString(aliasIndex);
                    model.mobile = cursor.getString(mobileIndex);
                    model.province = cursor.getString(provinceIndex);
                    model.city = cursor.getString(cityIndex);
                    model.tags = cursor.getString(tagsIndex);
                    model.sex = cursor.getInt(sexIndex);
                    model.create_time = cursor.getLong(createTimeIndex);
                    model.add_time = cursor.getLong(addTimeIndex);
                    model.mode = cursor.getInt(modeIndex);
                    model.head_url = cursor.getString(headUrlIndex);
                    model.belong_func = cursor.getInt(funcIndex);
                    contactsList.add(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        return contactsList;
    }

}
