/*
 * Caches messages from MessageResponse in the message table, where the new column holds "0" for
 * unread and "1" for read. insertMessage adds rows as unread, markMessagesRead sets every unread
 * row of a type to read, and saveMessage overwrites an existing row by message id and marks it
 * read. queryMessages reads the rows back with the most recent insert first. Reads and writes go
 * through separately cached handles from the shared DbHelper; after an exception the handle in use
 * is closed, and the next call reopens it.
 */
package com.garrolia.topline.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garrolia.library.entries.MessageResponse;
import com.garrolia.topline.database.DbSchema.MessageTable;
import com.quanevik.appshelf.components.ContextHolder;
import com.quanevik.appshelf.util.CloseUtils;

import java.util.LinkedList;
import java.util.List;

public class MessageDao {

    /**
     * Cached writer shared by every write method here; insertMessage closes it after each insert,
     * so the next writer reopens it through getWritableDatabase.
     */
    private static SQLiteDatabase writableDatabase;

    private static SQLiteDatabase getWritableDatabase(Context context){
        if(writableDatabase == null || !writableDatabase.isOpen()){
            writableDatabase = DbHelper.getInstance(context).getWritableDatabase();
        }
        return writableDatabase;
    }

    /**
     * selection and selectionArgs go straight into the WHERE clause, so a null selection returns
     * every row. The result is null, not an empty list, when the database is unavailable or no row
     * matches.
     */
    public static List<MessageResponse.TipListBean> queryMessages(Context context, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        LinkedList<MessageResponse.TipListBean> messageList = null;
        SQLiteDatabase readableDatabase = null;
        try {
            readableDatabase = getReadableDatabase(context);
            if(readableDatabase == null){
                return null;
            }
            // Ordering by _id descending puts the most recently inserted rows first, since _id is
            // AUTOINCREMENT.
            cursor = readableDatabase.query(DbSchema.MessageTable.name,
                    MessageTable.MessageColumn.columnNames(),
                    selection,
                    selectionArgs,
                    null,
                    null,
                    DbSchema.MessageTable.MessageColumn.ID + " desc");
            if (cursor != null && cursor.getCount() != 0) {
                messageList = new LinkedList<>();
                while (cursor.moveToNext()){
                    MessageResponse.TipListBean bean = new MessageResponse.TipListBean();
                    // The indexes come from the enum and match the columnNames() projection above;
                    // message_id goes into bean.id and the "0"/"1" flag goes into the_new.
                    bean.id = cursor.getInt(MessageTable.MessageColumn.MESSAGE_ID.columnIndex);
                    bean.type = cursor.getString(MessageTable.MessageColumn.TYPE.columnIndex);
                    bean.the_new = cursor.getString(MessageTable.MessageColumn.NEW.columnIndex);
                    bean.title = cursor.getString(MessageTable.MessageColumn.TITLE.columnIndex);
                    bean.content = cursor.getString(MessageTable.MessageColumn.CONTENT.columnIndex);
                    bean.pic = cursor.getString(MessageTable.MessageColumn.PIC.columnIndex);
                    bean.intent_type = cursor.getInt(MessageTable.MessageColumn.INTENT_TYPE.columnIndex);
                    bean.intent_data = cursor.getString(MessageTable.MessageColumn.INTENT_DATA.columnIndex);
                    bean.start = cursor.getLong(MessageTable.MessageColumn.START.columnIndex);
                    bean.end = cursor.getLong(MessageTable.MessageColumn.END.columnIndex);
                    messageList.add(bean);
                }
                CloseUtils.closeQuietly(cursor);
            }else {
                CloseUtils.closeQuietly(cursor);
                messageList = null;
            }
        } catch (Exception e) {
            // If a read throws partway, the rows already added are still returned, and the
            // readable handle is closed so that getReadableDatabase reopens it next time.
            CloseUtils.closeQuietly(cursor);
            if(readableDatabase != null && readableDatabase.isOpen()){
                readableDatabase.close();
            }
        }
        return messageList;
    }

    /**
     *@说明: 将指定类型的未读消息标记为已读
     */
    public static void markMessagesRead(Context context, String type) {
        ContentValues values = new ContentValues();
        values.put(MessageTable.MessageColumn.NEW.toString(), "1");
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase(context);
            // Only rows that are both unread ("0") and of the given type change; with no match
            // this updates nothing, and errors are swallowed after closing the handle.
            writableDatabase.update(MessageTable.name,
                    values,
                    MessageTable.MessageColumn.NEW + "=?  and " + MessageTable.MessageColumn.TYPE + "=?",
                    new String[]{"0", type});
        } catch (Exception e) {
            if(writableDatabase != null && writableDatabase.isOpen()){
                writableDatabase.close();
            }
        }
    }

    /**
     *@说明: 用接口返回的内容更新本地对应的消息，并标记为已读
     */
    public static void saveMessage(Context context, String type, MessageResponse.TipListBean bean){
        ContentValues values = new ContentValues();
        values.put(MessageTable.MessageColumn.MESSAGE_ID.toString(), bean.id);
        values.put(MessageTable.MessageColumn.TYPE.toString(), type);
        // Stored as read even if the row was unread before.
        values.put(MessageTable.MessageColumn.NEW.toString(), "1");
        values.put(MessageTable.MessageColumn.TITLE.toString(), bean.title);
        values.put(MessageTable.MessageColumn.CONTENT.toString(), bean.content);
        values.put(MessageTable.MessageColumn.PIC.toString(), bean.pic);
        values.put(MessageTable.MessageColumn.INTENT_TYPE.toString(), bean.intent_type);
        values.put(MessageTable.MessageColumn.INTENT_DATA.toString(), bean.intent_data);
        values.put(MessageTable.MessageColumn.START.toString(), bean.start);
        values.put(MessageTable.MessageColumn.END.toString(), bean.end);
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = getWritableDatabase(context);
            // Only updates: a message id with no stored row writes nothing, since rows are added
            // only by insertMessage. The int id becomes a string argument, e.g. 42 → "42", which
            // SQLite compares numerically against the INTEGER column.
            writableDatabase.update(MessageTable.name,
                    values,
                    MessageTable.MessageColumn.MESSAGE_ID + "=?",
                    new String[]{bean.id + ""});
        } catch (Exception e) {
            if(writableDatabase != null && writableDatabase.isOpen()){
                writableDatabase.close();
            }
        }
    }

    /**
     * New rows start unread ("0"). A duplicate message id makes the insert return -1 without
     * throwing, and the existing row is kept unchanged. The caller passes no context, so the
     * ContextHolder one is used.
     */
    public static void insertMessage(MessageResponse.TipListBean messageListBean, String type) {
        SQLiteDatabase writableDatabase = null;
        ContentValues values = new ContentValues();
        values.put(MessageTable.MessageColumn.MESSAGE_ID.toString(), messageListBean.id);
        values.put(MessageTable.MessageColumn.TYPE.toString(), type);
        values.put(MessageTable.MessageColumn.NEW.toString(), "0");
        values.put(MessageTable.MessageColumn.TITLE.toString(), messageListBean.title);
        values.put(MessageTable.MessageColumn.CONTENT.toString(), messageListBean.content);
        values.put(MessageTable.MessageColumn.PIC.toString(), messageListBean.pic);
        values.put(MessageTable.MessageColumn.INTENT_TYPE.toString(), messageListBean.intent_type);
        values.put(MessageTable.MessageColumn.INTENT_DATA.toString(), messageListBean.intent_data);
        values.put(MessageTable.MessageColumn.START.toString(), messageListBean.start);
        values.put(MessageTable.MessageColumn.END.toString(), messageListBean.end);
        try {
            writableDatabase = getWritableDatabase(ContextHolder.getContext());
            writableDatabase.insert(MessageTable.name,
                    null,
                    values);
            writableDatabase.close();
        } catch (Exception e) {
            if(writableDatabase != null && writableDatabase.isOpen()){
                writableDatabase.close();
            }
        }
    }

    /**
     * Cached reader used only by queryMessages; it is closed there after an exception and reopened
     * here when found closed.
     */
    private static SQLiteDatabase readableDatabase;
    private static SQLiteDatabase getReadableDatabase(Context context){
        if(readableDatabase == null || !readableDatabase.isOpen()){
            readableDatabase = DbHelper.getInstance(context).getReadableDatabase();
        }
        return readableDatabase;
    }
}
