/*
 * Reads and writes county data through the app's content resolver against two CacheDatabase
 * tables. saveCities fills the city table with serialized County rows, and findCounty later looks
 * a county up there by its province, city and district names. saveCounty and getCounty keep one
 * current-county row per user id in the local table, holding plain columns rather than a
 * serialized object. Every method is static and uses MyApplication's shared instance.
 */
package com.selnovia.wanyemarket.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.cache.County;

import org.cj.util.SerializeUtil;

import java.io.IOException;
import java.util.List;

/**
 * 区县：按省、市、区名在城市缓存中查找；当前区县存于 CACHE_SYS_LOCAL，按用户 id 一行。
 */
public class CountyStore {

    /** 城市缓存中名为 district、属于 city 与 province 的区县，没有则为 null */
    public static County findCounty(String province, String city, String district) {
        ContentResolver cr = MyApplication.getInstance().getContentResolver();
        // Narrows the rows by district name only, since one name can occur in several cities; the
        // city and province are checked in the loop below.
        Cursor c = cr.query(CacheDatabase.CITY_URI, null, CacheDatabase.CityColumns.COLUMN_NAME + "=?",
                new String[]{district}, null);
        County found = null;
        if (c != null) {
            // Stops at the first row whose city and province both match, so later duplicates are
            // never read.
            while (found == null && c.moveToNext()) {
                try {
                    // A row whose content fails to deserialize is logged and skipped, and the scan
                    // goes on.
                    County county = (County) SerializeUtil.deserialize(
                            c.getString(c.getColumnIndex(CacheDatabase.CityColumns.COLUMN_CONTENT)));
                    // Calls equals on the arguments, so city and province must not be null.
                    if (city.equals(county.getCity_name()) && province.equals(county.getProvince_name())) {
                        found = county;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Closed once the scan ends, whether or not a match was found.
            c.close();
        }
        return found;
    }

    /** 存入城市缓存(定位时按它查找)，已有的区县不变 */
    public static void saveCities(List<County> counties) throws IOException {
        // Inserts one row per county in list order; an empty list writes nothing.
        for (County county : counties) {
            ContentValues values = new ContentValues();
            values.put(CacheDatabase.CityColumns.COLUMN_ID, county.getId());
            values.put(CacheDatabase.CityColumns.COLUMN_NAME, county.getName());
            // If serialization throws, the IOException leaves the loop, and rows inserted before
            // it stay written.
            values.put(CacheDatabase.CityColumns.COLUMN_CONTENT, SerializeUtil.serialize(county));
            MyApplication.getInstance().getContentResolver().insert(CacheDatabase.CITY_URI, values);
        }
    }

    /**
     * Keeps one row per user: it updates that user's row first and inserts only when no row
     * matched.
     */
    public static void saveCounty(String userId, County county) {
        ContentValues values = new ContentValues();
        values.put(CacheDatabase.LocalColumns.COLUMN_USER_ID, userId);
        values.put(CacheDatabase.LocalColumns.COLUMN_PROVINCE_ID, county.getProvince_id());
        values.put(CacheDatabase.LocalColumns.COLUMN_PROVINCE_NAME, county.getProvince_name());
        values.put(CacheDatabase.LocalColumns.COLUMN_CITY_ID, county.getCity_id());
        values.put(CacheDatabase.LocalColumns.COLUMN_CITY_NAME, county.getCity_name());
        values.put(CacheDatabase.LocalColumns.COLUMN_COUNTY_ID, county.getId());
        values.put(CacheDatabase.LocalColumns.COLUMN_COUNTY_NAME, county.getName());
        ContentResolver cr = MyApplication.getInstance().getContentResolver();
        // update returns the number of rows changed, so 0 means this user has no row yet.
        if (cr.update(CacheDatabase.LOCAL_URI, values, CacheDatabase.LocalColumns.COLUMN_USER_ID + "=?",
                new String[]{userId}) == 0) {
            cr.insert(CacheDatabase.LOCAL_URI, values);
        }
    }

    /** 用户的当前区县，未保存过则为 null */
    public static County getCounty(String userId) {
        // Looks up the row saved by saveCounty for this user id.
        Cursor c = MyApplication.getInstance().getContentResolver().query(CacheDatabase.LOCAL_URI, null,
                CacheDatabase.LocalColumns.COLUMN_USER_ID + "=?", new String[]{userId}, null);
        County county = null;
        if (c != null) {
            // Only the first matching row is read.
            if (c.moveToFirst()) {
                // Built field by field from the columns; a NULL column is set as null, replacing
                // the empty-string default.
                county = new County();
                county.setProvince_id(c.getString(c.getColumnIndex(CacheDatabase.LocalColumns.COLUMN_PROVINCE_ID)));
                county.setProvince_name(c.getString(c.getColumnIndex(CacheDatabase.LocalColumns.COLUMN_PROVINCE_NAME)));
                county.setCity_id(c.getString(c.getColumnIndex(CacheDatabase.LocalColumns.COLUMN_CITY_ID)));
                county.setCity_name(c.getString(c.getColumnIndex(CacheDatabase.LocalColumns.COLUMN_CITY_NAME)));
                county.setId(c.getString(c.getColumnIndex(CacheDatabase.LocalColumns.COLUMN_COUNTY_ID)));
                county.setName(c.getString(c.getColumnIndex(CacheDatabase.LocalColumns.COLUMN_COUNTY_NAME)));
            }
            // Closed whether or not a row was found.
            c.close();
        }
        return county;
    }
}
