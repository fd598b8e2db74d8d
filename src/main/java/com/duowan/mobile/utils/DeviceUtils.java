package com.duowan.mobile.utils;

/**
 * What the SDK says about the device.
 */
public class DeviceUtils {

	/** The app type sent when the app sets none: the YY mobile client for Android. */
	public static String getDefaultAppType() {
		return "yymand";
	}
}
