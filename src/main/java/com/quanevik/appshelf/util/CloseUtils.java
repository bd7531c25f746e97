/*
 * Closes a cursor when one is given and still open, swallowing any exception that close throws.
 */
package com.quanevik.appshelf.util;

import android.database.Cursor;

public class CloseUtils {
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }
}
