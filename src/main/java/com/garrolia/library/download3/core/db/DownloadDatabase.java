/*
 * Keeps the download engine's state in download.db. Table download_info has one row per task name.
 * Table download_record has each segment's byte range and current position, keyed by seed id and
 * linked to its task by task_id. All static methods share one helper that db creates on first use.
 * Saving a whole object uses SQLite REPLACE, while updateState and updateProgress change one
 * column of an existing row. deleteInfos removes a task's info row together with its segment
 * records. Records are read back by turning each row into a JSONObject keyed by column name, which
 * is then handed to the DownloadProgressRecord constructor.
 */
package com.garrolia.library.download3.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garrolia.library.download3.DownloadInfo;
import com.garrolia.library.download3.DownloadProgressRecord;
import com.garrolia.library.download3.DownloadState;
import com.quanevik.appshelf.util.CloseUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads (table download_info, one row per task name) and the progress of their segments
 * (table download_record, its columns named as DownloadProgressRecord's JSON keys).
 */
public class DownloadDatabase extends SQLiteOpenHelper {
    /**
     * Created once inside db under the class lock and reused after that.
     */
    private static DownloadDatabase instance;

    private DownloadDatabase(Context context) {
        // Uses the application context so that no activity is held; the schema version is 1.
        super(context.getApplicationContext(), "download.db", null, 1);
    }

    private static synchronized SQLiteDatabase db(Context context) {
        if (instance == null) {
            instance = new DownloadDatabase(context);
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // task_name is the primary key, and deleteInfos also uses it as the task_id of the
        // matching segment records.
        db.execSQL("CREATE TABLE download_info (task_name TEXT PRIMARY KEY, url TEXT, dir_path TEXT, file_name TEXT,"
                + " temp_name TEXT, total_size INTEGER, downloaded_size INTEGER, state INTEGER, create_time INTEGER)");
        // id holds a segment's seed id, so saving the same segment again overwrites its earlier
        // position instead of adding a row.
        db.execSQL("CREATE TABLE download_record (id TEXT PRIMARY KEY, task_id TEXT, start_position INTEGER,"
                + " end_position INTEGER, current_position INTEGER)");
    }

    /**
     * Version 1 is the only schema, so there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static List<DownloadInfo> loadInfos(Context context) {
        List<DownloadInfo> infos = new ArrayList<>();
        // Tasks come back oldest first, ordered by create_time.
        Cursor cursor = db(context).query("download_info", null, null, null, null, null, "create_time");
        while (cursor.moveToNext()) {
            DownloadInfo info = new DownloadInfo(cursor.getString(cursor.getColumnIndex("url")),
                    cursor.getString(cursor.getColumnIndex("task_name")), cursor.getString(cursor.getColumnIndex("dir_path")),
                    cursor.getString(cursor.getColumnIndex("file_name")), cursor.getString(cursor.getColumnIndex("temp_name")),
                    cursor.getLong(cursor.getColumnIndex("total_size")), cursor.getLong(cursor.getColumnIndex("downloaded_size")),
                    cursor.getLong(cursor.getColumnIndex("create_time")));
            // A stored code that matches no state reads back as STATE_INIT through fromCode.
            info.state = DownloadState.fromCode(cursor.getInt(cursor.getColumnIndex("state")));
            infos.add(info);
        }
        CloseUtils.closeQuietly(cursor);
        return infos;
    }

    public static void insertInfo(Context context, DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("task_name", info.taskName);
        values.put("url", info.url);
        values.put("dir_path", info.dirPath);
        values.put("file_name", info.fileName);
        values.put("temp_name", info.tempName);
        values.put("total_size", info.totalSize);
        values.put("downloaded_size", info.downloadedSize);
        values.put("state", info.state.code);
        values.put("create_time", info.createTime);
        // REPLACE rewrites the whole row for this task_name, including state and downloaded_size.
        db(context).replace("download_info", null, values);
    }

    public static void updateInfo(Context context, DownloadInfo info) {
        insertInfo(context, info);
    }

    public static void updateState(Context context, String taskName, DownloadState state) {
        ContentValues values = new ContentValues();
        values.put("state", state.code);
        // A plain UPDATE, so if no row has this task name nothing is written and no row is
        // created.
        db(context).update("download_info", values, "task_name = ?", new String[]{taskName});
    }

    public static void updateProgress(Context context, String taskName, long downloadedSize) {
        ContentValues values = new ContentValues();
        values.put("downloaded_size", downloadedSize);
        // Changes only downloaded_size and leaves state and the other columns as stored.
        db(context).update("download_info", values, "task_name = ?", new String[]{taskName});
    }

    public static void deleteInfos(Context context, String[] taskNames) {
        for (String taskName : taskNames) {
            // Deletes each name's info row and then every segment record whose task_id equals that
            // name; an empty array deletes nothing.
            db(context).delete("download_info", "task_name = ?", new String[]{taskName});
            deleteRecords(context, taskName);
        }
    }

    public static List<DownloadProgressRecord> queryRecords(Context context, String taskId) {
        List<DownloadProgressRecord> records = new ArrayList<>();
        // Segments come back in ascending start_position order; a task with no records gives an
        // empty list.
        Cursor cursor = db(context).query("download_record", null, "task_id = ?", new String[]{taskId}, null, null, "start_position");
        while (cursor.moveToNext()) {
            JSONObject json = new JSONObject();
            try {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // INTEGER columns are stored as long and other column types as strings; for
                    // example, a row with start_position 0 and end_position 1048576 gives the keys
                    // start_position 0 and end_position 1048576.
                    json.put(cursor.getColumnName(i), cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER ? cursor.getLong(i) : cursor.getString(i));
                }
            } catch (JSONException e) {
                // A failed put is only logged, and the partly filled object is still turned into a
                // record.
                e.printStackTrace();
            }
            records.add(new DownloadProgressRecord(json));
        }
        CloseUtils.closeQuietly(cursor);
        return records;
    }

    /** Inserts the record, or replaces the stored one of the same id. */
    public static void insertRecord(Context context, DownloadProgressRecord record) {
        ContentValues values = new ContentValues();
        // The seed id is the primary key, so saving a record again replaces its stored position.
        values.put("id", record.seedId);
        values.put("task_id", record.taskId);
        values.put("start_position", record.startPosition);
        values.put("end_position", record.endPosition);
        values.put("current_position", record.currentPosition);
        db(context).replace("download_record", null, values);
    }

    public static void deleteRecords(Context context, String taskId) {
        // Removes every segment record of one task; deleteInfos calls it after deleting the info
        // row.
        db(context).delete("download_record", "task_id = ?", new String[]{taskId});
    }
}
