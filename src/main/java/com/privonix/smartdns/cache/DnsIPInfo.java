/*
 * Describes one cached IP: its source flags, ISP, weight and freshness data. The flags decide both
 * the result path label and the sort order, and hasExpired applies the TTL rule that DnsIPCache
 * uses when reading.
 */
package com.privonix.smartdns.cache;

import com.privonix.smartdns.util.BitFlagHelper;

public class DnsIPInfo implements Comparable<DnsIPInfo> {
	/**
	 * Bit flags kept in flag; CDN_FLAG matches either CDN bit, and SRV_FLAG adds the HTTP bit to
	 * those.
	 */
	public static final int HTTP_FLAG = 0x01; 
	public static final int GETAPI_FLAG = 0x02;
	public static final int CDN_KUAIWANG_FLAG = 0x04; //0100
	public static final int CDN_WANGSU_FLAG = 0x08;   //1000
	public static final int CDN_FLAG = (CDN_KUAIWANG_FLAG | CDN_WANGSU_FLAG);//1100
	public static final int SRV_FLAG = (CDN_FLAG | HTTP_FLAG);  //1101
	public String ip;
	public int flag;
	public long flushTimeMs;
	public String mIsp;
	/**
	 * TTL in seconds; -1 means the entry has no TTL and expires by the per-host cache expiry
	 * instead.
	 */
	public long mTTL;
	public int weight;
	
	/**
	 * Copy constructor; the source's ip and mIsp must be non-null, because new String throws on
	 * null.
	 */
	public DnsIPInfo(DnsIPInfo _right){
		ip = new String(_right.ip);
		flag = _right.flag;
		flushTimeMs = _right.flushTimeMs;
		mIsp = new String(_right.mIsp);
		mTTL = _right.mTTL;
		weight = _right.weight;
	}
	
	public DnsIPInfo(String strIp, long ftime, boolean http, String isp){
		ip = new String(strIp);
		flushTimeMs = ftime;
		setHttpFlag(http);
		mIsp = new String(isp);
		mTTL = -1;
		weight = 0;
	}
	
	public DnsIPInfo(String strIp, long ftime){
		ip = new String(strIp);
		flushTimeMs = ftime;
		mIsp = "ISP_UNKNWON";
		flag = 0;
		mTTL = -1;
		weight = 0;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(this != obj){
			DnsIPInfo ipInfo = (DnsIPInfo)obj;
			return ip.equals(ipInfo.ip) && flag == ipInfo.flag && 
				flushTimeMs == ipInfo.flushTimeMs && mIsp.equals(ipInfo.mIsp) &&
				mTTL == ipInfo.mTTL && weight == ipInfo.weight;
		}
		
		return true;
	}
	
	/**
	 * Sums the hashes of ip, flag, mIsp and weight, all of which equals also compares, so equal
	 * objects hash alike.
	 */
	@Override
	public int hashCode() {
		int hashVal = ip == null? 10: ip.hashCode();
		hashVal += flag;
		hashVal += mIsp == null? 0: mIsp.hashCode();
		hashVal += weight;
		return hashVal;
	}
	
	public void setHttpFlag(boolean http){
		if(http)
			flag = BitFlagHelper.setFlag(flag, HTTP_FLAG);
		else
			flag = BitFlagHelper.unsetFlag(flag, HTTP_FLAG);
	}
	
	public boolean testHttpFlag(){return (flag&HTTP_FLAG)!=0;}
	public boolean testGetAPIFlag(){return (flag&GETAPI_FLAG)!=0;}
	public boolean testCdnFlag(){return (flag&CDN_FLAG)!=0;}
	
	/**
	 * When several flags are set, the first match in this order wins: kw CDN, ws CDN, HTTP, then
	 * getApi.
	 */
	public String getResPath(){
		String ret = "resp_unkown";
		if(BitFlagHelper.testFlag(flag, CDN_KUAIWANG_FLAG))
			ret = "res_cdn_kw";
		else if(BitFlagHelper.testFlag(flag, CDN_WANGSU_FLAG))
			ret = "res_cdn_ws";
		else if(BitFlagHelper.testFlag(flag ,HTTP_FLAG))
			ret = "res_http";
		else if(BitFlagHelper.testFlag(flag ,GETAPI_FLAG))
			ret = "res_getApi";
		
		return ret;
	}
	
	/**
	 * Example: flushed at 0 with mTTL 60, the entry is expired at 60001 ms; with mTTL -1 and a
	 * host expiry of 180000 ms, it expires only after 180000 ms.
	 */
	public boolean hasExpired(long now, long localHostExpired){
		return (mTTL == -1 && now-flushTimeMs > localHostExpired) ||  
			(mTTL!=-1 && now - flushTimeMs  > mTTL*1000);
	}

	/**
	 * Gives a rank: CDN 100, HTTP 150, getApi 190, none 200, so an ascending sort puts CDN entries
	 * first.
	 */
	private int ComparableValue(){
		int ret = 200;
		if(testCdnFlag()){
			ret -=100;
		}else if(testHttpFlag()){
			ret -=50;
		}else if(testGetAPIFlag()){
			ret -= 10;
		}
		
		return ret;
	}
	
	@Override
	public int compareTo(DnsIPInfo other) {
		return ComparableValue() - other.ComparableValue();
	}
}
