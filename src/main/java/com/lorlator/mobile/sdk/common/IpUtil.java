package com.lorlator.mobile.sdk.common;

/**
 * IPv4 addresses as the media servers send them: an int whose lowest byte is the first octet.
 */
public class IpUtil {
    public static String toIpString(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
    }
}
