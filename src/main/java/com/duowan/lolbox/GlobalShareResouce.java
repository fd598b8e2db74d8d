/*
 * Process-wide key-value store: a lazily created singleton wrapping a HashMap from string keys to
 * arbitrary objects, with constants naming some of the keys.
 */
package com.duowan.lolbox;

import java.util.HashMap;

public class GlobalShareResouce {

	public static final String BASE_KEY_GROUP_INFO = "base_key_group_info_";
	public static final String BASE_KEY_GROUP_NOTIFICATION = "base_key_group_notification_";

	private static GlobalShareResouce instance;
	HashMap<String, Object> map = new HashMap<String, Object>();

	public static GlobalShareResouce getInstance() {
		// The instance is created on the first call and reused afterwards.
		if (instance == null) {
			instance = new GlobalShareResouce();
		}
		return instance;
	}

	private GlobalShareResouce() {

	}

	public Object getResource(String key) {
		// Returns null both for an absent key and for a key stored with null; callers cast the
		// result themselves.
		Object object = map.get(key);
		return object;
	}

	public void setResouce(String key, Object object) {
		// Replaces any earlier value stored under the same key.
		map.put(key, object);
	}

	public static final String KEY_DISCOVER_UNREAD = "key_discover_unread";
	public static final String KEY_DISCOVER_MOMENT_DESCRIPTION = "key_discover_moment_description";
	public static final String KEY_DISCOVER_RANK_DESCRIPTION = "key_discover_rank_description";
	public static final String KEY_DISCOVER_CHARM_RANK_DESCRIPTION = "key_discover_charm_rank_description";
	public static final String KEY_DISCOVER_GAMEGROUP_DESCRIPTION = "key_discover_gamegroup_description";
	

}
