/*
 * Reads one value from the private "share_data" preferences file, choosing the typed getter from
 * the runtime type of the default value passed in.
 */
package com.tc.weiget.videoauthenticationweiget.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreference读取工具类
 */
public class SharedPreferenceUtil {

    /**
     * Example: a default of 5 autoboxes to Integer, so getInt runs; a null default or any other
     * type, such as Double, matches no branch and returns null.
     */
    public static Object getSharedData(Context context, String key, Object defValue) {
        SharedPreferences preferences = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);

        if (defValue instanceof String) {
            return preferences.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return preferences.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return preferences.getLong(key, (Long) defValue);
        }

        return null;
    }
}
