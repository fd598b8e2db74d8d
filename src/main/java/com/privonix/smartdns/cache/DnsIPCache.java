/*
 * Caches resolved IPs for one network, as a map from host to a map from IP to DnsIPInfo. The
 * insert methods merge results from different sources, refreshing entries that already exist and
 * creating missing ones, and count only valid IPs. getIPInfo prunes expired entries while reading
 * and hands out copies. Every public method that touches the host map is synchronized on the
 * cache, and the unsynchronized helper getIPInfoMap is called only from inside those methods.
 */
package com.privonix.smartdns.cache;

import android.util.Log;

import com.privonix.smartdns.SDnsCommon;
import com.privonix.smartdns.dnschannel.YYDnsProto;
import com.privonix.smartdns.util.IPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class DnsIPCache {
	public SDnsCommon.NetworkHPInfo mNetworkInfo;
	public HashMap<String, HashMap<String,DnsIPInfo>> mHost2IPInfos;
	/**
	 * WAN address of this device, kept in an atomic reference so it can be read without the cache
	 * lock.
	 */
	public AtomicReference<String> mMyWanIp;
	
	/**
	 * Copies the network descriptor instead of keeping the caller's object; a null descriptor
	 * leaves mNetworkInfo null.
	 */
	public DnsIPCache(SDnsCommon.NetworkHPInfo info){
		mNetworkInfo = null;
		mMyWanIp = new AtomicReference<String>(null);
		if(info != null){
			mNetworkInfo = new SDnsCommon.NetworkHPInfo(info.mName, info.mNetType, info.mIsp);
		}
		
		mHost2IPInfos = new HashMap<String, HashMap<String,DnsIPInfo>>();
	}
	
	/**
	 * An invalid address is ignored and the previous value is kept.
	 */
	public void setUserWanIP(String ip){
		if(IPUtil.isValidIP(ip))
			mMyWanIp.set(ip);
	}
	
	public String getUserWanIP(){
		return mMyWanIp.get();
	}
	
	public void onNetStateChanged(){
		Log.i(SDnsCommon.TAG, "smartDataBase  onNetStateChanged!!!");
	}
	
	public synchronized void clearCache(String host){
		if(host!=null)
		mHost2IPInfos.remove(host);
	}
	
	public synchronized void clearAllCache(){
		mHost2IPInfos.clear();
	}
	
	/**
	 * With createIfNoExist set, an empty per-host map is registered and returned, so callers can
	 * insert into it directly.
	 */
	private HashMap<String,DnsIPInfo> getIPInfoMap(String host, boolean createIfNoExist){
		HashMap<String,DnsIPInfo> ipInfoMap = mHost2IPInfos.get(host);
		if(createIfNoExist && ipInfoMap == null){// == null create one HashMap
			ipInfoMap = new HashMap<String,DnsIPInfo>();
			mHost2IPInfos.put(host, ipInfoMap);
		}
		
		return ipInfoMap;
	}
	
	/**
	 * Expiry uses each entry's own TTL or, when the TTL is -1, the host's configured expiry time.
	 * Expired entries are deleted, and a host left with no IPs is removed entirely. Returns
	 * copies, or null instead of an empty list.
	 */
	public synchronized ArrayList<DnsIPInfo> getIPInfo(String name){
		ArrayList<DnsIPInfo> ret = null;
		HashMap<String,DnsIPInfo> ipInfoMap = getIPInfoMap(name, false);
		if(ipInfoMap == null)
			return null;
		
		ret = new ArrayList<DnsIPInfo>();
		long now = System.currentTimeMillis();
		long localHostExpired = SDnsCacheMgr.getCacheExpireTimeMs(name); 
		
		Iterator<Map.Entry<String, DnsIPInfo>> iter = ipInfoMap.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<String, DnsIPInfo> entry = iter.next();
			DnsIPInfo ipInfo = entry.getValue();
			if(ipInfo.hasExpired(now, localHostExpired))
				iter.remove();
			else
				ret.add(new DnsIPInfo(ipInfo));
		}
		
		if(ipInfoMap.isEmpty())
			mHost2IPInfos.remove(name);
		
		if(ret!=null && ret.size() == 0)
			ret = null;
		
		return ret;
	}
	
	/**
	 * Walks host, then ISP, then data entries; each valid IP is refreshed or created with its HTTP
	 * flag set, and its TTL, weight and ISP are taken from the response. Returns the number of
	 * accepted IPs.
	 */
	public synchronized int insertYYResult(YYDnsProto.YYDnsResponse response){
		int ret = 0;
		Iterator<Map.Entry<String, YYDnsProto.YYDnsResult>> it = response.mDns2Results.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String,YYDnsProto.YYDnsResult> entry = it.next();
			String host = entry.getKey();
			YYDnsProto.YYDnsResult result = entry.getValue();
			HashMap<String, DnsIPInfo> ipInfoMap = getIPInfoMap(host, true);
			
			Iterator<Map.Entry<String, YYDnsProto.YYDnsIspDataEntry>> ispIt = result.mIsp2Datas.entrySet().iterator();
			while(ispIt.hasNext()){
				Map.Entry<String, YYDnsProto.YYDnsIspDataEntry> ispEntry = ispIt.next();
				String isp = ispEntry.getKey();
				YYDnsProto.YYDnsIspDataEntry ispDatas = ispEntry.getValue();
				
				Iterator<YYDnsProto.YYDnsDataEntry> ispDatasIt =  ispDatas.mdatas.iterator();
				while(ispDatasIt.hasNext()){
					YYDnsProto.YYDnsDataEntry dataInfo = ispDatasIt.next();
					if(IPUtil.isValidIP(dataInfo.mIp) ==false)
						continue;
					
					DnsIPInfo ipInfo = ipInfoMap.get(dataInfo.mIp);
					if(ipInfo != null){
						ipInfo.flushTimeMs = System.currentTimeMillis();
						ipInfo.mTTL = dataInfo.ttl;
						ipInfo.weight = dataInfo.weight;
						ipInfo.mIsp = isp;
						ipInfo.setHttpFlag(true);
					}else {
						ipInfo = new DnsIPInfo(dataInfo.mIp, System.currentTimeMillis(), true, isp);
						ipInfoMap.put(dataInfo.mIp, ipInfo);
						ipInfo.weight = dataInfo.weight;
						ipInfo.mTTL = dataInfo.ttl;
					}
					++ret;
				}
			}
		}
		return ret;
	}
	
	
	/**
	 * Existing entries get a new flush time and HTTP flag but keep their ISP, TTL and weight; new
	 * entries start with TTL -1, so they expire by the host expiry time. Returns the count of
	 * valid IPs.
	 */
	public synchronized int InsertIPs(String name, ArrayList<String> IPList, boolean bHttp, String isp){
		int ret = 0;
		
		HashMap<String, DnsIPInfo> ipInfoMap = getIPInfoMap(name, true);
		for(String ip : IPList){
			if(IPUtil.isValidIP(ip) == false)
				continue;
			
			DnsIPInfo ipInfo = ipInfoMap.get(ip);
			if(ipInfo != null){
				ipInfo.flushTimeMs = System.currentTimeMillis();
				ipInfo.setHttpFlag(bHttp);
			}else {
				ipInfo = new DnsIPInfo(ip, System.currentTimeMillis(), bHttp, isp);
				ipInfoMap.put(ip, ipInfo);
			}
			++ret;
		}
		return ret;
	}
	
	/**
	 * The ttls come in ms; mTTL holds them in seconds, as hasExpired multiplies it by 1000.
	 */
	public synchronized int InsertIPs(String name,HashMap<String,Integer> ip2TTLs, int flag){
		int ret = 0;
		HashMap<String, DnsIPInfo> ipInfoMap = getIPInfoMap(name, true);
		Iterator<Map.Entry<String, Integer>> itor = ip2TTLs.entrySet().iterator();
		while(itor.hasNext()){
			Map.Entry<String, Integer> entry = itor.next();
			String strIP = entry.getKey(); Integer  ttl = entry.getValue();
			if(IPUtil.isValidIP(strIP) == false) 
				continue;
			DnsIPInfo ipInfo = ipInfoMap.get(strIP);
			if(ipInfo != null){
				ipInfo.flushTimeMs = System.currentTimeMillis();
				ipInfo.flag = flag;
				// Integer division, for example 60000 ms becomes 60 s and 1500 ms becomes 1 s;
				// hasExpired scales it back to milliseconds.
				ipInfo.mTTL  = ttl / 1000;
			}else{
				ipInfo = new DnsIPInfo(strIP, System.currentTimeMillis());
				ipInfo.mTTL = ttl / 1000;
				ipInfo.flag = flag;
				ipInfoMap.put(strIP, ipInfo);
			}
			++ret;
		}
		return ret;
	}
	
	
	/**
	 * Returns 1 if the IP was stored or refreshed and 0 if it was rejected; unlike the list
	 * version, this one also overwrites the ISP of an existing entry.
	 */
	public synchronized int InsertIPs(String name, String ip, boolean bHttp, String isp, String area){
		
		if(IPUtil.isValidIP(ip) == false) 
			return 0;
		
		HashMap<String, DnsIPInfo> ipInfoMap =  getIPInfoMap(name, true);
		DnsIPInfo ipInfo = ipInfoMap.get(ip);
		if(ipInfo != null){
			ipInfo.flushTimeMs = System.currentTimeMillis();
			ipInfo.setHttpFlag(bHttp);
			ipInfo.mIsp = new String(isp);
		}else {
			ipInfo = new DnsIPInfo(ip, System.currentTimeMillis(), bHttp, isp);
			ipInfoMap.put(ip, ipInfo);
		}
		return 1;
	}
}
