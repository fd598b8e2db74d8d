/*
 * Resolves a host through one of two CDN HTTP DNS endpoints, chosen by matching the domain against
 * each vendor's patterns, and stores the returned addresses with their lifetimes in the
 * SmartDatabase of the SmartDnsImpl set through setSmartDns. A static map from request id to
 * ReqCdnInfo, guarded by the class lock, spaces attempts for the same id one second apart and
 * skips them once another attempt has succeeded. Each resolver returns a CdnRes whose requestStats
 * is a JSON summary of the outcome.
 */
package com.privonix.smartdns;

import android.annotation.SuppressLint;
import android.util.Log;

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
	public static final int kSmartDnsHttpRequestTimeoutInterval = 2;
	public static final long kTriggerInterval = 1000; // milliseconds
	public static final long kOutOfDataInterval = 60000;//one minute
	private static SmartDnsImpl mSmartDns = null;
	private static final String kVendorWangsu = "wangsu";
	private static final String kVendorKuaiwang = "kuaiwang";

	/**
	 * Outcome of one attempt: bSucess and cnt reflect addresses stored, requestStats holds the
	 * JSON summary, and the defaults read as a failure with "unknown".
	 */
	public static class CdnRes {
		public boolean bSucess = false;
		public String requestStats = null;
		public int cnt = 0;
		public CdnRes(boolean b, String s) {
			bSucess = b;
			requestStats = s;
			cnt = 0;
		}
	}
	/**
	 * Per request id: when the first attempt arrived, whether any attempt stored addresses, and
	 * trigger times used for spacing.
	 */
	public static class ReqCdnInfo {
		public long mStartTime = 0;
		public boolean mSuccess = false;
		HashSet<Long> mTriggerTimes = null;
		ReqCdnInfo(long tmp) {
			mStartTime = tmp;
			mTriggerTimes = new HashSet<Long>();
		}
	}
	@SuppressLint("UseSparseArrays")
	public  static HashMap<Integer, ReqCdnInfo> mRid2CdnInfos = new HashMap<Integer,ReqCdnInfo>();
	
	public static AtomicInteger mRidSize = new AtomicInteger(0);

	/**
	 * Both patterns allow any text around the listed domains, so the full-string match amounts to
	 * containing one of them. The result is one of the constant objects, which lets process
	 * compare it with ==.
	 */
	public static String getCdnVendor(String name) {
		String vendor = "unknown";
		if ( name.matches("[\\s|\\S]{0,}(wscdns\\.com|lxdns\\.com|cdn20\\.com|cdn30\\.com|ourplat\\.net|wsdvs\\.com|wsglb0\\.com|wswebcdn\\.com|wswebpic\\.com)[\\s|\\S]{0,}")) {
			vendor = kVendorWangsu;
		} else if ( name.matches("[\\s|\\S]{0,}(cloudcdn\\.net)[\\s|\\S]{0,}")) {
			vendor = kVendorKuaiwang;
		}
		return vendor;
	}
	/**
	 * Sweeps only when mRidSize is a nonzero multiple of 11 (22 sweeps, 12 does not), dropping ids
	 * whose first attempt is over a minute old; the size is read outside the lock.
	 */
	public static void clear() {
		long now = System.currentTimeMillis();
		int size = mRidSize.get();
		if (size%11 == 0 && size !=0) {

			synchronized(SmartDnsCdn.class) {
				Iterator<Map.Entry<Integer, ReqCdnInfo>> iterator = mRid2CdnInfos.entrySet().iterator();
				while (iterator.hasNext()) {
					if (now - iterator.next().getValue().mStartTime >kOutOfDataInterval ) {
						iterator.remove();
						Log.i("smartdns","SmartdnsCdn clear out of data");
					}
				}
				mRidSize.set(mRid2CdnInfos.size());
			}
		}
	}

	/**
	 * The first call for an id records it and returns true at once. A later call measures the gap
	 * from a recorded trigger time; a gap under one second sleeps out the rest of the second, then
	 * returns false if another attempt for the id succeeded meanwhile. Example: first at 5000 ms,
	 * second at 5300 ms gives a gap of 300, a 700 ms sleep, then the check.
	 */
	public static boolean checkTriggerTime(int rid) {
		long iterval = 0;
		synchronized(SmartDnsCdn.class) {
			long now = System.currentTimeMillis();
			ReqCdnInfo info = mRid2CdnInfos.get(rid);
			if (info == null) {
				info = new ReqCdnInfo(now);
				info.mTriggerTimes.add(now);
				iterval = kTriggerInterval;
				mRid2CdnInfos.put(rid, info);
			} else {
				long last = info.mTriggerTimes.iterator().next();
				iterval = now - last;
				if (iterval < kTriggerInterval && iterval > 0) {
					// Records the time at which this caller's wait ends.
					info.mTriggerTimes.add(last + kTriggerInterval);
				}
			}
		}
		// Also true for a zero or negative gap, which sleeps one second or longer.
		if (iterval< kTriggerInterval) {
			//sleep, then check whether another CDN request has already succeeded
			try {
				Thread.sleep(kTriggerInterval - iterval);
			} catch (InterruptedException e) {
				Log.i("smartdns", "SmartdnsCdn sleep exception:"+e.toString());
				e.printStackTrace();
			}

			if (isSuccess(rid)) {
				return false;
			}
			
		} 
		return true;
	}
	
	/**
	 * No effect for an id without an entry, such as one clear has removed.
	 */
	public static void setSuccessFlag(int rid) {
		synchronized(SmartDnsCdn.class) {
			ReqCdnInfo info = mRid2CdnInfos.get(rid);
			if (info != null) {
				info.mSuccess = true;
			}
		}
	}
	/**
	 * Only an existing, unmarked entry counts as not yet successful; an unknown id reports true.
	 */
	public static boolean isSuccess(int rid) {
		synchronized(SmartDnsCdn.class) {
			ReqCdnInfo info = mRid2CdnInfos.get(rid);
			if (info != null && info.mSuccess == false ) {
				return false;
			}
		}
		return true;
	}
	
	@SuppressLint("NewApi")
	public static class CdnWangsu{
		public static final String kSmartDnsHttpDNSVendorCNCServiceBaseURL = "http://58.215.139.22?ws_domain=%@&ws_cli_IP=%@";

		public  static String getRequestUrl(String DomainA) {
			String client = "192.168.0.1"; 
			String requrl = "http://58.215.139.22?ws_domain=" + DomainA + "&ws_cli_IP=" + client;
			return requrl;
		}
		/**
		 * host is the name to resolve (process passes serverb) and is also sent as the Host
		 * header; a null HTTP result is reported as a timeout.
		 */
		public static CdnRes resolveDomain(int rid, String host) {
			Log.i(SDnsCommon.TAG,"CDN process, CNC reslove start");
			CdnRes res = new CdnRes(false, "unknown");
			JSONObject jobj = new JSONObject();
			long begin = System.currentTimeMillis();
			String tempHostA = host;
			String urlstring = getRequestUrl( tempHostA);

			String optional = "";
			HashMap<String,String> headerField = new HashMap<String,String>();
			headerField.put("Host", tempHostA);
			String httpResult = SDnsCommon.getHttpURLConnectionResult( urlstring, optional, headerField);
			try {
				if (httpResult == null) {
					jobj.put("httpRes", "unres_timeout");
					jobj.put("cdnType", "CNC");
					Log.i(SDnsCommon.TAG,"CDN process, CNC timeout");
				} else {
					Log.i(SDnsCommon.TAG,"CDN process for rid "+rid+" CNC res="+httpResult);
					jobj.put("cdnType", "CNC");
					long end = System.currentTimeMillis();
					jobj.put("httpCost", end - begin);
					String strArray[] = httpResult.trim().split("\n");
					HashMap<String,Integer> ipttls = new HashMap<String,Integer>();
					for (String sub : strArray) {
						String subA[] = sub.split(" ");
						ArrayList<String> al = new ArrayList<String>();
						for (String orig:subA) {
							if (!orig.isEmpty()) {
								al.add(orig);
							}
						}
						if (al.size() >= 2 && (Integer.valueOf(al.get(1)) != 0)) {
							ipttls.put(al.get(0), (Integer.valueOf(al.get(1))*1000));
						}
					}
					// If setSmartDns was never called this throws and the catch reports the
					// exception; addresses failing IPv4 validation are not counted.
					int count = SmartDnsCdn.getSmartDns().getDatabase().InsertIPs(host, ipttls, SmartDatabase.DnsIPInfo.CDN_WANGSU_FLAG);
					if (count> 0 ) {
						jobj.put("httpRes", "res_success");
						jobj.put("msg", count);
						res.bSucess = true;
						res.requestStats = jobj.toString();
						res.cnt = count;
						// Marks the id so attempts waiting in checkTriggerTime give up.
						setSuccessFlag(rid);
					} else {
						jobj.put("httpRes", "res_fail");
						jobj.put("msg", "no valid ip");
						res.bSucess = false;
						res.requestStats = jobj.toString();
					}
				}
			} catch (Exception e) {
				try {
					e.printStackTrace();
					jobj.put("httpRes", "res_fail");
					jobj.put("msg", "exception:"+e.toString());
					res.bSucess = false;
					res.requestStats = jobj.toString();
				} catch (JSONException ex) {
					res.bSucess = false;
				}
			}
			Log.i(SDnsCommon.TAG,"CDN process, CNC reslove end");
			return res;
		}
	}
	@SuppressLint("NewApi")
	public static class CdnKuaiWang {
		/**
		 * Shared across threads: selects the primary or backup endpoint and flips on every
		 * timeout, so the next request tries the other.
		 */
		static AtomicBoolean bMaster = new AtomicBoolean(true);
		static final String kSmartDnsHttpDNSVendorGLBServiceBaseURL = "http://111.1.38.138/httpdns?dn="; // GLB server url
		static final String kSmartDnsHttpDNSVendorGLBBackupServiceBaseURL = "http://112.25.11.133/httpdns?dn="; // GLB BACKUP server url
		static final Integer kCacheTimeMs = 89000; // cache time in milliseconds
		
		public  static String getRequestUrl( String DomainB) {
			
			if (bMaster.get()) {
				return kSmartDnsHttpDNSVendorGLBServiceBaseURL+DomainB;
			} else {
				return kSmartDnsHttpDNSVendorGLBBackupServiceBaseURL+DomainB;
			}
		}

		public static CdnRes resolveDomain(int rid, String serverb) {
			Log.i(SDnsCommon.TAG,"CDN process, GLB reslove start");
			CdnRes res = new CdnRes(false, "unknown");
			JSONObject jobj = new JSONObject();
			
			long begin = System.currentTimeMillis();
			String urlstring = getRequestUrl(serverb);
			HashMap<String,String> headerField = new HashMap<String,String>();
			headerField.put("ContentType", "text/html;charset=utf-8");
			Log.i(SDnsCommon.TAG, "CDN process, GLB reslove url"+urlstring);
			String httpResult = SDnsCommon.getHttpURLConnectionResult(urlstring, "", headerField);

			try {
				if (httpResult == null) {
					jobj.put("httpRes", "unres_timeout");
					jobj.put("cdnType", "CNC");
					Log.i(SDnsCommon.TAG,"CDN process, GLB timeout");
					bMaster.set(!bMaster.get());// switch between master and backup server
				} else {
					Log.i(SDnsCommon.TAG,"CDN process, GLB res="+httpResult);
					jobj.put("cdnType", "GLB");
					long end = System.currentTimeMillis();
					jobj.put("httpCost", end - begin);
					// The body is a JSON array whose first object's address field is NULL for
					// hosts this endpoint does not serve, or a comma-separated address list; empty
					// pieces are skipped, and malformed JSON or a missing field throws into the
					// catch.
					JSONArray jarray = new JSONArray(httpResult);
					JSONObject obj = jarray.getJSONObject(0);
					String addr = obj.getString("address").trim();
					if (addr != null) {
						if (addr.equals("NULL")) {
							jobj.put("httpRes", "res_fail");
							jobj.put("msg", "host is not GLB host");
						} else {
							String []ipA = addr.split(",");
							HashMap<String, Integer> ipttls = new HashMap<String,Integer>();
							for (String ip : ipA) {
								if (!ip.isEmpty()) {
									ipttls.put(ip, kCacheTimeMs);
								}
							}
							// Every address gets the fixed 89000 ms lifetime, so it expires 89
							// seconds after insertion.
							int count = SmartDnsCdn.getSmartDns().getDatabase().InsertIPs(serverb, ipttls , SmartDatabase.DnsIPInfo.CDN_KUAIWANG_FLAG);
							if (count > 0) {
								jobj.put("httpRes", "res_success");
								jobj.put("msg", count);
								res.bSucess = true;
								res.requestStats = jobj.toString();
								res.cnt = count;
								setSuccessFlag(rid);
							} else {
								jobj.put("httpRes", "res_fail");
								jobj.put("msg", "no valid ip");
								res.bSucess = false;
								res.requestStats = jobj.toString();
							}
						}
					}
				}
			}	catch (Exception e) {
				try {
					e.printStackTrace();
					jobj.put("httpRes", "res_fail");
					jobj.put("msg", "exception:"+e.toString());
		   			res.bSucess = false;
		   			res.requestStats = jobj.toString();
				} catch (JSONException ex) {
					res.bSucess = false;
				}
			}
			Log.i(SDnsCommon.TAG,"CDN process, GLB reslove end");
			return res;
		}
	}

	public static SmartDnsImpl getSmartDns() {
		return mSmartDns;
	}

	/**
	 * Must be set before any resolver runs, since both store their results through this instance's
	 * database.
	 */
	public static void setSmartDns(SmartDnsImpl mSmartDns) {
		SmartDnsCdn.mSmartDns = mSmartDns;
	}
	
	/**
	 * host chooses the vendor while serverb is the name actually resolved. A throttled attempt
	 * reports success with msg CSO without querying, and an unrecognized vendor returns the
	 * default failed CdnRes.
	 */
	public static CdnRes process(int rid, String host, String serverb) {
		Log.i(SDnsCommon.TAG, "CDN process, domain="+host+" host ="+serverb);
		CdnRes res = new CdnRes(false, "unknown");
		String vendor = getCdnVendor( host);
		if ( vendor == kVendorWangsu ) {
			if ( checkTriggerTime(rid)) {
				res = CdnWangsu.resolveDomain( rid, serverb);
			} else {
				res.bSucess = true;
				try {
					res.requestStats = new JSONObject().put("msg", "CSO").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.i("smartdns","already query ip info of host("+serverb+") from cdn for request id("+rid+"), so do nothing now");
			}
		} else if ( vendor == kVendorKuaiwang ) {
			if ( checkTriggerTime(rid)) {
				res = CdnKuaiWang.resolveDomain( rid, serverb);
			} else {
				res.bSucess = true;
				try {
					res.requestStats = new JSONObject().put("msg", "CSO").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Log.i("smartdns","already query ip info of host("+serverb+") from cdn for request id("+rid+"), so do nothing now");
			}
		}	else {
			Log.i(SDnsCommon.TAG, "CDN process, unknow CDN Vendor="+host+" host="+serverb);
		}
		return res;
	}
}
