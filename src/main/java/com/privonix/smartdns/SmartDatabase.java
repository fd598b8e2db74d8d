/*
 * Caches resolved IPv4 addresses per domain name and keeps a registry of HTTP DNS servers grouped
 * by ISP, with every public operation synchronized on the instance. Insert methods check each
 * address as dotted-quad IPv4, then either refresh an existing entry or add a new one. getIPInfo
 * drops expired entries as it reads and hands back copies. Server pickers shuffle each ISP's
 * server set, so repeated calls spread load across servers.
 */
package com.privonix.smartdns;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SmartDatabase {
	// 按域名进行hash，key是域名，value是一个hashmap，其key是ip
	public String mMyWanIp = null;
	public HashMap<String,HashMap<String,DnsIPInfo>> mName2IPSet =  new HashMap<String,HashMap<String,DnsIPInfo>>();
	/**
	 * Keyed by server address; each HttpDnsInfo records the ISP the server was registered under,
	 * which removeHttpDnsSrv uses to find the matching set in mIsp2Server.
	 */
	public HashMap<String,HttpDnsInfo> mDnsSrvInfos = new HashMap<String,HttpDnsInfo>();
	/**
	 * Keyed by ISP string, holding that ISP's server addresses; the insert and remove methods keep
	 * it in step with mDnsSrvInfos.
	 */
	public HashMap<String,HashSet<String>> mIsp2Server = new HashMap<String,HashSet<String>>();

	public void onNetStateChanged() {
		Log.i(SDnsCommon.TAG,"smartDataBase  onNetStateChanged!!!");
		clearAllCache();//网络状态改变时，先把不准的缓存数据全部清空
	}

	/**
	 * One cached address for a domain; flag is a bitmask of the constants below, and expiredTimeMs
	 * of -1 means no per-address TTL, so age from flushTimeMs is checked against the cache-wide
	 * expiry instead.
	 */
	public static class DnsIPInfo {
		public static final int HTTP_FLAG = 0x01;
		public static final int GETAPI_FLAG = 0x02;
		public static final int CDN_KUAIWANG_FLAG = 0x04;
		public static final int CDN_WANGSU_FLAG = 0x08;
		public String ip;
		public int flag;
		public long flushTimeMs;
		public String mIsp;
		public long expiredTimeMs;

		public DnsIPInfo(DnsIPInfo info) {
			ip = new String(info.ip);
			flag = info.flag;
			flushTimeMs = info.flushTimeMs;
			mIsp = new String(info.mIsp);
			expiredTimeMs = info.expiredTimeMs;
		}

		public DnsIPInfo(String IPAdd, long TMS, boolean isHttp, String isp) {
			ip = new String(IPAdd);
			flushTimeMs = TMS;
			setHttpFlag(isHttp);
			mIsp = new String(isp);
			expiredTimeMs = -1;
		}

		public DnsIPInfo(String IPAdd, long TMS) {
			ip = new String(IPAdd);
			flushTimeMs = TMS;
			mIsp = "unknown";
			flag = 0;
			expiredTimeMs = -1;
		}

		/**
		 * Only ever sets bits, so an address seen over HTTP and through the system API ends up
		 * with both HTTP_FLAG and GETAPI_FLAG.
		 */
		public void setHttpFlag(boolean isHttp) {
			if (isHttp) {
				flag |= HTTP_FLAG;
			} else {
				flag |= GETAPI_FLAG; // GetAddrInfo resolve api 
			}
		}

		public boolean hasHttpFlag() {
			return (flag & HTTP_FLAG) != 0;
		}

		public boolean hasCdnFlag() {
			return (flag & (CDN_KUAIWANG_FLAG | CDN_WANGSU_FLAG)) != 0;
		}
		
		public boolean hasGetAPIFlag() {
			return (flag & GETAPI_FLAG) != 0;
		}
	}

	class Rtt {
		long timeMs;
		int rtt;
	}

	public class HttpDnsInfo {
		String mServerAddr;
		String mIsp;
		HashSet<Rtt> mRtts = null;

		public HttpDnsInfo(String isp, String server) {
			mRtts = new HashSet<Rtt>();
			mIsp = new String(isp);
			mServerAddr = new String(server);
		}
	}

	private boolean isValidIP(String ipAddr) {
		String regex = "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)";
		boolean ismatch = ipAddr.matches(regex);
		return ismatch;
	}

	public synchronized String getUserWanIP() {
		return mMyWanIp;
	}

	/**
	 * Invalid strings are ignored, leaving the previous value, initially null, in place.
	 */
	public synchronized void setUserWanIP(String ipAddr) {
		if (isValidIP(ipAddr)) {
			mMyWanIp = ipAddr;
		}
	}

	/**
	 * Returns null when the name has never been cached, otherwise copies of the live entries;
	 * expired entries are deleted during the scan, so the result can be an empty list.
	 */
	synchronized ArrayList<DnsIPInfo> getIPInfo(String name) {
		HashMap<String, DnsIPInfo> previousIPSet = mName2IPSet.get(name);
		if (previousIPSet != null) {
			Set<String> keys = previousIPSet.keySet();
			if (keys != null) {
				ArrayList<String> remove = new ArrayList<String>();
				ArrayList<DnsIPInfo> result = new ArrayList<DnsIPInfo>();
				long now = System.currentTimeMillis();
				for (String key : keys) {
					DnsIPInfo ipTime = previousIPSet.get(key);
					// Without a TTL an entry expires once its age exceeds the configured expiry
					// for this name; with one it expires once now passes expiredTimeMs. Example:
					// flushed at 1000 ms with a 60000 ms expiry, it is dropped at now 62000 (age
					// 61000).
					if ((ipTime.expiredTimeMs == -1 && ((now - ipTime.flushTimeMs) > SDnsCacheMgr
							.getCacheExpireTimeMs(name)))
							|| ((now - ipTime.expiredTimeMs) > 0 && ipTime.expiredTimeMs != -1)) {
						remove.add(key);
					} else {
						DnsIPInfo info = new DnsIPInfo(ipTime);
						result.add(info);
					}
				}
				// Deletion waits for this second loop because removing from the map while
				// iterating its key set would throw ConcurrentModificationException.
				for (String rKey : remove) {
					previousIPSet.remove(rKey);
				}
				return result;
			}
		}
		return null;
	}

	public synchronized void clearCache(String name) {
		if (name != null) {
			mName2IPSet.remove(name);
		}
	}

	public synchronized void clearAllCache() {
		mName2IPSet.clear();
	}

	public ArrayList<String> toIPArray(ArrayList<DnsIPInfo> iparr) {
		ArrayList<String> result = null;
		if (iparr != null) {
			result = new ArrayList<String>();
			for (DnsIPInfo info : iparr) {
				result.add(new String(info.ip));
			}
		}
		return result;
	}

	/**
	 * Returns how many valid addresses were stored or refreshed, cached ones included; the name's
	 * map is created before any check, so input with no valid address still leaves an empty map.
	 */
	public synchronized int InsertIPs(String name, ArrayList<String> ips,
			boolean isHttpFlag, String isp) {
		HashMap<String, DnsIPInfo> previousIPSet = mName2IPSet.get(name);
		int ipsInsert = 0;
		if (previousIPSet == null) {
			previousIPSet = new HashMap<String, DnsIPInfo>();
			mName2IPSet.put(name, previousIPSet);
		}
		for (String ip : ips) {
			if (isValidIP(ip)) {
				DnsIPInfo ipinfo = previousIPSet.get(ip);
				// A refresh restarts the age clock and adds the source bit but keeps the original
				// ISP and any expiredTimeMs set earlier by the TTL insert.
				if (ipinfo != null) {
					ipinfo.flushTimeMs = System.currentTimeMillis();
					ipinfo.setHttpFlag(isHttpFlag);
				} else {
					DnsIPInfo info = new DnsIPInfo(ip,
							System.currentTimeMillis(), isHttpFlag, isp);
					previousIPSet.put(ip, info);
				}
				ipsInsert++;
			}
		}
		return ipsInsert;
	}

	/**
	 * ttl values are milliseconds, flag replaces the whole bitmask, and expiry becomes absolute:
	 * ttl 300000 inserted at now 1000 gives expiredTimeMs 301000.
	 */
	public synchronized int InsertIPs(String name,
			HashMap<String, Integer> ipttls, int flag) {
		int ipsInsert = 0;
		HashMap<String, DnsIPInfo> previousIPSet = mName2IPSet.get(name);
		if (previousIPSet == null) {
			previousIPSet = new HashMap<String, DnsIPInfo>();
			mName2IPSet.put(name, previousIPSet);
		}
		for (Map.Entry<String, Integer> entry : ipttls.entrySet()) {
			String ip = entry.getKey();
			Integer ttl = entry.getValue();
			if (isValidIP(ip)) {
				DnsIPInfo ipinfo = previousIPSet.get(ip);
				if (ipinfo != null) {
					ipinfo.flushTimeMs = System.currentTimeMillis();
					ipinfo.flag = flag;
					long now = System.currentTimeMillis();
					ipinfo.expiredTimeMs = now + ttl;
				} else {
					DnsIPInfo info = new DnsIPInfo(ip,
							System.currentTimeMillis());
					long now = System.currentTimeMillis();
					info.expiredTimeMs = now + ttl;
					info.flag = flag;
					previousIPSet.put(ip, info);
				}
				ipsInsert++;
			}
		}
		return ipsInsert;
	}

	/**
	 * Unlike the list form, the name's map is created only for a valid address; returns 0 or 1.
	 */
	public synchronized int InsertIPs(String name, String ipStr,
			boolean isHttpFlag, String isp) {
		int ipsInsert = 0;
		if (isValidIP(ipStr)) {
			DnsIPInfo info;
			HashMap<String, DnsIPInfo> previousIPSet = mName2IPSet.get(name);
			if (previousIPSet == null) {
				previousIPSet = new HashMap<String, DnsIPInfo>();
				mName2IPSet.put(name, previousIPSet);
			}
			if ((info = previousIPSet.get(ipStr)) != null) {
				info.flushTimeMs = System.currentTimeMillis();
				info.setHttpFlag(isHttpFlag);
			} else {
				info = new DnsIPInfo(ipStr, System.currentTimeMillis(),
						isHttpFlag, isp);
				previousIPSet.put(ipStr, info);
			}
			ipsInsert++;
		}
		return ipsInsert;
	}

	/**
	 * Each listed server gets a fresh HttpDnsInfo, replacing any earlier one; an empty list
	 * returns before an ISP set is created.
	 */
	public synchronized void InsertHttpDnsSrv( ArrayList<String> servers, String isp) {
		if (servers.size() == 0) {
			return;
		}

		HashSet<String> matchedServers = mIsp2Server.get(isp);
		if (matchedServers == null) {
			matchedServers = new HashSet<String>();
			mIsp2Server.put(isp, matchedServers);
		}
		
		for (String server:servers) {
			mDnsSrvInfos.put(server, new HttpDnsInfo(isp, server));
			matchedServers.add(server);
		}
	}

	/**
	 * Each server is expected to be registered, since its HttpDnsInfo is read to find its ISP set
	 * before both entries are dropped.
	 */
	public synchronized void removeHttpDnsSrv(ArrayList<String> servers) {
		HttpDnsInfo info;
		HashSet<String> set ;
		
		for (String server : servers) {
			info = mDnsSrvInfos.get(server);
			set = mIsp2Server.get(info.mIsp);
			if (set != null) {
				set.remove(server);
			}
			mDnsSrvInfos.remove(server);
		}
	}
	
	/**
	 * A shuffled copy lets callers take leading elements as random picks without touching the
	 * stored set; null when the ISP has no servers.
	 */
	private List<String> getRamdonList(String isp ) {
		List<String> list = null;
		HashSet<String> ba = mIsp2Server.get(isp);
		if (ba!=null && ba.size()>0) {
			list = new ArrayList<String>(ba);
			Collections.shuffle(list); //use of default source of random
		}
		return list;
	}


	/**
	 * Up to eight servers from four fixed ISP keys: first one per ISP, then a second distinct one
	 * per ISP. Example: sets of sizes 3, 1, 0 and 2 give three first-round and two second-round
	 * picks, five in total.
	 */
	private ArrayList<String>  _getDefaultHttpDns() {
		ArrayList<String> list = new ArrayList<String>();
		List<String> dx_list =getRamdonList("ISP_DianXin");
		List<String> lt_list =getRamdonList("ISP_LianTong");
		List<String> yd_list =getRamdonList("ISP_YiDong");
		List<String> jyw_list =getRamdonList("ISP_JiaoYuWang");
		
		if (dx_list!=null && dx_list.size() > 0 ) {
			list.add(dx_list.get(0));
		}
		if (lt_list!=null && lt_list.size() > 0 ) {
			list.add(lt_list.get(0));
		}
		if (yd_list!=null && yd_list.size() > 0 ) {
			list.add(yd_list.get(0));
		}
		if (jyw_list!=null && jyw_list.size() > 0 ) {
			list.add(jyw_list.get(0));
		}
		
		if (dx_list!=null && dx_list.size() >1 ) {
			list.add(dx_list.get(1));
		} 
		if (lt_list!=null && lt_list.size() > 1) {
			list.add(lt_list.get(1));
		}
		if (yd_list!=null && yd_list.size() > 1) {
			list.add(yd_list.get(1));
		}
		if (jyw_list!=null && jyw_list.size() > 1) {
			list.add(jyw_list.get(1));
		}
		
		return list;
	}

	/**
	 * At most one random server from each of the four fixed ISP keys, skipping a key when isp is
	 * that same string.
	 */
	private ArrayList<String>  _getOnceSrvExcepte( String isp)  {
		ArrayList<String> list = new ArrayList<String>();
		List<String> dx_list =getRamdonList("ISP_DianXin");
		List<String> lt_list =getRamdonList("ISP_LianTong");
		List<String> yd_list =getRamdonList("ISP_YiDong");
		List<String> jyw_list =  getRamdonList("ISP_JiaoYuWang");
		
		if (isp!="ISP_DianXin") {
			if (dx_list!=null && dx_list.size() > 0 ) {
				list.add(dx_list.get(0));
	 		} 
		}
		if (isp!="ISP_LianTong") {
			if (lt_list!=null && lt_list.size() > 0 ) {
	            list.add(lt_list.get(0));
			} 
		}
		if (isp!="ISP_YiDong") {
			if (yd_list!=null && yd_list.size() > 0 ) {
	            list.add(yd_list.get(0));
			} 
		}
		if (isp!="ISP_JiaoYuWang") {
			if (jyw_list!=null && jyw_list.size() > 0 ) {
	            list.add(jyw_list.get(0));
			} 
		}
		return list;
	}
	/**
	 * The unknown-ISP key, or an ISP with no servers, falls back to the mixed default list;
	 * otherwise all of that ISP's servers come first in random order, then one from each other
	 * ISP. Example: two own servers and one elsewhere per ISP give five entries.
	 */
	public synchronized ArrayList<String> getBestHttpDns( String isp) {
		ArrayList<String> list ;
		if (isp=="ISP_UNKNWON") {
			list = _getDefaultHttpDns();
		} else {
			List<String> ramdonList = getRamdonList(isp);
			if (ramdonList == null || ramdonList.size() == 0 ) {
				list = _getDefaultHttpDns();
			} else {
				ArrayList<String> rlist = new ArrayList<String>();
				rlist.addAll(ramdonList);
				rlist.addAll(_getOnceSrvExcepte(isp));
				list  = rlist;
			}
		}
		return list ;
	}
	public synchronized ArrayList<String>  getDefaultHttpDns() {
		return  _getDefaultHttpDns();
	}
	
	/**
	 * Null when the ISP has no servers; otherwise the first maxnum of a shuffled copy, so maxnum
	 * of zero or less yields an empty list.
	 */
	public synchronized ArrayList<String> getHttpDnsSrvWithSameIsp(String isp, int maxnum) {
		ArrayList<String> list = null;
		List<String> ba = null;
		
		ba = getRamdonList(isp);
		if (ba!=null) {
			list = new ArrayList<String>();
			int i = 0;
			for (String v : ba) {
				if (++i > maxnum) {
					break;
				}
				list.add(v);
			}
		}
		return list;
	}
	public synchronized ArrayList<String> getOnceSrvExcepte( String isp) {
		ArrayList<String> list =  new ArrayList<String>();
		list.addAll(_getOnceSrvExcepte(isp));
		return list;
	}
}
