package com.duowan.cjplugin.utils;

/** The network of the host application (AppContext.application). */
public class NetworkUtil {

	public static boolean isWifi() {
		return com.yy.mobile.util.NetworkUtils.isWifiActive(AppContext.application);
	}
}
