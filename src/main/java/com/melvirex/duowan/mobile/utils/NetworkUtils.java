package com.melvirex.duowan.mobile.utils;

/**
 * Network addresses.
 */
public class NetworkUtils {

    /** The dotted form of an address's bytes, e.g. {10, 0, 0, 1} gives "10.0.0.1". */
    public static String getIpString(byte[] address) {
        return com.duowan.mobile.utils.IpUtils.toIpString(address);
    }
}
