/*
 * Queues log strings in memory, stores them one per pass in a local SQLite table on a background
 * task, then posts every stored row as a JSON array to the configured server. The running flag
 * keeps one pass in progress at a time. Each pass ends by clearing the flag and calling upload
 * again, so passes repeat until one starts with an empty queue. A "success" reply deletes the
 * table's rows. Any other reply or a failure leaves them to be sent on a later pass.
 */
package com.umeng.umverify.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.text.TextUtils;

import com.umeng.umverify.a.DBManager;
import com.umeng.umverify.c.UploadCallback;
import com.umeng.umverify.c.HttpClient;
import com.umeng.umverify.c.UploadTask;
import com.umeng.umverify.utils.ConfigUtils;
import com.umeng.umverify.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LogUploader {

    /**
     * Each pass reads this to get DBManager, so it needs assigning before the first upload call.
     */
    public static Context context;

    /**
     * 队列锁
     */
    public boolean running = false;

    /**
     * 待执行的任务队列
     */
    public Queue<String> pendingLogs = new LinkedList<String>();

    /**
     * Private, so the instance in InstanceHolder is the only one.
     */
    private LogUploader() {
    }

    /**
     * Schedules one pass on TaskExecutor and returns at once; the work and its outcome happen
     * later on that executor.
     */
    public final void upload() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A pass is still waiting for its upload result, and its callback will call
                    // upload again, so this call adds nothing.
                    if (running) {
                        return;
                    }
                    LogUtils.debug("executeTask. size:" + pendingLogs.size());
                    running = true;
                    // An empty queue ends the chain; the flag is cleared so a later upload call
                    // can start a new one.
                    if (null == pendingLogs || pendingLogs.size() <= 0) {
                        running = false;
                        return;
                    }
                    DBManager dbManager = DBManager.getInstance(context);
                    // Only one queued string is stored per pass; the rest are handled by the
                    // passes that the chained upload calls start.
                    String log = pendingLogs.poll();
                    try {
                        LogUtils.debug("DBManager.insert --");
                        // Null or empty strings are not stored, but the pass still goes on to send
                        // whatever rows the table already holds.
                        if (!TextUtils.isEmpty(log)) {
                            dbManager.open();
                            dbManager.db.beginTransaction();
                            ContentValues values = new ContentValues();
                            // The row gets the current time in milliseconds alongside the log
                            // text.
                            values.put("__ts", Long.valueOf(System.currentTimeMillis()));
                            values.put("__c", log);
                            values.put("__s", "0");
                            dbManager.db.insert("__lmst", null, values);
                            dbManager.db.setTransactionSuccessful();
                        }
                    } catch (SQLiteDatabaseCorruptException e) {
                        // insert failures are ignored
                    } catch (Throwable e) {
                        // insert failures are ignored
                    } finally {
                        // endTransaction runs even when the insert threw; without
                        // setTransactionSuccessful having run, the insert is rolled back.
                        try {
                            SQLiteDatabase db = dbManager.db;
                            if (db != null) {
                                db.endTransaction();
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    dbManager.close();
                    List<String> logs = DBManager.getInstance(context)
                            .queryLogs();
                    if (logs.size() > 0) {
                        // For example, stored rows "a" and "b" become {"logs":["a","b"]}.
                        JSONObject payload = new JSONObject();
                        JSONArray logArray = new JSONArray();
                        for (String value : logs) {
                            logArray.put(value);
                        }
                        payload.put("logs", logArray);
                        // The callback, not this pass, clears running, so the flag stays set until
                        // the request reports back.
                        HttpClient.execute(new UploadTask(
                                ConfigUtils.getServerUrl(),
                                payload, new UploadCallback() {

                                    @Override
                                    public void onResult(String result) {
                                        try {
                                            LogUtils.debug("result: " + result);
                                            // Only the exact string "success" clears the table;
                                            // any other reply keeps the rows for a later pass.
                                            if ("success".equals(result)) {
                                                DBManager dbManager = DBManager.getInstance(context);
                                                LogUtils.debug("DBManager.deleteAllData --");
                                                try {
                                                    dbManager.open();
                                                    dbManager.db.beginTransaction();
                                                    // Clears the whole table rather than only the rows
                                                    // read by queryLogs.
                                                    dbManager.db.execSQL("delete from __lmst");
                                                    dbManager.db.setTransactionSuccessful();
                                                } catch (SQLiteDatabaseCorruptException e) {
                                                    e.printStackTrace();
                                                } catch (Throwable e) {
                                                    LogUtils.error("deleteAllData error.");
                                                } finally {
                                                    try {
                                                        SQLiteDatabase db = dbManager.db;
                                                        if (db != null) {
                                                            db.endTransaction();
                                                        }
                                                    } catch (Throwable ignored) {
                                                    }
                                                    dbManager.close();
                                                    LogUtils.debug("deleteAllData finish.");
                                                }
                                            }
                                            // Clearing the flag before calling upload lets the
                                            // next pass take the next queued string.
                                            running = false;
                                            upload();
                                        } catch (Exception e) {
                                            // An error here ends the chain without scheduling
                                            // another pass; queued strings wait for the next
                                            // outside call to upload.
                                            running = false;
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                        try {
                                            LogUtils.debug("request failed");
                                            running = false;
                                            // Calls upload again, so the same stored rows are sent
                                            // once more, along with the next queued string if
                                            // there is one.
                                            upload();
                                        } catch (Exception e) {
                                            running = false;
                                        }
                                    }
                                }));
                    } else {
                        // No stored rows means nothing to send; the chain moves on to the next
                        // queued string.
                        running = false;
                        upload();
                    }
                } catch (Exception e) {
                    // Any exception ends the chain without rescheduling, leaving the flag clear
                    // for the next call.
                    running = false;
                }
            }
        });
    }

    /**
     * Holds the single LogUploader, created when InstanceHolder is first loaded.
     */
    public static final class InstanceHolder {
        private static final LogUploader INSTANCE = new LogUploader();

        public static LogUploader getInstance() {
            return INSTANCE;
        }
    }
}
