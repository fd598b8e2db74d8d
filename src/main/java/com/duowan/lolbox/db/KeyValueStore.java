package com.duowan.lolbox.db;

import com.duowan.lolbox.heziui.callback.CallbackInUI;
import com.duowan.mobile.service.YService;

/**
 * Texts kept on the phone by key (DBCache), read off the main thread; the Listener hears on the
 * main thread whether one is kept.
 */
public class KeyValueStore {

	public interface Listener {
		void onValueMiss(String key);

		void onValueExists(String originalKey, String value);

		void onException(String key, Exception e);
	}

	private static final KeyValueStore instance = new KeyValueStore();

	public static KeyValueStore getInstance() {
		return instance;
	}

	/**
	 * Reads the text kept under key. defaultValue is the text the caller shows when none is kept
	 * (onValueMiss); a failed read tells onException.
	 */
	public void get(final String key, final String defaultValue, final Listener listener) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				try {
					final String value = DBCache.getInstance().getString(key);
					CallbackInUI.post(new Runnable() {
						@Override
						public void run() {
							if (value == null) {
								listener.onValueMiss(key);
							} else {
								listener.onValueExists(key, value);
							}
						}
					});
				} catch (final Exception e) {
					CallbackInUI.post(new Runnable() {
						@Override
						public void run() {
							listener.onException(key, e);
						}
					});
				}
			}
		});
	}
}
