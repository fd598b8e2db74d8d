package com.duowan.gmplugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's id for the plug-in's reports: made once, then kept in shared preferences.
 */
public class GcUidManager {

	private static final String SP_FILE = "gc_uid";
	private static final String SP_KEY_UUID = "uuid";

	public static String fetchUUid(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		String uuid = sp.getString(SP_KEY_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(SP_KEY_UUID, uuid).commit();
		}
		return uuid;
	}
}
