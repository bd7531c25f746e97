/*
 * Stores the app's download entries in the SQLite database dl_app.db, with one row per app id in
 * table dl_app. Every static method goes through one shared helper that db creates on first use.
 * queryAll reads all rows into DLAppBean objects ordered by create_time. insert writes a bean with
 * SQLite REPLACE, so it overwrites any row with the same app id, and update simply delegates to
 * insert. delete removes the row of one app id.
 */
package com.garrolia.library.download2.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrolia.library.entries.DLAppBean;
import com.quanevik.appshelf.util.CloseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app downloads (table dl_app, one row per app id); their states come from the engine.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {
    /**
     * Created on first use inside db and reused for every later call; db's class lock guards it.
     */
    private static DownloadDbHelper instance;

    private DownloadDbHelper(Context context) {
        // Takes the application context so the singleton does not keep an activity alive; the
        // schema version is 1.
        super(context.getApplicationContext(), "dl_app.db", null, 1);
    }

    /**
     * Synchronized so that two threads can't create two helpers; getWritableDatabase opens the
     * file and runs onCreate the first time the database is created.
     */
    private static synchronized SQLiteDatabase db(Context context) {
        if (instance == null) {
            instance = new DownloadDbHelper(context);
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // app_id is the primary key, which is what lets insert's REPLACE overwrite an earlier
        // entry for the same app.
        db.execSQL("CREATE TABLE dl_app (app_id TEXT PRIMARY KEY, task_id TEXT, app_name TEXT, download_url TEXT,"
                + " icon_url TEXT, local_file_path TEXT, pkg_name TEXT, crc TEXT, create_time INTEGER,"
                + " finished_time INTEGER, total_length INTEGER, download_type INTEGER, ver_code INTEGER)");
    }

    /**
     * Version 1 is the only schema, so there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static List<DLAppBean> queryAll(Context context) {
        List<DLAppBean> beans = new ArrayList<>();
        // Ascending create_time puts the oldest download first; an empty table yields an empty
        // list.
        Cursor cursor = db(context).query("dl_app", null, null, null, null, null, "create_time");
        while (cursor.moveToNext()) {
            DLAppBean bean = new DLAppBean();
            // Columns are found by name, so their order in the table does not matter to this
            // mapping.
            bean.mAppId = cursor.getString(cursor.getColumnIndex("app_id"));
            bean.mTaskId = cursor.getString(cursor.getColumnIndex("task_id"));
            bean.mAppName = cursor.getString(cursor.getColumnIndex("app_name"));
            bean.mDownloadUrl = cursor.getString(cursor.getColumnIndex("download_url"));
            bean.mIconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
            bean.mLocalFilePath = cursor.getString(cursor.getColumnIndex("local_file_path"));
            bean.mPkgName = cursor.getString(cursor.getColumnIndex("pkg_name"));
            bean.mCrc = cursor.getString(cursor.getColumnIndex("crc"));
            bean.mCreateTime = cursor.getLong(cursor.getColumnIndex("create_time"));
            bean.mFinishedTime = cursor.getLong(cursor.getColumnIndex("finished_time"));
            bean.mTotalLength = cursor.getLong(cursor.getColumnIndex("total_length"));
            bean.mDownloadType = cursor.getInt(cursor.getColumnIndex("download_type"));
            bean.mVerCode = cursor.getInt(cursor.getColumnIndex("ver_code"));
            beans.add(bean);
        }
        // Closed only after the loop has copied every row into a bean.
        CloseUtils.closeQuietly(cursor);
        return beans;
    }

    public static void insert(Context context, DLAppBean bean) {
        ContentValues values = new ContentValues();
        values.put("app_id", bean.mAppId);
        values.put("task_id", bean.mTaskId);
        values.put("app_name", bean.mAppName);
        values.put("download_url", bean.mDownloadUrl);
        values.put("icon_url", bean.mIconUrl);
        values.put("local_file_path", bean.mLocalFilePath);
        values.put("pkg_name", bean.mPkgName);
        values.put("crc", bean.mCrc);
        values.put("create_time", bean.mCreateTime);
        values.put("finished_time", bean.mFinishedTime);
        values.put("total_length", bean.mTotalLength);
        values.put("download_type", bean.mDownloadType);
        values.put("ver_code", bean.mVerCode);
        // REPLACE deletes any row with the same app_id before inserting this one, so every column
        // is rewritten from the bean, not only the changed ones.
        db(context).replace("dl_app", null, values);
    }

    public static void update(Context context, DLAppBean bean) {
        // An update is a full rewrite of the row, and it creates the row if none exists.
        insert(context, bean);
    }

    public static void delete(Context context, String appId) {
        // An app id with no row matches nothing and leaves the table unchanged.
        db(context).delete("dl_app", "app_id = ?", new String[]{appId});
    }
}
