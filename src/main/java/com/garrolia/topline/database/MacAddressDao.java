/*
 * Stores and looks up names for MAC addresses in the mac_address table through one cached database
 * handle.
 */
package com.garrolia.topline.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrolia.topline.database.DbSchema.MacAddressTable;
import com.quanevik.appshelf.components.ContextHolder;

/**
 * Static access to the mac_address table, using the context from ContextHolder.
 */
public class MacAddressDao {
    /**
     * Shared by all calls; it comes from the same helper as MessageDao's handles and is reopened
     * when it is found closed.
     */
    private static SQLiteDatabase database;

    private static SQLiteDatabase getWritableDatabase(Context context) {
        if (database == null ||
                !database.isOpen()) {
            database = DbHelper.getInstance(context).getWritableDatabase();
        }
        return database;
    }

    /**
     * Returns the name from the first matching row, and the UNIQUE mac allows at most one such
     * row; no row or any exception gives null, and the cursor is closed in finally on every path.
     */
    public static String queryNameByMac(String mac){

        Cursor cursor = null;
        SQLiteDatabase writableDatabase = getWritableDatabase(ContextHolder.getContext());

        try {
            cursor = writableDatabase.query(MacAddressTable.name, null,
                    MacAddressTable.MacAddressColumn.MAC + "=?", new String[]{mac},
                    null, null, null);
            if(cursor != null && cursor.moveToNext()){
                return cursor.getString(MacAddressTable.MacAddressColumn.NAME.columnIndex);
            }else{
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns false when insert reports -1, which includes a mac that is already stored, because
     * the column is UNIQUE.
     */
    public static boolean insertMacAddress(String name, String mac){
        SQLiteDatabase writableDatabase = getWritableDatabase(ContextHolder.getContext());
        ContentValues contentValues = new ContentValues(2);
        contentValues.put(MacAddressTable.MacAddressColumn.MAC.toString(), mac);
        contentValues.put(MacAddressTable.MacAddressColumn.NAME.toString(), name);
        long insertId = writableDatabase.insert(MacAddressTable.name, null, contentValues);
        return insertId != -1;
    }

    /**
     * True only when exactly one row changed; an unknown mac updates 0 rows and returns false.
     */
    public static boolean updateMacName(String name, String mac){
        SQLiteDatabase writableDatabase = getWritableDatabase(ContextHolder.getContext());
        ContentValues contentValues = new ContentValues(1);
        contentValues.put(MacAddressTable.MacAddressColumn.NAME.toString(), name);
        int i = writableDatabase.update(MacAddressTable.name, contentValues, MacAddressTable.MacAddressColumn.MAC + "=?", new String[]{mac});
        return i == 1;
    }
}
