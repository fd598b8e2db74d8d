/*
 * Stores and reads typed values in ImPreferences.diffSp(), keying each one by the protocol's
 * unique key. That key joins the servant name, function name, current YY uid and the caller's key
 * with underscores, so the same key stays separate per protocol and per account. Puts commit at
 * once and return the result of commit(), and gets return the default when the key is absent.
 */
package com.duowan.imbox.wup;

import com.duowan.imbox.utils.ImPreferences;

public class WupPreferences {

	/**
	 * 不用userId加uid可以切换账号时保存不同的配置
	 */
	public static boolean putBoolean(WupProtocol<?> protocol, String key, boolean value) {
		// For servant "S", function "F" and uid 123, key "last" becomes "S_F_123_last". The names
		// come from the config, which setConfig fills only during build, so keys read before a
		// build use the config as it stood then.
		String tmp = protocol.getUniqueKey(key);
		return ImPreferences.diffSp().edit().putBoolean(tmp, value).commit();
	}

	public static boolean putInt(WupProtocol<?> protocol, String key, int value) {
		String tmp = protocol.getUniqueKey(key);
		return ImPreferences.diffSp().edit().putInt(tmp, value).commit();
	}

	public static boolean putLong(WupProtocol<?> protocol, String key, long value) {
		String tmp = protocol.getUniqueKey(key);
		return ImPreferences.diffSp().edit().putLong(tmp, value).commit();
	}

	public static boolean putFloat(WupProtocol<?> protocol, String key, float value) {
		String tmp = protocol.getUniqueKey(key);
		return ImPreferences.diffSp().edit().putFloat(tmp, value).commit();
	}

	public static boolean putString(WupProtocol<?> protocol, String key, String value) {
		String tmp = protocol.getUniqueKey(key);
		return ImPreferences.diffSp().edit().putString(tmp, value).commit();
	}

	public static boolean getBoolean(WupProtocol<?> protocol, String key, boolean defValue) {
		String tmp = protocol.getUniqueKey(key);
		return ImPreferences.diffSp().getBoolean(tmp, defValue);
	}

	public static int getInt(WupProtocol<?> protocol, String key, int defValue) {
		String tmp = protocol.getUniqueKey(key);
		return ImPreferences.diffSp().getInt(tmp, defValue);
	}

	public static long getLong(WupProtocol<?> protocol, String key, long defValue) {
		String tmp = protocol.getUniqueKey(key);
		return ImPreferences.diffSp().getLong(tmp, defValue);
	}

	public static float getFloat(WupProtocol<?> protocol, String key, float defValue) {
		String tmp = protocol.getUniqueKey(key);
		return ImPreferences.diffSp().getFloat(tmp, defValue);
	}

	public static String getString(WupProtocol<?> protocol, String key, String defValue) {
		String tmp = protocol.getUniqueKey(key);
		return ImPreferences.diffSp().getString(tmp, defValue);
	}
}
