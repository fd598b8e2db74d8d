/*
 * Every typed put stores the value's string form through put, and every typed get parses the
 * string that get returns. One key can therefore be read through any getter: putInt(k, 7) reads
 * back as "7" from getString and as 7 from getLong. Removal and clearing go through the same apply
 * path as writes.
 */
package com.yy.mobile.util.pref;

import android.content.SharedPreferences;

/**
 * A thin layer over SharedPreferences that keeps every value as text and writes at once
 * (apply). A missing or unreadable number gives the default.
 */
public class YSharedPref {

    protected final SharedPreferences mPref;

    public YSharedPref(SharedPreferences pref) {
        mPref = pref;
    }

    public void put(String key, String value) {
        // apply queues the disk write and returns, and the new value can be read at once through
        // mPref.
        mPref.edit().putString(key, value).apply();
    }

    public String get(String key) {
        // A value that other code stored under the key as another type makes getString throw
        // ClassCastException.
        return mPref.getString(key, null);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public String getString(String key) {
        return get(key);
    }

    public String getString(String key, String defaultValue) {
        String v = get(key);
        return v == null ? defaultValue : v;
    }

    public void putInt(String key, int value) {
        put(key, String.valueOf(value));
    }

    public int getInt(String key) {
        // Without a default, a missing or non-numeric value gives -1, which cannot be told apart
        // from a stored -1.
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        String v = get(key);
        if (v == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void putLong(String key, long value) {
        put(key, String.valueOf(value));
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long defaultValue) {
        String v = get(key);
        if (v == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void putBoolean(String key, boolean value) {
        put(key, String.valueOf(value));
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String v = get(key);
        // Boolean.parseBoolean gives true only for "true" in any case. Any other stored text reads
        // as false, not as the default.
        return v == null ? defaultValue : Boolean.parseBoolean(v);
    }

    public boolean contain(String key) {
        // True for a key held under any type, even one the typed getters cannot parse.
        return mPref.contains(key);
    }

    public void remove(String key) {
        mPref.edit().remove(key).apply();
    }

    public void clear() {
        mPref.edit().clear().apply();
    }
}
