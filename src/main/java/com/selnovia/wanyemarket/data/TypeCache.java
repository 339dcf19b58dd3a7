/*
 * Caches type objects in the type table of CacheDatabase. Each type is stored both as separate
 * columns and serialized whole into CONTENT. Reads rebuild objects only from CONTENT. Saving and
 * bulk loading use CacheDatabase.helper directly, while lookup and deletion by ID go through the
 * ContentResolver and the provider's TYPE_URI.
 */
package com.selnovia.wanyemarket.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnovia.wanyemarket.bean.Type;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cj.util.SerializeUtil;

public class TypeCache {

    /**
     * Writes one replace() per type with no surrounding transaction. A repeated ID overwrites the
     * earlier row, and FLAG is always stored as an empty string.
     */
    public static void saveTypes(Context context,List<Type> types){
        ContentValues values;
        for(Type t:types){
            values = new ContentValues();
            values.put(CacheDatabase.TypeColumns.COLUMN_ID, t.getId());
            values.put(CacheDatabase.TypeColumns.COLUMN_NAME, t.getName());
            values.put(CacheDatabase.TypeColumns.COLUMN_PINYIN, t.getPinyin());
            values.put(CacheDatabase.TypeColumns.COLUMN_IMG, t.getImg());
            // TYPE is kept as text, for example a type of 2 is stored as "2".
            values.put(CacheDatabase.TypeColumns.COLUMN_TYPE, String.valueOf(t.getType()));
            values.put(CacheDatabase.TypeColumns.COLUMN_MONEY, t.getD_money());
            values.put(CacheDatabase.TypeColumns.COLUMN_FLAG, "");
            try {
                values.put(CacheDatabase.TypeColumns.COLUMN_CONTENT, SerializeUtil.serialize(t));
            } catch (IOException e) {
                e.printStackTrace();
            }
            CacheDatabase.helper.getWritableDatabase().replace(CacheDatabase.TABLE_TYPE, null, values);
        }
    }

    public static List<Type> loadTypes(Context context) {
        List<Type> types = new ArrayList<>();
        // Rows whose CONTENT fails to deserialize are skipped, so the list can be shorter than the
        // table.
        SQLiteDatabase db = CacheDatabase.helper.getReadableDatabase();
        if (db.isOpen()) {
            String sql = "select * from CACHE_SYS_TYPE";
            Cursor c = db.rawQuery(sql,null);
            if (c != null) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    String content = c.getString(c.getColumnIndex(CacheDatabase.TypeColumns.COLUMN_CONTENT));
                    try {
                        Type t = (Type) SerializeUtil.deserialize(content);
                        types.add(t);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    c.moveToNext();
                }
            }
            c.close();
        }
        return types;
    }

	/**
	 * Returns a freshly constructed Type, not null, when no row matches or CONTENT cannot be
	 * deserialized. Because ID is the primary key, at most one row is read.
	 */
	public static Type findType(Context context, String id) {
		Type type = new Type();
		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(CacheDatabase.TYPE_URI, null, CacheDatabase.TypeColumns.COLUMN_ID + "=?",
				new String[] { id }, null);
		if (c != null) {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				String content = c.getString(c.getColumnIndex(CacheDatabase.TypeColumns.COLUMN_CONTENT));
				try {
					type = (Type) SerializeUtil.deserialize(content);
				} catch (Exception e) {
					e.printStackTrace();
				}
				c.moveToNext();
			}
			c.close();
		}
		return type;
	}

	public static int deleteType(Context context, String id) {
		ContentResolver cr = context.getContentResolver();
		return cr.delete(CacheDatabase.TYPE_URI, CacheDatabase.TypeColumns.COLUMN_ID + "=?",
				new String[] { id });
	}

    /**
     * Deletes rows one at a time by ID through the resolver, so each row costs one provider call.
     * An empty table leaves the loop without any delete.
     */
    public static void clearTypes(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor c = cr.query(CacheDatabase.TYPE_URI, null, null,
                null, null);
        if (c != null) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String id = c.getString(c.getColumnIndex(CacheDatabase.TypeColumns.COLUMN_ID));
                cr.delete(CacheDatabase.TYPE_URI, CacheDatabase.TypeColumns.COLUMN_ID + "=?",
                        new String[]{id});
                c.moveToNext();
            }
            c.close();
        }
    }

}
