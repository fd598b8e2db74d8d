package com.privonix.smartdns;

import java.util.ArrayList;

/**
 * The smart DNS entry points, each handed to the one SmartDnsImpl.
 */
public class SmartDns {

	/** The answer to a lookup: whether it succeeded, its addresses or error, and flags. */
	public static class DNS_RES {
		public boolean success;
		public ArrayList<String> IPList;
		public String errMsg;
		public int dnsResFlag;
	}

	public static void SetHttpDnsAddr(ArrayList<String> dnsSrvArray, String isp) {
		SmartDnsImpl.Instance().SetHttpDnsAddr(dnsSrvArray, isp);
	}

	public static void setDefaultHttpDnsAddr(boolean bIpv6) {
		SmartDnsImpl.Instance().setDefaultHttpDnsAddr(bIpv6);
	}

	public static DNS_RES getByName(String host, long timeoutMs, int flag) {
		return SmartDnsImpl.Instance().getByName(host, timeoutMs, flag);
	}

	public static void setDnsCacheExpireTimeMs(long expireTimeMs) {
		SmartDnsImpl.Instance().setDnsCacheExpireTimeMs(expireTimeMs);
	}

	public static void setDnsCacheExpireTimeMs(String host, long expireTimeMs) {
		SmartDnsImpl.Instance().setDnsCacheExpireTimeMs(host, expireTimeMs);
	}

	public static void release() {
		SmartDnsImpl.Release();
	}

	public static String getClientWanIp() {
		return SmartDnsImpl.Instance().getClientWanIp();
	}

	public static String getSdkVersion() {
		return SmartDnsVersion.sdkVersion;
	}
}
