/*
 * Stand-in for the maker's base library (org.cj), which no registry serves: the app singleton with
 * its logger, a cache kept in memory and in the preferences, and the registry of open screens.
 */
package org.cj;

import android.app.Activity;
import android.app.Application;

import org.cj.log.Logger;
import org.cj.util.PreferenceStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application {

    private static MyApplication instance;

    private final Map<String, Object> cache = new HashMap<>();

    private final Map<String, Activity> activities = new HashMap<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public Logger getLogger() {
        return Logger.getInstance();
    }

    /** Keeps the value, and stores it so that it outlives the process. */
    public void putCache(String key, Object value) {
        cache.put(key, value);
        try {
            PreferenceStore.getInstance().put(key, value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Object getCache(String key) {
        if (!cache.containsKey(key)) {
            cache.put(key, PreferenceStore.getInstance().get(key, null));
        }
        return cache.get(key);
    }

    public void addActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    public void removeActivity(String name) {
        activities.remove(name);
    }

    public Activity getActivity(String name) {
        return activities.get(name);
    }

    /** Closes every open screen. */
    public void exit() {
        for (Activity activity : new ArrayList<>(activities.values())) {
            activity.finish();
        }
        activities.clear();
    }
}
