package com.duowan.mobile.utils;

import com.duowan.mobile.framework.ClientInfo;
import com.yy.mobile.util.TelephonyUtils;

/**
 * What the SDK says about the device.
 */
public class DeviceUtils {

	/** The app type sent when the app sets none: the YY mobile client for Android. */
	public static String getDefaultAppType() {
		return "yymand";
	}

	/** The phone's device id, or "" when it gives none. */
	public static String getImei() {
		return TelephonyUtils.getImei(ClientInfo.getContext());
	}
}
