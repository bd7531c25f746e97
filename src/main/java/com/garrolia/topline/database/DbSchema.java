/*
 * Defines the names, column enums and CREATE TABLE statements of the two tables used by DbHelper
 * and the DAOs. Each column enum pairs a column name with the position the DAOs read from a
 * Cursor. toString returns the name, so the enums can be appended straight into SQL and used as
 * ContentValues keys.
 */
package com.garrolia.topline.database;

public class DbSchema {
    public static class MessageTable {
        public static final String name = "message";

        public enum MessageColumn{
            /**
             * Each columnIndex must equal the column's position both in createTableSql and in
             * columnNames(), because MessageDao reads cursor values by these indexes.
             */
            ID("_id", 0),
            MESSAGE_ID("message_id", 1),
            TYPE("type", 2),
            /**
             * Holds "0" for unread and "1" for read, stored as TEXT.
             */
            NEW("new", 3),
            TITLE("title", 4),
            CONTENT("content", 5),
            PIC("pic", 6),
            INTENT_TYPE("intent_type", 7),
            INTENT_DATA("intent_data", 8),
            START("start", 9),
            END("end", 10);

            public final String columnName;
            public final int columnIndex;
            MessageColumn(String columnName, int columnIndex){
                this.columnName = columnName;
                this.columnIndex = columnIndex;
            }

            /**
             * Lists the names in declaration order, for example "_id", "message_id" … "end" for
             * all 11 columns, so a query projecting this array returns each column at its
             * columnIndex.
             */
            public static String[] columnNames() {
                MessageColumn[] columns = MessageColumn.values();
                String[] columnNames = new String[columns.length];
                for(int i=0; i<columnNames.length; ++i){
                    columnNames[i] = columns[i].toString();
                }
                return columnNames;
            }

            @Override
            public String toString() {
                return columnName;
            }
        }

        public static String createTableSql(){

            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ").append(name).append("( ")
                    .append(MessageColumn.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                    .append(MessageColumn.MESSAGE_ID).append(" INTEGER UNIQUE, ")
                    .append(MessageColumn.TYPE).append(" TEXT, ")
                    .append(MessageColumn.NEW).append(" TEXT, ")
                    .append(MessageColumn.TITLE).append(" TEXT, ")
                    .append(MessageColumn.CONTENT).append(" TEXT, ")
                    .append(MessageColumn.PIC).append(" TEXT, ")
                    .append(MessageColumn.INTENT_TYPE).append(" INTEGER, ")
                    .append(MessageColumn.INTENT_DATA).append(" TEXT, ")
                    .append(MessageColumn.START).append(" LONG, ")
                    .append(MessageColumn.END).append(" LONG")

                    .append(");");

            return builder.toString();
        }
    }

    public static class MacAddressTable {
        public static final String name = "mac_address";

        public enum MacAddressColumn{
            /**
             * The indexes follow the CREATE order, which is the order a query with a null
             * projection returns, so NAME is read at index 2.
             */
            ID("_id", 0),
            MAC("mac", 1),
            NAME("name", 2);

            public final String columnName;
            public final int columnIndex;
            MacAddressColumn(String columnName, int columnIndex){
                this.columnName = columnName;
                this.columnIndex = columnIndex;
            }

            @Override
            public String toString() {
                return columnName;
            }
        }

        public static String createTableSql(){

            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ").append(name).append("( ")
                    .append(MacAddressColumn.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                    .append(MacAddressColumn.MAC).append(" TEXT UNIQUE, ")
                    .append(MacAddressColumn.NAME).append(" TEXT")
                    .append(");");

            return builder.toString();
        }
    }
}
