package com.duowan.imbox.wup;

/**
 * The network state (HttpCore: NETWORK_WIFI 1, NETWORK_MOBILE 2, NETWORK_NONE 0) under the name
 * the album screen uses.
 */
public class NetworkHelper {

	public static HttpCore getInstance() {
		return HttpCore.getInstance();
	}
}
