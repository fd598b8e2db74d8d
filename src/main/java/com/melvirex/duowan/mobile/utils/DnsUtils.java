package com.melvirex.duowan.mobile.utils;

import com.duowan.mobile.utils.IMLog;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class DnsUtils
{

	public static Collection<String> translateToIpForm(Collection<String> urls, Collection<String> defaults)
	{
		try
		{
			List<String> ret = translateToIpFormOrThrow(urls);
			return FP.empty(ret) ? defaults : ret;
		} catch (UnknownHostException e)
		{
			IMLog.error(DnsUtils.class, e);
		}

		return defaults;

	}

	public static List<String> translateToIpFormOrThrow(Collection<String> oriUrls) throws UnknownHostException
	{
		// A HashSet resolves duplicate entries only once, but results come out in hash order
		// rather than input order.
		HashSet<String> urls = new HashSet<String>();
		if (oriUrls != null)
		{
			urls.addAll(oriUrls);
		}
		List<String> ret = new ArrayList<String>();
		for (String url : urls)
		{
			IMLog.debug("DnsUtils", "lcy url : %s", url);
			List<String> ips = translateToIpFormOrThrow(url, null);
			if (ips != null)
			{
				ret.addAll(ips);
			}
		}

		return ret;
	}

	public static List<String> translateToIpFormOrThrow(String url, List<String> returnOnFail) throws UnknownHostException
	{
		if (url != null)
		{
			boolean startWithHttp = url.startsWith(HTTP_HEAD);
			int port = getPortPos(url);
			if (port == -1 && !startWithHttp)
			{
				// host
				return getIpsOfHostOrThrow(url);
			}
			else
			{
				String prefix = startWithHttp ? HTTP_HEAD : "";
				int end = port != -1 ? port : url.indexOf('/', prefix.length());
				// With no port and no path the host runs to the end of the string, so the suffix
				// is empty.
				if (end == -1)
				{
					end = url.length();
				}
				String suffix = url.substring(end);
				IMLog.verbose(DnsUtils.class, "lcy prefix %s, suffix %s", prefix, suffix);
				String host = url.substring(prefix.length(), end);
				List<String> ips = getIpsOfHostOrThrow(host);
				ArrayList<String> ret = new ArrayList<>();
				for (String ip : ips)
				{
					IMLog.debug(DnsUtils.class, "lcy ip %s", ip);
					ret.add(prefix + ip + suffix);
				}
				return ret;
			}
		}

		return returnOnFail;
	}

	private static int getPortPos(String url)
	{
		for (int i = url.startsWith(HTTP_HEAD) ? HTTP_HEAD.length() : 0; i < url.length(); i++)
		{
			if (url.charAt(i) == ':')
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * A hit in sMap skips DNS. On a miss, InetAddress.getAllByName throws UnknownHostException for
	 * hosts it cannot resolve, and that exception reaches the caller.
	 */
	private static List<String> getIpsOfHostOrThrow(String host) throws UnknownHostException
	{
		List<String> ips = sMap.get(host);
		if (ips == null)
		{
			List<String> ret = new ArrayList<>();
			InetAddress[] addrs = InetAddress.getAllByName(host);
			if (FP.empty(addrs))
			{
				ips = null;
			}
			else
			{
				for (InetAddress addr : addrs)
				{
					String address = addr.getHostAddress();
					ret.add(address);
				}

				// Only non-empty lookups are stored, so an empty result is looked up again on the
				// next call.
				sMap.put(host, FP.toList(ret));
				ips = ret;
			}
		}

		return ips;
	}
	
	public static final String REG_URL = "\\(?(https?://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";

	public static boolean isUrl(String inputStr)
	{
		if (inputStr == null)
		{
			return false;
		}
		
		String reg = "^" + REG_URL + "$";
		// Pattern.matches compiles the pattern again on every call and requires the whole input to
		// match.
		return Pattern.matches(reg, inputStr);
	}

	private static HashMap<String, List<String>> sMap = new HashMap<>();

	private static final String HTTP_HEAD = "http://";
}
