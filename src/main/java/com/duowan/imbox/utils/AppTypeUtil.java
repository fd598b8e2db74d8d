package com.duowan.imbox.utils;

/**
 * The app type this build serves (see ImPreferences.getAppType).
 */
public class AppTypeUtil {

	public static AppType getAppType() {
		return ImPreferences.getAppType();
	}
}
