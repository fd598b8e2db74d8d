// Stand-in for the account sign-in SDK's Global: the app context and ids given at init.
package com.yy.udbauth;

import android.content.Context;

public class Global {
	private static Context sContext;
	private static String sAppId;
	private static String sAppKey;

	public static void setContext(Context context) {
		sContext = context;
	}

	public static Context getContext() {
		return sContext;
	}

	public static void setAppId(String appId) {
		sAppId = appId;
	}

	public static String getAppId() {
		return sAppId;
	}

	public static void setAppKey(String appKey) {
		sAppKey = appKey;
	}

	public static String getVersion() {
		return Version.NAME;
	}
}
