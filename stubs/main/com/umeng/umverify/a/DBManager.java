// Stand-in for an internal of the Umeng one-key-login / Aliyun number-auth SDK (com.umeng.umsdk:uverify,
// not served), named as the vendored files com/mobile/auth/upload/* and com/umeng/umverify/** call it.
// The local log table __lmst (__ts time, __c content, __s state).
package com.umeng.umverify.a;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
    private static DBManager instance;
    private final SQLiteOpenHelper helper;
    public SQLiteDatabase db;

    private DBManager(Context context) {
        helper = new SQLiteOpenHelper(context, "umverify_log.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table if not exists __lmst (__ts integer, __c text, __s text)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) instance = new DBManager(context.getApplicationContext());
        return instance;
    }

    public synchronized void open() {
        if (db == null || !db.isOpen()) db = helper.getWritableDatabase();
    }

    public synchronized void close() {
        if (db != null) db.close();
        db = null;
    }

    /** The content of every stored row, oldest first. */
    public synchronized List<String> queryLogs() {
        List<String> logs = new ArrayList<>();
        open();
        try (Cursor c = db.rawQuery("select __c from __lmst order by __ts", null)) {
            while (c.moveToNext()) logs.add(c.getString(0));
        } finally {
            close();
        }
        return logs;
    }
}
