package com.duowan.imbox.wup.util;

import com.duowan.imbox.wup.proto.ProDoLaunch;

/**
 * The device id the launch report sends, as hex, under the name the feedback form uses.
 */
public class WupHelper {

	public static String getGuid() {
		return ProDoLaunch.getGuidHex();
	}
}
