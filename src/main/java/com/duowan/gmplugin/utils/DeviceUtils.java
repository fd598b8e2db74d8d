/*
 * Gives the inherited deviceId lookup the plug-in's GlobalData.app, so callers pass no Context.
 */
package com.duowan.gmplugin.utils;

public class DeviceUtils extends com.duowan.utils.DeviceUtils {

	public static String getDeviceId() {
		return deviceId(GlobalData.app);
	}
}
