package com.duowan.lolbox.db;

import com.duowan.lolbox.heziui.callback.DBGetCallback;

/**
 * The discover page's entry descriptions kept on the phone (DBCache), by key.
 */
public class DiscoverDao {

	private static final DiscoverDao instance = new DiscoverDao();

	public static DiscoverDao getInstance() {
		return instance;
	}

	/**
	 * Reads the description kept under key, or defaultText when none is, and hands it to the
	 * callback on the main thread.
	 */
	public void setDescription(String key, String defaultText, DBGetCallback<String> callback) {
		DBCache.getInstance().asyncGetString(key, defaultText, callback);
	}
}
