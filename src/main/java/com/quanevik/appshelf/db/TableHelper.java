/*
 * Builds a CREATE TABLE statement by collecting column definitions in a Table, then runs it or a
 * DROP through SQLiteDatabase.execSQL. For example, addColumn("_id", 0, primaryKeyConstraint())
 * and then addColumn("name", 6, null) give "_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR".
 */
package com.quanevik.appshelf.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Builds CREATE TABLE statements column by column. Column types: 0 INTEGER, 6 VARCHAR, 7 TEXT.
 */
public class TableHelper {

    public static String primaryKeyConstraint() {
        // SQLite accepts AUTOINCREMENT only on an INTEGER PRIMARY KEY column, so pair this with
        // type 0.
        return "PRIMARY KEY AUTOINCREMENT";
    }

    public static void createTable(SQLiteDatabase db, Table table) {
        // IF NOT EXISTS leaves an existing table as it is, even if the columns given here differ.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table.name + " (" + table.columns + ")");
    }

    public static void dropTable(SQLiteDatabase db, String name) {
        db.execSQL("DROP TABLE IF EXISTS " + name);
    }

    public static class Table {
        private final String name;
        private final StringBuilder columns = new StringBuilder();

        public Table(String name) {
            this.name = name;
        }

        /**
         * A null constraint adds the column without one.
         */
        public void addColumn(String name, int type, String constraint) {
            // The separator goes only between columns, so the list never starts with a comma.
            if (columns.length() > 0) {
                columns.append(", ");
            }
            columns.append(name).append(' ').append(typeName(type));
            if (constraint != null) {
                columns.append(' ').append(constraint);
            }
        }

        private static String typeName(int type) {
            switch (type) {
                case 0:
                    return "INTEGER";
                case 6:
                    return "VARCHAR";
                case 7:
                    return "TEXT";
                default:
                    // Types other than 0, 6 and 7 are rejected.
                    throw new IllegalArgumentException("Unknown column type " + type);
            }
        }
    }
}
