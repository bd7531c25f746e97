/*
 * Opens the message_list.db SQLite database at schema version 2 through one process-wide helper,
 * creating both tables on a fresh install.
 */
package com.garrolia.topline.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DbHelper extends SQLiteOpenHelper {
    private static DbHelper instance;

    private DbHelper(Context context) {
        super(context, "message_list.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DbSchema.MessageTable.createTableSql());
        db.execSQL(DbSchema.MacAddressTable.createTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A database at version 1 has only the message table, so the upgrade adds mac_address.
        switch (oldVersion){
            case 1:
                db.execSQL(DbSchema.MacAddressTable.createTableSql());
        }
    }

    public synchronized static DbHelper getInstance(Context context){
        if(instance == null){
            // The application context is kept so that the shared helper does not hold on to an
            // Activity.
            instance = new DbHelper(context.getApplicationContext());
        }
        return instance;
    }
}
