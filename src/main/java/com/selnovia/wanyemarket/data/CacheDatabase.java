/*
 * Keeps cached notices, cities, city supply entries, types and per-user location rows in one
 * SQLite file, and serves them through a content provider. Each request URI goes to URI_MATCHER,
 * which gives a code, and getTableName turns that code into a table name. The CRUD methods then
 * pass selection, arguments and values straight to that table. The static helper is created in
 * onCreate and is shared with other classes that open the database directly, so it is null until
 * the provider has been created. CacheOpenHelper builds all tables once, on first open of the
 * database file.
 */
package com.selnovia.wanyemarket.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

public class CacheDatabase extends ContentProvider {

    public static final String DATABASE_NAME = "JWSC_DB.db";

    public static final int DATABASE_VERSION = 1;

    /**
     * Every content URI below and every matcher entry is built from this value, so changing it
     * moves all of them together.
     */
    static final String AUTHORITY = "com.selnovia.market.jwsc";

    public static final String TABLE_NOTICE = "CACHE_SYS_NOTICE";

    public static final String TABLE_CITY = "CACHE_SYS_CITY";

    public static final String TABLE_CITY_SUPPLY = "CACHE_SYS_CITY_SUPPLY";

    public static final String TABLE_LOCAL = "CACHE_SYS_LOCAL";

    public static final String TABLE_TYPE = "CACHE_SYS_TYPE";

    /**
     * Column names here must match the literals in createTables, because queries and ContentValues
     * use these constants while the DDL spells the names out by hand.
     */
    public interface NoticeColumns extends BaseColumns {
        String COLUMN_ID = "ID";
        String COLUMN_TITLE = "TITLE";
        String COLUMN_FLAG = "FLAG";
        String COLUMN_CONTENT = "CONTENT";
        String COLUMN_DATE = "DATE";
        String COLUMN_TYPE = "TYPE";

    }

    public interface CityColumns extends BaseColumns {
        String COLUMN_ID = "ID";
        String COLUMN_NAME = "NAME";
        String COLUMN_CONTENT = "CONTENT";
        /**
         * Lower-case "py" matches the column created in the city, city supply and type tables.
         */
        String COLUMN_PINYIN = "py";
        String COLUMN_KEY = "KEY";
    }

    public interface TypeColumns extends BaseColumns{
        String COLUMN_ID = "ID";
        String COLUMN_NAME = "NAME";
        String COLUMN_CONTENT = "CONTENT";
        String COLUMN_PINYIN = "py";
        String COLUMN_IMG = "IMG";
        String COLUMN_FLAG = "FLAG";
        String COLUMN_TYPE = "TYPE";
        String COLUMN_MONEY = "MONEY";
    }

    public interface LocalColumns extends BaseColumns{
        String COLUMN_USER_ID = "USER_ID";
        String COLUMN_CITY_ID = "CITY_ID";
        String COLUMN_CITY_NAME = "CITY_NAME";
        String COLUMN_COUNTY_ID = "COUNTY_ID";
        String COLUMN_COUNTY_NAME = "COUNTY_NAME";
        String COLUMN_PROVINCE_ID = "PROVINCE_ID";
        String COLUMN_PROVINCE_NAME = "PROVINCE_NAME";
    }

    /**
     * Codes are only compared with URI_MATCHER results in getTableName, so each one just has to be
     * distinct and differ from UriMatcher.NO_MATCH.
     */
    public static final int CODE_NOTICE = 10;

    public static final int CODE_CITY = 11;

    public static final int CODE_LOCAL = 12;

    public static final int CODE_TYPE = 13;

    public static final int CODE_CITY_SUPPLY = 15 ;

    public static final Uri NOTICE_URI = Uri.parse("content://" + AUTHORITY
            + "/" + TABLE_NOTICE);

    public static final Uri CITY_URI = Uri.parse("content://" + AUTHORITY
            + "/" + TABLE_CITY);

    public static final Uri CITY_SUPPLY_URI = Uri.parse("content://" + AUTHORITY
            + "/" + TABLE_CITY_SUPPLY);

    public static final Uri LOCAL_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_LOCAL);

    public static final Uri TYPE_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_TYPE);

    /**
     * Assigned in onCreate and read directly by MsgCache and TypeCache, which use it without going
     * through the ContentResolver.
     */
    public static CacheOpenHelper helper;

    public static UriMatcher URI_MATCHER;

    static {
        // With NO_MATCH as the root code, a URI that fits none of the entries below matches to
        // NO_MATCH and falls into the default branch of getTableName.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, TABLE_NOTICE, CODE_NOTICE);
        URI_MATCHER.addURI(AUTHORITY, TABLE_CITY, CODE_CITY);
        URI_MATCHER.addURI(AUTHORITY, TABLE_CITY_SUPPLY, CODE_CITY_SUPPLY);
        URI_MATCHER.addURI(AUTHORITY, TABLE_LOCAL, CODE_LOCAL);
        URI_MATCHER.addURI(AUTHORITY, TABLE_TYPE, CODE_TYPE);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Returns the number of rows removed; a null selection removes every row of the table.
        return db.delete(getTableName(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.insert(getTableName(uri), null, values);
        // Observers of NOTICE_URI are notified whichever table the URI mapped to, and observers of
        // other URIs get no notification.
        this.getContext().getContentResolver().notifyChange(NOTICE_URI, null);
        // Returns the request URI unchanged rather than a URI for the new row, and the row id from
        // db.insert is discarded.
        return uri;
    }

    @Override
    public boolean onCreate() {
        // A null factory gives the platform's default cursors; each provider creation replaces the
        // shared static helper.
        helper = new CacheOpenHelper(getContext(), null);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // No groupBy or having is applied, and the caller owns the returned cursor and must close
        // it.
        return db.query(getTableName(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        return db.update(getTableName(uri), values, selection, selectionArgs);
    }

    public String getTableName(Uri uri) {
        String table;
        switch (URI_MATCHER.match(uri)) {
            case CODE_CITY:
                table = TABLE_CITY;
                break;
            case CODE_CITY_SUPPLY:
                table = TABLE_CITY_SUPPLY;
                break;
            case CODE_NOTICE:
                table = TABLE_NOTICE;
                break;
            case CODE_LOCAL:
                table = TABLE_LOCAL;
                break;
            case CODE_TYPE:
                table = TABLE_TYPE;
                break;
            default:
                table = TABLE_NOTICE;
                break;
        }
        return table;
    }

    class CacheOpenHelper extends SQLiteOpenHelper {

        public CacheOpenHelper(Context context, SQLiteDatabase.CursorFactory factory) {
            super(context, DATABASE_NAME, factory, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The SQLiteOpenHelper base calls this only when the database file does not exist yet,
            // so later edits to createTables do not reach an existing file.
            createTables(db);
        }

        void createTables(SQLiteDatabase db) {
            // One builder is reused for all five statements; clearing it after each execSQL keeps
            // the next CREATE TABLE from being appended to the previous one.
            StringBuilder sqlBld = new StringBuilder();
            // The ID text primary key is what lets replace() in MsgCache overwrite a notice with
            // the same ID instead of adding a duplicate.
            sqlBld.append("CREATE TABLE ").append(TABLE_NOTICE)
                    .append("( ID TEXT primary key ,TYPE TEXT")
                    .append(",TITLE TEXT")
                    .append(",FLAG TEXT")
                    .append(",CONTENT TEXT );");
            db.execSQL(sqlBld.toString());
            sqlBld.delete(0, sqlBld.length());
            sqlBld.append("CREATE TABLE ").append(TABLE_CITY)
                    .append("( ID TEXT primary key ")
                    .append(",NAME TEXT")
                    .append(",py TEXT")
                    .append(",KEY TEXT")
                    .append(",CONTENT TEXT );");
            db.execSQL(sqlBld.toString());
            sqlBld.delete(0, sqlBld.length());
            sqlBld.append("CREATE TABLE ").append(TABLE_CITY_SUPPLY)
                    .append("( ID TEXT primary key ")
                    .append(",NAME TEXT")
                    .append(",py TEXT")
                    .append(",KEY TEXT")
                    .append(",CONTENT TEXT );");
            db.execSQL(sqlBld.toString());
            sqlBld.delete(0, sqlBld.length());
            sqlBld.append("CREATE TABLE ").append(TABLE_TYPE)
                    .append("( ID TEXT primary key ")
                    .append(",NAME TEXT")
                    .append(",py TEXT")
                    .append(",FLAG TEXT")
                    .append(",IMG TEXT")
                    .append(",TYPE TEXT")
                    .append(",MONEY TEXT")
                    .append(",CONTENT TEXT );");
            db.execSQL(sqlBld.toString());
            sqlBld.delete(0, sqlBld.length());
            // Keyed by USER_ID, so this table holds at most one location row per user.
            sqlBld.append("CREATE TABLE ").append(TABLE_LOCAL)
                    .append("( USER_ID TEXT primary key ")
                    .append(",PROVINCE_ID TEXT")
                    .append(",PROVINCE_NAME TEXT")
                    .append(",CITY_ID TEXT")
                    .append(",CITY_NAME TEXT")
                    .append(",COUNTY_ID TEXT")
                    .append(",COUNTY_NAME TEXT );");
            db.execSQL(sqlBld.toString());
            sqlBld.delete(0, sqlBld.length());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

}
