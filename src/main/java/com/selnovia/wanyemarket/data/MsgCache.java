/*
 * Writes, reads and removes cached notice objects (Msg) in the notice table of CacheDatabase. Each
 * Msg is serialized whole with SerializeUtil into the CONTENT column, next to its ID. Saving and
 * marking use the shared CacheDatabase.helper directly, so the provider must have been created
 * first. Deleting goes through the ContentResolver and the provider instead.
 */
package com.selnovia.wanyemarket.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.Msg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cj.util.SerializeUtil;

public class MsgCache {

    /**
     * replace() inserts or overwrites by the ID primary key. If serialization throws, the row is
     * still written with its ID but without CONTENT.
     */
    public static void saveMsg(Msg msg) {
        ContentValues values = new ContentValues();
        values.put(CacheDatabase.NoticeColumns.COLUMN_ID, msg.getId());
        MyApplication.getInstance().getLogger().log("msg.getId == " + msg.getId()
                + " msg.gettype == " + msg.getType());
        try {
            values.put(CacheDatabase.NoticeColumns.COLUMN_CONTENT,
                    SerializeUtil.serialize(msg));
            MyApplication.getInstance().getLogger().log(SerializeUtil.serialize(msg));
        } catch (IOException e) {
            e.printStackTrace();
        }
        CacheDatabase.helper.getWritableDatabase().replace(
                CacheDatabase.TABLE_NOTICE, null, values);
    }

    /**
     * Reads every notice row and filters in memory by the deserialized type. A non-numeric type
     * makes Integer.parseInt throw for each row; the exception is caught, so the method returns an
     * empty list.
     */
    public static List<Msg> loadMsgsByType(String type) {
        List<Msg> msgs = new ArrayList<>();
        SQLiteDatabase db = CacheDatabase.helper.getReadableDatabase();
        if (db.isOpen()) {
            String sql = "select * from CACHE_SYS_NOTICE";
            Cursor c = db.rawQuery(sql, null);
            if (c != null) {
                MyApplication.getInstance().getLogger().log("c.getCount() == " + c.getCount());
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    MyApplication.getInstance().getLogger().log("query---findData");
                    String content = c
                            .getString(c.getColumnIndex(CacheDatabase.NoticeColumns.COLUMN_CONTENT));
                    try {
                        Msg msg = (Msg) SerializeUtil.deserialize(content);
                        if (msg.getType() == Integer.parseInt(type)) {
                            msgs.add(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    c.moveToNext();
                }
                c.close();
            }else{
                MyApplication.getInstance().getLogger().log("c--- == null");
            }
        }
        return msgs;
    }

    /**
     * Only the serialized copy learns the new flag; the FLAG column is not written. update()
     * changes nothing if no row has this ID.
     */
    public static void markRead(Context context, Msg msg) {
        msg.setFlag("1");
        ContentValues values = new ContentValues();
        values.put(CacheDatabase.NoticeColumns.COLUMN_ID, msg.getId());
        try {
            values.put(CacheDatabase.NoticeColumns.COLUMN_CONTENT,
                    SerializeUtil.serialize(msg));
            MyApplication.getInstance().getLogger().log(SerializeUtil.serialize(msg));
        } catch (IOException e) {
            e.printStackTrace();
        }
        CacheDatabase.helper.getWritableDatabase().update(
                CacheDatabase.TABLE_NOTICE, values,
                CacheDatabase.NoticeColumns.COLUMN_ID + "=?",
                new String[] { msg.getId() });
    }

    /**
     * Goes through the provider, whose NOTICE_URI maps to the notice table, and returns the number
     * of rows deleted.
     */
    public static int deleteMsg(Context context, String msgId) {
        ContentResolver cr = context.getContentResolver();
        return cr.delete(CacheDatabase.NOTICE_URI,
                CacheDatabase.NoticeColumns.COLUMN_ID + "=?", new String[] { msgId });
    }

}
