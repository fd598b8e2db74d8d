package com.duowan.gmplugin.utils;

/**
 * State of the active network of this plug-in's GlobalData.app.
 */
public class NetworkUtils {

	public static boolean isAvailable() {
		return com.yy.mobile.util.NetworkUtils.isNetworkStrictlyAvailable(GlobalData.app);
	}

	public static boolean isWifi() {
		return com.yy.mobile.util.NetworkUtils.isWifiActive(GlobalData.app);
	}
}
