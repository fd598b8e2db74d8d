/*
 * Resolves hosts through one of two HTTP lookup services, picked by matching the domain against
 * fixed suffix patterns, and spaces out repeat lookups per request id. process classifies the
 * domain with getCdnVendor and asks checkTriggerTime whether to query. It then calls CdnWangsu or
 * CdnKuaiWang, whose resolveDomain parses the reply, inserts IPs into the current cache of the
 * SmartDnsImpl given to setSmartDns, and marks the request id successful. Per-request state sits
 * in the static mRid2CdnInfos map under the SmartDnsCdn class lock, and clear prunes it.
 */
package com.privonix.smartdns.dnschannel;

import android.annotation.SuppressLint;
import android.util.Log;

import com.privonix.smartdns.SDnsCommon;
import com.privonix.smartdns.SmartDnsImpl;
import com.privonix.smartdns.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartDnsCdn {
	/**
	 * Must be set through setSmartDns before any reply is parsed; while it is null, the cache call
	 * throws into the catch block and the lookup ends as res_fail.
	 */
	private static SmartDnsImpl mSmartDns = null;
	
	// 结构:. 请求ID --->（首次请求时间，请求结果）
	public static class ReqCdnInfo {

		public long mStartTime = 0;
		public boolean mSuccess = false;
		/**
		 * Unordered set of trigger times in ms; checkTriggerTime reads whichever element the
		 * iterator yields first.
		 */
		HashSet<Long> mTriggerTimes = null;
		
		ReqCdnInfo(long startTime){
			mStartTime = startTime;
			mTriggerTimes = new HashSet<Long>();
		}
	};

	/**
	 * Maps a request id to its lookup state; every access in this class holds the SmartDnsCdn
	 * class lock.
	 */
	@SuppressLint("UseSparseArrays") public static HashMap<Integer, ReqCdnInfo> mRid2CdnInfos = new HashMap<Integer, ReqCdnInfo>();
	public static AtomicInteger mRidSize = new AtomicInteger(0);
	private static final String kVendorWangsu = "wangsu";
	private static final String kVendorKuaiwang = "kuaiwang";
	public static final long kTriggerInterval = 1000	;
	public static final long kOutOfDataInterval = 60*1000; // 1	minutes
	public static final int kSmartDnsHttpRequestTimeoutInterval = 2;

	/**
	 * Returns one of the kVendor constants themselves, which lets process compare with ==, or
	 * "unknown". The leading and trailing [\\s|\\S]{0,} match any text, so a suffix anywhere
	 * counts, e.g. "img.cloudcdn.net.x".
	 */
	public static String getCdnVendor(String domain) {

		String ret = "unknown";
		// 判断host是否为cdn域名
		if(domain.matches("[\\s|\\S]{0,}(wscdns\\.com|lxdns\\.com|cdn20\\.com|cdn30\\.com|ourplat\\.net|wsdvs\\.com|wsglb0\\.com|wswebcdn\\.com|wswebpic\\.com)[\\s|\\S]{0,}")) {
			ret = kVendorWangsu;
		} else if(domain.matches("[\\s|\\S]{0,}(cloudcdn\\.net)[\\s|\\S]{0,}")) {
			ret = kVendorKuaiwang;
		}

		return ret;
	}
	
	/**
	 * Prunes entries older than kOutOfDataInterval, but only when mRidSize is a positive multiple
	 * of 11, e.g. 11 or 22; at 0 or 12 it returns without locking. Afterwards mRidSize is reset to
	 * the pruned map size.
	 */
	public static void clear() {
		 long now = System.currentTimeMillis();
		 int size = mRidSize.get();
		
		 if (0 != size % 11 || size == 0) {
			 return;
		 }
		 
		 synchronized (SmartDnsCdn.class) {
			 Iterator<Map.Entry<Integer, ReqCdnInfo>> entries = mRid2CdnInfos.entrySet().iterator();

			 while (entries.hasNext()) {
				 Map.Entry<Integer, ReqCdnInfo> entry = entries.next();
				 if (now - entry.getValue().mStartTime > kOutOfDataInterval) {
					 // Removal must go through the iterator to avoid
					 // ConcurrentModificationException.
					 entries.remove();
					 Log.i("smartdns", "SmartdnsCdn clear out of data");
				 }
			 }

			 mRidSize.set(mRid2CdnInfos.size());
		 }
	}
	
	/**
	 * Returns true when a lookup for rid should go out and false when one already succeeded. The
	 * first call creates the entry and returns true at once, because diff keeps its initial 1000.
	 * A later call within kTriggerInterval sleeps out the rest, then returns true only if
	 * isSuccess is false. For example, with a first call at t=0, a second call at t=300 sleeps 700
	 * ms and returns false if the first lookup set the flag meanwhile.
	 */
	public static boolean checkTriggerTime(int rid) {
		
		boolean ret = true;
		long diff = 1000;

		
		synchronized (SmartDnsCdn.class) {
			long now = System.currentTimeMillis();
			ReqCdnInfo req_cdn = mRid2CdnInfos.get(rid);

			if (null == req_cdn) {

				req_cdn = new ReqCdnInfo(now);
				req_cdn.mTriggerTimes.add(now);
				mRid2CdnInfos.put(rid, req_cdn);

			} else {

				long lastTriggerTime = req_cdn.mTriggerTimes.iterator().next();
				diff = now - lastTriggerTime;

				// A zero gap adds nothing yet still sleeps the full interval; a negative gap
				// sleeps longer than the interval.
				if (diff < kTriggerInterval && diff > 0) {
					req_cdn.mTriggerTimes.add(kTriggerInterval + lastTriggerTime);
				}
			}
		}

		// 间隔不足 1s 时等待
		if (diff < kTriggerInterval) {
		
			try {
				Thread.sleep(kTriggerInterval - diff);
			} catch (InterruptedException e) {
				Log.i("smartdns", "SmartdnsCdn sleep exception:" + e.toString());
				e.printStackTrace();
			}
			if (false == isSuccess(rid)) {
				ret = true;
			} else {
				ret = false;
			}
		}
		
		return ret;
	}
	
	/**
	 * Does nothing if clear already dropped the entry.
	 */
	public static void setSuccessFlag(int rid) {

		synchronized (SmartDnsCdn.class) {
			
			ReqCdnInfo req_cdn = mRid2CdnInfos.get(rid);

			if (null != req_cdn) {
				req_cdn.mSuccess = true;
			}
		}
	}
	
	

	/**
	 * A missing entry counts as success, so a rid pruned by clear is not queried again after a
	 * wait.
	 */
	public static boolean isSuccess(int rid) {

		synchronized (SmartDnsCdn.class) {

			ReqCdnInfo req_cdn = mRid2CdnInfos.get(rid);
			return ((null == req_cdn || req_cdn.mSuccess == true) ? true : false);
		}
	}

	/**
	 * There are three outcomes. An unmatched domain gives bSucess false with stats "unknown". A
	 * gated repeat gives bSucess true, cnt 0 and {"msg":"CSO"} without a network call. Otherwise
	 * the result is the service's resolveDomain result. The calling thread may sleep in
	 * checkTriggerTime.
	 */
	public static CdnRes process(int rid, String domain, String host) {


		Log.i(SDnsCommon.TAG, "CDN process, domain="+domain+" host ="+host);

		// 根据rid保证1s以上的间隔调用CDN
		CdnRes cnd_res = new CdnRes(false, "unknown");
		
		String vendor = getCdnVendor(domain);

		if (vendor == kVendorWangsu ) {
			if (true == checkTriggerTime(rid)) {
				cnd_res = CdnWangsu.resolveDomain(rid, host);
			} else {
				cnd_res.bSucess = true;
				try {
					cnd_res.requestStats = new JSONObject().put("msg", "CSO").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("smartdns", "already query ip info of host("+host+") from cdn for request id("+rid+"), so do nothing now");
			}
		} else if(vendor == kVendorKuaiwang){
			if (true == checkTriggerTime(rid)) {
				cnd_res = CdnKuaiWang.resolveDomain(rid, host);
			} else {
				cnd_res.bSucess = true;
				try {
					cnd_res.requestStats = new JSONObject().put("msg", "CSO").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("smartdns", "already query ip info of host("+host+") from cdn for request id("+rid+"), so do nothing now");
			}
		} else {
			Log.i(SDnsCommon.TAG, "CDN process, unknow CDN Vendor="+domain+" host="+host);
		}

		return cnd_res;
	}
	
	@SuppressLint("NewApi")
	public static class CdnWangsu{

		public static final String kSmartDnsHttpDNSVendorCNCServiceBaseURL = "http://58.215.139.22?ws_domain=%@&ws_cli_IP=%@"; //wangsu-CDN
		public static String getRequestUrl(String host){
			return "http://58.215.139.22?ws_domain=" + host + "&ws_cli_IP=192.168.0.1";
		}
		
		/**
		 * A null reply is recorded as unres_timeout. Any exception while parsing or inserting,
		 * such as a non-numeric TTL, yields res_fail with the exception text. At least one
		 * inserted IP makes the result successful and sets the rid's success flag, so waiting
		 * callers skip their own lookup.
		 */
		public static CdnRes resolveDomain(int rid, String host)
		{
			Log.i(SDnsCommon.TAG, "CDN process, CNC reslove start");
			CdnRes cdn_res = new CdnRes(false, "unknown");

			JSONObject jstats = new JSONObject();

			long beginTime = System.currentTimeMillis();
			HashMap<String, String> requestProperties = new HashMap<String, String>();
			requestProperties.put("Host", host); 

			String requestUrl = getRequestUrl(host);
			String res = HttpUtil.getHttpURLConnectionResult(requestUrl, "", requestProperties);
			
			try {
				if (res == null) {
					jstats.put("httpRes", "unres_timeout");
					jstats.put("cdnType", "CNC");
					Log.i(SDnsCommon.TAG, "CDN process, CNC timeout");
				} else {

					Log.i(SDnsCommon.TAG, "CDN process for rid "+rid+" CNC res="+res);
					jstats.put("cdnType", "CNC");
					jstats.put("httpCost", System.currentTimeMillis() - beginTime);
					// 返回内容每行格式: "IP TTL(秒)"
					res = res.trim();
					String[] ipArray = res.split("\n");

					// ip 合法性浅检查
					HashMap<String, Integer> ip2TTls = new HashMap<String, Integer>();
					for (String ipStr : ipArray) {

						String[] tempArray = ipStr.split(" ");
						ArrayList<String> ipElemts = new ArrayList<String>();
						for (String element : tempArray) {
							if(!element.isEmpty())
								ipElemts.add(element);
						}

						// Each line needs an IP and a non-zero TTL in seconds, which is stored as
						// ms: "a.b.c.d 60" maps to 60000. Repeated spaces were dropped above,
						// extra tokens are ignored, and a repeated IP keeps its last TTL.
						if (ipElemts.size() >= 2 && Integer.valueOf(ipElemts.get(1)) != 0) {
							ip2TTls.put(ipElemts.get(0), Integer.valueOf(ipElemts.get(1))*1000);
						}
					}


					int cnt = getSmartDns().getCacheMgr().currentCache().InsertIPs(host, ip2TTls, 8); 
					if (cnt > 0) {
						jstats.put("httpRes", "res_success");
						jstats.put("msg", cnt);
						cdn_res.bSucess = true;
						cdn_res.requestStats = jstats.toString();
						cdn_res.cnt = cnt;
						SmartDnsCdn.setSuccessFlag(rid);
					} else {
						jstats.put("httpRes", "res_fail");
						jstats.put("msg", "no valid ip");
						cdn_res.bSucess = false;
						cdn_res.requestStats = jstats.toString();
					}
				}
			} catch (Exception e) {
				// If recording the failure itself throws, requestStats keeps "unknown".
				try {
					e.printStackTrace();
					jstats.put("httpRes", "res_fail");
					jstats.put("msg", "exception:"+e.toString());
					cdn_res.bSucess = false;
					cdn_res.requestStats = jstats.toString();
				} catch (JSONException e1) {
					cdn_res.bSucess = false;
				}
			}
			Log.i(SDnsCommon.TAG, "CDN process, CNC reslove end");
			
			return cdn_res;
		}
	}
	
	@SuppressLint("NewApi")
	public static class CdnKuaiWang{
		/**
		 * Chooses the primary or backup URL; each timeout flips it for all threads, so requests
		 * alternate servers after timeouts.
		 */
		static AtomicBoolean bMaster = new AtomicBoolean(true);
		static final String kSmartDnsHttpDNSVendorGLBServiceBaseURL = "http://111.1.38.138/httpdns?dn=";//kuaiwang-CDN
		static final String kSmartDnsHttpDNSVendorGLBBackupServiceBaseURL = "http://112.25.11.133/httpdns?dn=";//kuaiwang-CDN
		/**
		 * Every IP gets this fixed 89 s lifetime, since only the address field of the reply is
		 * read.
		 */
		static final Integer kCacheTimeMs = 89*1000;
		
		public static String getRequestUrl(String host){

			if (bMaster.get() == true) {
				return kSmartDnsHttpDNSVendorGLBServiceBaseURL + host;
			} else {
				return kSmartDnsHttpDNSVendorGLBBackupServiceBaseURL + host;
			}
		}
		
		/**
		 * Follows the same flow and result rules as CdnWangsu.resolveDomain, but the IPs come from
		 * the comma-separated address of the first element of a JSON array reply. A missing array
		 * element or field throws into the res_fail path.
		 */
		public static CdnRes resolveDomain(int rid, String host) {
			
			Log.i(SDnsCommon.TAG, "CDN process, GLB reslove start");
			CdnRes cdn_res = new CdnRes(false, "unknown");

			JSONObject jstats = new JSONObject();

			long beginTime = System.currentTimeMillis();

			String requestUrl = getRequestUrl(host);
			HashMap<String, String> requestProperties = new HashMap<String, String>();
			requestProperties.put("ContentType", "text/html;charset=utf-8");
			Log.i(SDnsCommon.TAG, "CDN process, GLB reslove url" + requestUrl);

			String res = HttpUtil.getHttpURLConnectionResult(requestUrl, "", requestProperties);
			try {
				if (res == null) {
					jstats.put("httpRes", "unres_timeout");
					jstats.put("cdnType", "CNC");
					Log.i(SDnsCommon.TAG, "CDN process, GLB timeout");
					bMaster.set(!bMaster.get());
				} else {

					Log.i(SDnsCommon.TAG, "CDN process, GLB res=" + res);
					jstats.put("cdnType", "GLB");
					jstats.put("httpCost", System.currentTimeMillis() - beginTime);

					/*
				返回内容为 JSON 数组, 首个元素的 address 字段为逗号分隔的 IP 列表.
				当遇到错误(例如host不存在等)时, address内容为NULL, errCode会标明具体错误情况.				 
					 */
					
					String address = new JSONArray(res).getJSONObject(0).getString("address").trim();
					if (address != null) {
						// The literal "NULL" marks an error reply; this path stores no stats
						// string, so requestStats stays "unknown".
						if (address.equals("NULL")) {
							jstats.put("httpRes", "res_fail");
							jstats.put("msg", "host is not GLB host");
						} else {

							String[] addressArray = address.split(",");
							// ip 合法性浅检查
							HashMap<String, Integer> ip2TTls = new HashMap<String, Integer>();
							for (String ip : addressArray) {
								// Empty pieces are skipped, e.g. "a,,b" gives two IPs; pieces are
								// not trimmed.
								if (!ip.isEmpty()) {
									ip2TTls.put(ip, kCacheTimeMs);
								}
							}

							int cnt = getSmartDns().getCacheMgr().currentCache().InsertIPs(host, ip2TTls, 4); 
							if (cnt > 0) {
								jstats.put("httpRes", "res_success");
								jstats.put("msg", cnt);
								cdn_res.bSucess = true;
								cdn_res.requestStats = jstats.toString();
								cdn_res.cnt = cnt;
								SmartDnsCdn.setSuccessFlag(rid);
							} else {
								jstats.put("httpRes", "res_fail");
								jstats.put("msg", "no valid ip");
								cdn_res.bSucess = false;
								cdn_res.requestStats = jstats.toString();
							}
						}
					}
				}
			} catch (Exception e) {
				try {
					e.printStackTrace();
					jstats.put("httpRes", "res_fail");
					jstats.put("msg", "exception:"+e.toString());
					cdn_res.bSucess = false;
					cdn_res.requestStats = jstats.toString();
				} catch (JSONException e1) {
					cdn_res.bSucess = false;
				}
			}
			
			Log.i(SDnsCommon.TAG, "CDN process, GLB reslove end");
			return cdn_res;
		}
	}

	/**
	 * requestStats holds a JSON string once a lookup records stats; cnt is the count InsertIPs
	 * returned, 0 unless a lookup succeeded.
	 */
	public static class CdnRes {

		public boolean bSucess;
		public String requestStats;
		public int cnt;

		public CdnRes(boolean success, String stat) {
			bSucess = success;
			requestStats = stat;
			cnt = 0;
		}
	}

	public static SmartDnsImpl getSmartDns() {
		return mSmartDns;
	}

	public static void setSmartDns(SmartDnsImpl mSmartDns) {
		SmartDnsCdn.mSmartDns = mSmartDns;
	}
}
