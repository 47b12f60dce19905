/*
 * Keeps one shared settings store over the private preferences file "setting". initialize must get
 * a Context before readSetting or writeSetting, since both use the preferences it sets; a value
 * reads back as the type it was stored with.
 */
package com.teldavan.popgame.jewelssaga.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton settings store over the app's SharedPreferences; a value written is read again in later
 * runs.
 */
public class LocalDataManager {
    private static LocalDataManager _instance;

    private SharedPreferences preferences;

    public static LocalDataManager getInstance() {
        if (_instance == null) {
            _instance = new LocalDataManager();
        }
        return _instance;
    }

    public void initialize(Context context) {
        preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    // A key that was never written reads as the default.
    public Object readSetting(String key, Object defaultValue) {
        Object value = preferences.getAll().get(key);
        return value == null ? defaultValue : value;
    }

    public void writeSetting(String key, Boolean value) {
        // commit writes at once rather than in the background, so a later read, even in a new run,
        // sees the value.
        preferences.edit().putBoolean(key, value).commit();
    }
}
