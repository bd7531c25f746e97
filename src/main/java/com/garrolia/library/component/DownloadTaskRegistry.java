/*
 * Singleton SQLiteOpenHelper over the database extra_db, version 2. The constructor loads every
 * row of the table into waitingApps once. After that, isWaiting answers from memory, and
 * removeWaiting deletes from both memory and the table while holding the array's lock. onCreate
 * defines the table, and onUpgrade drops and recreates it, discarding its rows.
 */
package com.garrolia.library.component;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.util.LongSparseArray;

import com.garrolia.library.entries.AppInfo;
import com.quanevik.appshelf.components.ContextHolder;
import com.quanevik.appshelf.util.CloseUtils;
import com.quanevik.appshelf.db.TableHelper;

/**
 * Apps waiting in the "table_wifi_waiting" table, cached in memory by app id.
 */
public class DownloadTaskRegistry
		extends SQLiteOpenHelper {

	/**
	 * Each method that reads or changes it after construction locks on it.
	 */
	private final LongSparseArray<DownloadTaskRegistry.WaitingApp> waitingApps = new LongSparseArray<>();

	private DownloadTaskRegistry() {
		super(ContextHolder.getContext(),
		      "extra_db",
		      null,
		      2);

		// Reading here makes the first getInstance call open the database on the calling thread,
		// and create or upgrade it if needed.
		SQLiteDatabase db = getReadableDatabase();

		// Distinct query with no selection; the column order here fixes indices 0 to 7 read below.
		Cursor cursor = db.query(true,
		                         "table_wifi_waiting",
		                         new String[] {
				                         "app_id",
				                         "name",
				                         "url",
				                         "icon",
				                         "pkg",
				                         "crc",
				                         "versionCode",
				                         "file_size"
		                         },
		                         null,
		                         null,
		                         null,
		                         null,
		                         null,
		                         null);

		if (cursor != null) {

			while (cursor.moveToNext()) {
				final DownloadTaskRegistry.WaitingApp app = new DownloadTaskRegistry.WaitingApp();
				app.appId = cursor.getLong(0);
				app.name = cursor.getString(1);
				app.url = cursor.getString(2);
				app.icon = cursor.getString(3);
				app.pkg = cursor.getString(4);
				app.crc = cursor.getString(5);
				app.versionCode = cursor.getInt(6);
				app.fileSize = cursor.getLong(7);
				// Keyed by appId, so rows that share an app id collapse to the last one read.
				waitingApps.put(app.appId,
				             app);
			}

		}

		CloseUtils.closeQuietly(cursor);
	}

	private static class InstanceHolder {
		/**
		 * The JVM runs the holder's initialiser once, on the first getInstance call, even when
		 * several threads call it at the same time.
		 */
		private static final DownloadTaskRegistry INSTANCE = new DownloadTaskRegistry();
	}

	public static DownloadTaskRegistry getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public void removeWaiting(long appId) {
		synchronized (waitingApps) {
			// Touches the database only when the id is cached, so a row whose id is not in memory
			// stays in the table.
			if (waitingApps.get(appId) != null) {
				waitingApps.remove(appId);
				SQLiteDatabase db = getWritableDatabase();
				db.delete("table_wifi_waiting",
				          "app_id = ?",
				          new String[] {
						          String.valueOf(appId)
				          });
			}
		}

	}

	public void removeWaiting(AppInfo app) {
		synchronized (waitingApps) {
			// Same steps as removeWaiting(long), keyed by app.appId; a null app throws
			// NullPointerException.
			if (waitingApps.get(app.appId) != null) {
				waitingApps.remove(app.appId);
				SQLiteDatabase db = getWritableDatabase();
				db.delete("table_wifi_waiting",
				          "app_id = ?",
				          new String[] {
						          String.valueOf(app.appId)
				          });
			}
		}
	}

	public boolean isWaiting(long appId) {
		synchronized (waitingApps) {
			return waitingApps.get(appId) != null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column type codes 0, 7 and 6 are TableHelper's own; crc is the only column without NOT
		// NULL.
		TableHelper.Table st = new TableHelper.Table("table_wifi_waiting");
		st.addColumn("_id",
		               0,
		               TableHelper.primaryKeyConstraint());

		st.addColumn("app_id",
		               0,
		               "NOT NULL");

		st.addColumn("name",
		               7,
		               "NOT NULL");

		st.addColumn("url",
		               7,
		               "NOT NULL");

		st.addColumn("pkg",
		               7,
		               "NOT NULL");

		st.addColumn("icon",
		               7,
		               "NOT NULL");

		st.addColumn("file_size",
		               0,
		               "NOT NULL");

		st.addColumn("versionCode",
		               0,
		               "NOT NULL");

		st.addColumn("crc",
		               6,
		               null);

		TableHelper.createTable(db,
		                 st);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db,
	                      int oldVersion,
	                      int newVersion) {
		// Any version change drops the table, so rows stored under the old version are lost.
		TableHelper.dropTable(db,
		                   "table_wifi_waiting");
		onCreate(db);
	}

	/**
	 * One row of the table; its fields match the columns the constructor loads.
	 */
	public static class WaitingApp {

		public long appId;
		public String name;
		public String url;
		public String icon;
		public String pkg;
		public String crc;
		public int versionCode;
		public long fileSize;

	}
}
