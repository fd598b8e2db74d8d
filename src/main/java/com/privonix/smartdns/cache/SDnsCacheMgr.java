/*
 * Keeps one DnsIPCache per network descriptor and creates the cache for the current network the
 * first time it is asked for. Clearing applies to the caches of every network. Static settings
 * hold a global cache expiry time, 180000 ms by default, and per-host overrides, which DnsIPCache
 * reads through getCacheExpireTimeMs.
 */
package com.privonix.smartdns.cache;

import com.privonix.smartdns.SDnsCommon;
import com.privonix.smartdns.SmartDnsImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class SDnsCacheMgr {
	public static AtomicLong s_MaxDnsCacheExpireTimeMs = new AtomicLong(180000L);
	/**
	 * Per-host expiry overrides, guarded by the class lock that both static synchronized methods
	 * below take.
	 */
	public static HashMap<String,Long> s_hostLocalCacheExpireTimeMs = new HashMap<String,Long>();
	public HashMap<SDnsCommon.NetworkHPInfo, DnsIPCache> mNetwork2Cached;
	public SmartDnsImpl m_smartdns;
	
	public SDnsCacheMgr(SmartDnsImpl smartdns){
			mNetwork2Cached = new HashMap<SDnsCommon.NetworkHPInfo, DnsIPCache>();
			m_smartdns = smartdns;
	}
	
	/**
	 * The network descriptor is read before taking the lock; creation happens under the lock, so
	 * two callers on the same network receive the same cache.
	 */
	public DnsIPCache currentCache(){
		DnsIPCache cache = null;
		SDnsCommon.NetworkHPInfo curentNetworkInfo = m_smartdns.curentNetworkInfo();
		synchronized (SDnsCacheMgr.this) {
			cache = mNetwork2Cached.get(curentNetworkInfo);
			if(cache == null){
				cache = new DnsIPCache(curentNetworkInfo);
				mNetwork2Cached.put(curentNetworkInfo, cache);
			}
		}
		
		return cache;
	}
	
	public ArrayList<DnsIPInfo> getIPInfo(String host){
		DnsIPCache cache = currentCache();
		return cache != null ? cache.getIPInfo(host) : null;
	}
	
	/**
	 * Removes the host from every network's cache, not only the current one.
	 */
	public synchronized void clearCache(String host){
		Iterator<Map.Entry<SDnsCommon.NetworkHPInfo, DnsIPCache>> iter = mNetwork2Cached.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<SDnsCommon.NetworkHPInfo, DnsIPCache> entry = iter.next();
			DnsIPCache dnsIPCache = entry.getValue();
			dnsIPCache.clearCache(host);
		}
	}
	
	public synchronized void clearAllCache(){
		Iterator<Map.Entry<SDnsCommon.NetworkHPInfo, DnsIPCache>> iter = mNetwork2Cached.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<SDnsCommon.NetworkHPInfo, DnsIPCache> entry = iter.next();
			DnsIPCache dnsIPCache = entry.getValue();
			dnsIPCache.clearAllCache();
		}
	}
	
	public static void setDnsCacheExpireTimeMs(long expireTimeMs){
		s_MaxDnsCacheExpireTimeMs.set(expireTimeMs);
	}
	
	/**
	 * Only the first override for a host is stored; later calls for the same host are ignored.
	 */
	public static synchronized void setDnsCacheExpireTimeMs(String host,long expireTimeMs){
		Long timeMs = s_hostLocalCacheExpireTimeMs.get(host);
		if(timeMs == null)
			s_hostLocalCacheExpireTimeMs.put(host, new Long(expireTimeMs));
	}
	
	/**
	 * A host override takes precedence over the global value.
	 */
	public static synchronized long getCacheExpireTimeMs(String host){
		long ret = s_MaxDnsCacheExpireTimeMs.get();
		Long timeMs = s_hostLocalCacheExpireTimeMs.get(host);
		return timeMs != null ? timeMs:ret;
	}
}
