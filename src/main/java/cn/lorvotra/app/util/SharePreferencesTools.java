/*
 * Reads and writes single preference values in one private file. It picks the typed setter or
 * getter from the runtime type of the value or of the default.
 */
package cn.lorvotra.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values of the app (user profile, VoIP client, first-run flag) in one preferences file.
 * A value is read back with the type of the default given.
 */
public class SharePreferencesTools {
    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // A null value removes the key instead of storing anything.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its toString text, so it can only be read back with a
            // String or null default.
            editor.putString(key, value.toString());
        }
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default also lands here. A default of any type not checked above is cast to
        // String, so it must be a String or null.
        return sp.getString(key, (String) defaultValue);
    }
}
