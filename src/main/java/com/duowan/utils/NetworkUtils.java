package com.duowan.utils;

/**
 * State of the active network of the host application (GlobalData.app).
 */
public class NetworkUtils {

	public static boolean isAvailable() {
		return com.yy.mobile.util.NetworkUtils.isNetworkStrictlyAvailable(GlobalData.app);
	}

	public static boolean isWifi() {
		return com.yy.mobile.util.NetworkUtils.isWifiActive(GlobalData.app);
	}

	/** "wifi", "2g", "3g", "4g" or "unknown". */
	public static String getType() {
		return com.yy.mobile.util.NetworkUtils.getNetworkName(GlobalData.app);
	}
}
