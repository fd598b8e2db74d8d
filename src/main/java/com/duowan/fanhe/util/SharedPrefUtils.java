/*
 * Stores and reads values in the app's default SharedPreferences. The runtime class of a value, or
 * of a default, picks the matching typed put or get. Writes use apply, so they return before
 * reaching disk.
 */
package com.duowan.fanhe.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.duowan.fanhe.base.BaseApplication;

/**
 * The app's default preferences, read and written by the type of the value.
 */
public class SharedPrefUtils {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.app);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its toString text, and a null value goes to putString as
            // null.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        SharedPreferences prefs = prefs();
        Object value;
        if (defaultValue instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = prefs.getFloat(key, (Float) defaultValue);
        } else {
            value = prefs.getString(key, (String) defaultValue);
        }
        // The cast is unchecked: the result has the class of the chosen getter, which is a String
        // for the last branch.
        return (T) value;
    }
}
