/*
 * Wraps one private SharedPreferences file named after the package, opened with the first context
 * given to getInstance; later contexts do not change it. Getters return "", 0 or false for missing
 * keys, and each put commits immediately.
 */
package com.gardavan.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {
    private static SharedPrefsHelper instance;
    private static SharedPreferences preferences;

    private SharedPrefsHelper() {
    }

    public static SharedPrefsHelper getInstance(Context context) {
        // preferences and instance are static, so getInstance must run at least once before any
        // getter or putter is used.
        if (preferences == null) {
            preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
        if (instance == null) {
            instance = new SharedPrefsHelper();
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getString (String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String values) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, values);
        // commit writes synchronously and blocks the calling thread until done; its boolean result
        // is not checked.
        edit.commit();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int values) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(key, values);
        edit.commit();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void putLong(String key, long values) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(key, values);
        edit.commit();
    }

    /**
     * Returns a boxed Boolean, never null here, because getBoolean supplies false for missing
     * keys.
     */
    public Boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean values) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, values);
        edit.commit();
    }
}
