package com.duowan.lolbox.db;

/**
 * Values a screen keeps between visits; hands on to the common DBCache.
 */
public class LocalStore {

	private static final LocalStore instance = new LocalStore();

	public static LocalStore getInstance() {
		return instance;
	}

	/**
	 * The stored value as text; null when nothing is stored under the key.
	 */
	public String get(String key) {
		return DBCache.getInstance().getString(key);
	}

	public int put(String key, int value) {
		return DBCache.getInstance().set(key, Integer.valueOf(value));
	}
}
