/*
 * Wraps one private SharedPreferences file and uses each entry's toString() as the key, so enum
 * constants or other objects can serve as keys. Each setter writes one value and commits
 * synchronously, returning false if the write failed. Getters return the given default when the
 * key is absent.
 */
package com.melvirex.duowan.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PrefUtil {

	private final SharedPreferences mPreferences;

	/**
	 * MODE_PRIVATE keeps the file to this app, and instances opened with the same file name share
	 * the same data.
	 */
	public PrefUtil(Context context, String file) {
		mPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	/**
	 * entry must be non-null, since its toString() is the key.
	 */
	public boolean setString(Object entry, String value) {
		Editor editor = mPreferences.edit().putString(entry.toString(), value);
		return editor.commit();
	}

	public boolean setInt(Object entry, int value) {
		Editor editor = mPreferences.edit().putInt(entry.toString(), value);
		return editor.commit();
	}

	public boolean setLong(Object entry, long value) {
		Editor editor = mPreferences.edit().putLong(entry.toString(), value);
		return editor.commit();
	}

	public boolean setBoolean(Object entry, boolean value) {
		Editor editor = mPreferences.edit()
				.putBoolean(entry.toString(), value);
		return editor.commit();
	}

	public String getString(Object entry, String defValue) {
		return mPreferences.getString(entry.toString(), defValue);
	}

	/**
	 * SharedPreferences throws ClassCastException if the key holds a value of another type.
	 */
	public int getInt(Object entry, int defValue) {
		return mPreferences.getInt(entry.toString(), defValue);
	}

	public long getLong(Object entry, long defValue) {
		return mPreferences.getLong(entry.toString(), defValue);
	}

	public boolean getBoolean(Object entry, boolean defValue) {
		return mPreferences.getBoolean(entry.toString(), defValue);
	}

}
