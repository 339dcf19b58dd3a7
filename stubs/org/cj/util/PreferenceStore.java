/*
 * Stand-in for the maker's base library (org.cj), which no registry serves: the app's one
 * preference store; values are serialized into the app's SharedPreferences.
 */
package org.cj.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.cj.MyApplication;

import java.io.IOException;

public class PreferenceStore {

    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("cj_prefs", Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) throws IOException {
        prefs().edit().putString(key, SerializeUtil.serialize(value)).apply();
    }

    /** The stored value, or defValue when none is stored or it cannot be read. */
    public Object get(String key, Object defValue) {
        String content = prefs().getString(key, null);
        if (content == null) {
            return defValue;
        }
        try {
            return SerializeUtil.deserialize(content);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }
}
