/*
 * Gives static access to one CommonData store named by SP_FILE, created on first use. The named
 * getters and setters read and write the fromApp and fromPackageName keys, and clear empties the
 * whole store.
 */
package com.duowan.utils;

public class YBPluginData {
	
	public static final String SP_FILE = "global_yb_data";
	public static final String SP_KEY_FROM_APP = "fromApp";
	public static final String SP_KEY_FROM_PACKAGENAME = "fromPackageName";
	
	private static CommonData data;
	
	private static CommonData getData() {
		if (data == null) {
			data = new CommonData(SP_FILE);
		}
		return data;
	}
	
	public static void setFromApp(String value) {
		getData().setValue(SP_KEY_FROM_APP, value);
	}
	
	public static String getFromApp() {
		return getData().getValue(SP_KEY_FROM_APP);
	}
	
	public static void setFromPackageName(String value) {
		getData().setValue(SP_KEY_FROM_PACKAGENAME, value);
	}
	
	public static String getFromPackageName() {
		return getData().getValue(SP_KEY_FROM_PACKAGENAME);
	}
	
	/**
	 * Passing SP_KEY_FROM_APP or SP_KEY_FROM_PACKAGENAME here overwrites the same entries as the
	 * named setters.
	 */
	public static void setValue(String key, String value) {
		getData().setValue(key, value);
	}
	
	public static void clear() {
		getData().clear();
	}

}
