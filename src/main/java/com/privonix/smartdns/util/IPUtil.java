package com.privonix.smartdns.util;

import java.util.regex.Pattern;

/**
 * Address and ISP helpers of the smart DNS.
 */
public class IPUtil {

	private static final Pattern IPV4 = Pattern.compile(
			"^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

	private static final String[] COUNTRY_ISPS = {
			"ISP_DianXin", "ISP_LianTong", "ISP_YiDong", "ISP_JiaoYuWang"
	};

	/** Whether the text is a dotted IPv4 address, or an IPv6 address (it holds a ':'). */
	public static boolean isValidIP(String ip) {
		if (ip == null || ip.length() == 0) {
			return false;
		}
		if (ip.indexOf(':') >= 0) {
			return ip.matches("^[0-9a-fA-F:.]+$");
		}
		return IPV4.matcher(ip).matches();
	}

	/**
	 * The nationwide ISP of an ISP name that may carry a province after it (ISP_DianXin_xxx gives
	 * ISP_DianXin); ISP_UNKNWON for any other name.
	 */
	public static String toCountryIsp(String isp) {
		if (isp != null) {
			for (String country : COUNTRY_ISPS) {
				if (isp.equals(country) || isp.startsWith(country + "_")) {
					return country;
				}
			}
		}
		return "ISP_UNKNWON";
	}
}
