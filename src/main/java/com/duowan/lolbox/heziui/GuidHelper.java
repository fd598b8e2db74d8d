package com.duowan.lolbox.heziui;

import com.duowan.lolbox.utils.HeziUI;

/** The device's guid given by the box's server; hands on to HeziUI, which keeps it. */
public class GuidHelper {

	public static byte[] getGuid() {
		return HeziUI.getGuid();
	}

	public static void setGuid(byte[] guid) {
		HeziUI.setGuid(guid);
	}
}
