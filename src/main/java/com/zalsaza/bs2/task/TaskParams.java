/*
 * Keeps a task's named arguments in a map; a later put under the same key replaces the earlier
 * value.
 */
package com.zalsaza.bs2.task;

import java.util.HashMap;

/**
 * Named arguments handed to a task's _doInBackground.
 */
public class TaskParams {
	private final HashMap<String, Object> params = new HashMap<String, Object>();

	public void put(String key, Object value) {
		params.put(key, value);
	}

	public String getString(String key) {
		Object value = params.get(key);
		return value != null ? value.toString() : null;
	}

	public long getLong(String key) {
		Object value = params.get(key);
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		// A missing key gives 0; a value that is no Number is parsed from its text, so "12" gives
		// 12 and "abc" throws NumberFormatException.
		return value != null ? Long.parseLong(value.toString()) : 0;
	}
}
