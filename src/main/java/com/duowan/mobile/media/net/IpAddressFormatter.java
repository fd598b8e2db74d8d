package com.duowan.mobile.media.net;

/**
 * IPv4 addresses held in an int, lowest byte first (as the media SDK hands them over).
 */
public class IpAddressFormatter {

	/** The dotted form, e.g. 0x0100007f gives "127.0.0.1". */
	public static String format(int ip) {
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
	}
}
