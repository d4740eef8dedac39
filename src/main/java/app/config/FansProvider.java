package app.config;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import app.config.WeChatContract.ContactColumns;
import app.config.WeChatContract.MomentColumns;
import app.config.WeChatContract.TableNames;

import java.util.ArrayList;

/**
 * 联系人和朋友圈数据：WeChatContactDao 通过 content://<进程名>.FansProvider/<表名> 读写，
 * 两张表的列见 WeChatContract。条件和值都由调用方以 ? 参数传入。
 */
public class FansProvider extends ContentProvider {

    private static final String DB_NAME = "fans.db";
    private static final int DB_VERSION = 1;

    private DbHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new DbHelper(getContext());
        return true;
    }

    /**
     * 路径即表名：/wechat_contact_list 或 /wechat_moment_list
     */
    private String getTable(Uri uri) {
        String table = uri.getPathSegments().size() == 1 ? uri.getLastPathSegment() : null;
        if (TableNames.WECHAT_CONTACT_LIST.equals(table) || TableNames.WECHAT_MOMENT_LIST.equals(table)) {
            return table;
        }
        throw new IllegalArgumentException("Unknown uri: " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = dbHelper.getReadableDatabase().query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + getTable(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = dbHelper.getWritableDatabase().insert(getTable(uri), null, values);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(getTable(uri), values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * 批量操作在一个事务里执行，任何一步失败则全部回滚
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + ContactColumns.TABLE_NAME + " ("
                    + ContactColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + ContactColumns.WECHAT_ID + " TEXT, "
                    + ContactColumns.NAME + " TEXT, "
                    + ContactColumns.ALIAS + " TEXT, "
                    + ContactColumns.MOBILE + " TEXT, "
                    + ContactColumns.SEX + " INTEGER DEFAULT 0, "
                    + ContactColumns.PROVINCE + " TEXT, "
                    + ContactColumns.CITY + " TEXT, "
                    + ContactColumns.TAGS + " TEXT, "
                    + ContactColumns.CREATE_TIME + " INTEGER DEFAULT 0, "
                    + ContactColumns.MODE + " INTEGER DEFAULT 0, "
                    + ContactColumns.ADD_TIME + " INTEGER DEFAULT 0, "
                    + ContactColumns.BELONG_FUNC + " INTEGER DEFAULT 0, "
                    + ContactColumns.HEAD_URL + " TEXT)");
            db.execSQL("CREATE TABLE " + MomentColumns.TABLE_NAME + " ("
                    + MomentColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + MomentColumns.WECHAT_ID + " TEXT, "
                    + MomentColumns.CONTENT + " TEXT, "
                    + MomentColumns.IMAGES + " TEXT, "
                    + MomentColumns.TIMESTAMP + " INTEGER DEFAULT 0, "
                    + MomentColumns.TYPE + " INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
