/*
 * Reads and writes strings, ints and booleans in one private preferences file, keyed by the enum
 * constant's name, so constants of two enums with the same name share one key.
 */
package com.duowan.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in a named preferences file, each under the name of its entry.
 */
public class PreferenceStore {

	private final SharedPreferences prefs;

	public PreferenceStore(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(Enum<?> entry, String defValue) {
		return prefs.getString(entry.name(), defValue);
	}

	public int getInt(Enum<?> entry, int defValue) {
		return prefs.getInt(entry.name(), defValue);
	}

	/**
	 * An entry never written reads as false.
	 */
	public boolean getBoolean(Enum<?> entry) {
		return prefs.getBoolean(entry.name(), false);
	}

	/**
	 * apply() updates the in-memory values at once and writes the file in the background, so a
	 * read right after sees the new value.
	 */
	public void putString(Enum<?> entry, String value) {
		prefs.edit().putString(entry.name(), value).apply();
	}

	public void putInt(Enum<?> entry, int value) {
		prefs.edit().putInt(entry.name(), value).apply();
	}

	public void putBoolean(Enum<?> entry, boolean value) {
		prefs.edit().putBoolean(entry.name(), value).apply();
	}
}
