/*
 * Keeps a registry of HTTP DNS servers grouped by ISP and hands out server lists for lookups.
 * Servers enter through InsertHttpDnsSrv, either from the built-in defaults or from callers. Each
 * server's HttpSrvInfo collects RTTs through setRtt, and setRtt re-sorts that ISP's list by score
 * from time to time. The query methods return either score-ordered picks or random picks from
 * those lists. store writes every server's scores to a cache. restore loads them into a side map,
 * and each server takes its saved scores from there the next time it is inserted. mSrvLocks guards
 * the maps, and each per-ISP HttpSrvInfo list is also locked on itself while it is sorted or read.
 */
package com.privonix.smartdns.httpsrv;

import android.util.Log;

import com.privonix.smartdns.SDnsCommon;
import com.privonix.smartdns.SmartDnsImpl;
import com.privonix.smartdns.util.CommonUtil;
import com.privonix.smartdns.util.Marshallable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class HttpSrvMgr{
	public SmartDnsImpl                        mSmartDnsImpl = null;
	
	/**
	 * Monitor that guards mHttpSrvInfos, mIsp2SrvInfos and mIsp2Server.
	 */
	public Object                              mSrvLocks;
	/**
	 * Server address to its score holder; an address already present here is skipped on insert, so
	 * each address belongs to one ISP only.
	 */
	public HashMap<String, HttpSrvInfo>	       mHttpSrvInfos = new HashMap<String, HttpSrvInfo> ();
	/**
	 * Per-ISP HttpSrvInfo lists, kept in score order by sorting; getByScore and getByScoreAndIsp
	 * read this order.
	 */
	public HashMap<String, ArrayList<HttpSrvInfo>> mIsp2SrvInfos ;
	/**
	 * Per-ISP address lists, shuffled on insert; the random selectors read these.
	 */
	public HashMap<String, ArrayList<String>>  mIsp2Server = new HashMap<String, ArrayList<String>> ();
	public HttpSrvSelectPolicy                 mSelectPolicy ;
	public ConcurrentHashMap<String, byte[]>   mRestoreHttp2SrvInfo; //网络切换时，保存暂时没有使用到的的信息
	/**
	 * Per-ISP count of RTT samples, used by setRtt to decide when to re-sort.
	 */
	public ConcurrentHashMap<String, AtomicLong> mIsp2RttUpdates;
	private AtomicBoolean                      mDefaultEnable;
	
	public static String[] s_CtlHttpDnsArray = {"203.0.113.1", "203.0.113.2", "203.0.113.3"};
	public static String[] s_CncHttpDnsArray = {"203.0.113.4", "203.0.113.5"};
	public static String[] s_EduHttpDnsArray = {"203.0.113.6"};
	public static String[] s_CMcHttpDnsArray = {"203.0.113.7", "203.0.113.8"};
	static {
		// The setting smartdns.httpdns.server (a system property) puts one address in place of the
		// built-in servers, e.g. 127.0.0.1 for a run on this machine.
		String server = System.getProperty("smartdns.httpdns.server");
		if (server != null) {
			for (String[] servers : new String[][] {s_CtlHttpDnsArray, s_CncHttpDnsArray, s_EduHttpDnsArray, s_CMcHttpDnsArray}) {
				Arrays.fill(servers, server);
			}
		}
	}
	/**
	 * getAndSet makes the insert run only on a false-to-true change and the removal only on
	 * true-to-false, so repeated calls with the same value do nothing.
	 */
	public void setDefaultHttpSrv(boolean enable)
	{
		// When the system property is set, every array holds the same address, so only the first
		// insert (ISP_YiDong) registers it. The later ISPs still get empty lists and an update
		// counter.
		if (enable && !mDefaultEnable.getAndSet(true)) {
			ArrayList<String> srvList = new ArrayList<String>();
			srvList.addAll(Arrays.asList(s_CMcHttpDnsArray));
			InsertHttpDnsSrv(srvList, "ISP_YiDong");
			
			srvList.clear();
			srvList.addAll(Arrays.asList(s_CtlHttpDnsArray));
			InsertHttpDnsSrv(srvList, "ISP_DianXin");
			
			srvList.clear();
			srvList.addAll(Arrays.asList(s_CncHttpDnsArray));
			InsertHttpDnsSrv(srvList, "ISP_LianTong");
			
			srvList.clear();
			srvList.addAll(Arrays.asList(s_EduHttpDnsArray));
			InsertHttpDnsSrv(srvList, "ISP_JiaoYuWang");
			
		} else if(!enable && mDefaultEnable.getAndSet(false)) {
			ArrayList<String> srvList = new ArrayList<String>();
			// The removal list is written out index by index and must match the array lengths:
			// two, three, two and one entries.
			srvList.add(s_CMcHttpDnsArray[0]);
			srvList.add(s_CMcHttpDnsArray[1]);
			srvList.add(s_CtlHttpDnsArray[0]);
			srvList.add(s_CtlHttpDnsArray[1]);
			srvList.add(s_CtlHttpDnsArray[2]);
			srvList.add(s_CncHttpDnsArray[0]);
			srvList.add(s_CncHttpDnsArray[1]);
			srvList.add(s_EduHttpDnsArray[0]);
			removeHttpDnsSrv(srvList);
			
		}		
	}
	
	
	public HttpSrvMgr(SmartDnsImpl dnsImpl)
	{
		 mSmartDnsImpl = dnsImpl;
		
		 mDefaultEnable = new AtomicBoolean(false);
		 
		 mIsp2SrvInfos = new HashMap<String, ArrayList<HttpSrvInfo>> ();
		 mSelectPolicy = new HttpSrvSelectPolicy(this);
		 mRestoreHttp2SrvInfo = new ConcurrentHashMap<String, byte[]>();
		 mIsp2RttUpdates = new ConcurrentHashMap<String, AtomicLong > ();
		 mSrvLocks = new Object();

		 
		 // Defaults are inserted here, before any restore() call can fill mRestoreHttp2SrvInfo, so
		 // cached scores for default servers apply only when those servers are inserted again.
		 setDefaultHttpSrv(true);
	}
	
	public void setRtt(SDnsCommon.NetworkHPInfo hpInfo, String srv, long rtt)
	{
		HttpSrvInfo srvInfo;
		synchronized(mSrvLocks) {
			srvInfo = mHttpSrvInfos.get(srv);
		}
		
		if (srvInfo != null) {
			srvInfo.addRtt(hpInfo, new SDnsCommon.Rtt(rtt));
			
			AtomicLong updates = mIsp2RttUpdates.get(srvInfo.mIsp);
				if (updates != null) {
				// getAndAdd returns the count before this sample, so the first sample sees 0.
				long cnt = updates.getAndAdd(1);
				// 用rtt更新score后，不一定立刻排序
				if (cnt < 10 || cnt % 5 == 0) {
					ArrayList<HttpSrvInfo> srvInfoList ;
					synchronized(mSrvLocks) {
						srvInfoList = mIsp2SrvInfos.get(srvInfo.mIsp);
					}
					
					if (srvInfoList != null) {
						synchronized(srvInfoList) {
							Collections.sort(srvInfoList, new SortByScore(this));
						}
					}
				}
			}
		}
	}
	
	public void dealloc()
	{
		store();
	}
	
	/**
	 * Orders servers by ascending score on the network currently in use; a server with no data for
	 * that network counts as 1000.
	 */
	public static class SortByScore implements Comparator {
		  private HttpSrvMgr  mSrvMgr;
		  public SortByScore(HttpSrvMgr srvMgr) {
			  mSrvMgr = srvMgr;
		  }

	      public int compare(Object o1, Object o2) {
	    	HttpSrvInfo s1 = (HttpSrvInfo) o1;
	    	HttpSrvInfo s2 = (HttpSrvInfo) o2;
	    	SDnsCommon.NetworkHPInfo hopInfo = mSrvMgr.mSmartDnsImpl.curentNetworkInfo();
	        // The long difference is cast to int; for example, scores 1200 and 1000 give 200, so
	        // the second server sorts first.
	        return (int)(s1.getScore(hopInfo) - s2.getScore(hopInfo));
	      }
	    }
	
	/**
	 * Returns the ISP's address list and creates and registers an empty one if absent; callers
	 * must hold mSrvLocks.
	 */
	private ArrayList<String> getSrvList(String isp, boolean bcreate) {
		ArrayList<String> srvList = mIsp2Server.get(isp);
		if (srvList == null) {
			srvList = new ArrayList<String>();
			mIsp2Server.put(isp, srvList);
		}
		
		return srvList;
	}
	
	private ArrayList<HttpSrvInfo> getSrvInfoList(String isp, boolean bcreate) {
		ArrayList<HttpSrvInfo> srvList = mIsp2SrvInfos.get(isp);
		if (srvList == null) {
			srvList = new ArrayList<HttpSrvInfo>();
			mIsp2SrvInfos.put(isp, srvList);
		}
		
		return srvList;
	}

	
	public void InsertHttpDnsSrv(ArrayList<String> dnsSrv, String isp)
	{
		if(dnsSrv.size() == 0) {
			return;
		}
		
		synchronized(mSrvLocks) {
			ArrayList<String> srvList = getSrvList(isp, true);
			ArrayList<HttpSrvInfo> srvInfoList = getSrvInfoList(isp, true);
			
			synchronized(srvInfoList) {
				HttpSrvInfo svcInfo = null;
				for(String dns : dnsSrv)
				{
					// Addresses already registered under any ISP are left unchanged and not
					// re-added.
					if(!mHttpSrvInfos.containsKey(dns)) {
						svcInfo = new HttpSrvInfo(isp, dns);
						mHttpSrvInfos.put(dns, svcInfo);
						
						srvInfoList.add(svcInfo);
						srvList.add(dns);
						
						// Scores loaded by restore() are applied only here, when an address is
						// added.
						byte[] storeInfo = mRestoreHttp2SrvInfo.get(dns);
						if (storeInfo != null) {
							svcInfo.restore(storeInfo);
						}
					}
				}
			}
			
			//srvList不排序；排序时，直接找srvInfoList就行
			Collections.shuffle(srvList);
			
			// Once created, the counter is kept; re-inserting an ISP does not reset it.
			if (!mIsp2RttUpdates.containsKey(isp)) {
				mIsp2RttUpdates.put(isp, new AtomicLong(0));
			}
		}
	}
	
	public void dumpScore(String isp)
	{
		ArrayList<HttpSrvInfo> srvInfoList ;
		synchronized(mSrvLocks) {
			srvInfoList = mIsp2SrvInfos.get(isp);
		}
		
		if (srvInfoList != null) {
			synchronized(srvInfoList) {
				// Sorting here also changes the order that later score-based queries see.
				Collections.sort(srvInfoList, new SortByScore(this));
				
				String out = null;
				SDnsCommon.NetworkHPInfo hpInfo = mSmartDnsImpl.curentNetworkInfo();
				for(HttpSrvInfo info : srvInfoList) {
					out = "dumpScore: httpdns="+ info.mServerAddr +", score="+
							info.getScore(hpInfo) + " networkInfo=" + hpInfo.toString();
					Log.i("smartdns", out);
				}
			}
		}
	}
	
	public void removeHttpDnsSrv(ArrayList<String> dnsSrv)
	{
		if(dnsSrv.size() == 0) {
			return;
		}
		
		synchronized(mHttpSrvInfos) {
			for(String dns : dnsSrv)
			{
				HttpSrvInfo info = mHttpSrvInfos.get(dns);
				if (info == null) {
					continue;
				}
				ArrayList<String> srvList = getSrvList(info.mIsp, false);
				if(srvList != null) {
					srvList.remove(dns);
					// When an ISP's last address goes, its address list and RTT counter are
					// dropped together.
					if(srvList.size() == 0) {
						mIsp2Server.remove(info.mIsp);
						mIsp2RttUpdates.remove(info.mIsp);
					}
				}
				
				ArrayList<HttpSrvInfo> srvInfoList = getSrvInfoList(info.mIsp, false);
				synchronized(srvInfoList) {
					if(srvInfoList != null) {
						srvInfoList.remove(info);
						if(srvInfoList.size() == 0) {
							mIsp2SrvInfos.remove(info.mIsp);
						}
					}
				}
				
				mHttpSrvInfos.remove(dns);
			}
		}
	}
	
	/**
	 * Returns the first scoreCnt servers in the current score order, then fills up to max with a
	 * random choice from the rest. For example, with 3 servers, max 2 and scoreCnt 1, you get the
	 * top server plus one of the other two. Null comes back for invalid counts, "ISP_UNKNWON" or
	 * an ISP with no list.
	 */
	public ArrayList<String> getByScoreAndIsp(int max, int scoreCnt, String isp)
	{
		if (scoreCnt > max 
				|| max <= 0
				|| isp.equals("ISP_UNKNWON")) {
			return null;
		}
		
		ArrayList<String> ret = null;
		ArrayList<HttpSrvInfo> srvInfoList ;
		synchronized(mSrvLocks) {
			srvInfoList = mIsp2SrvInfos.get(isp);
		}
		
		if (srvInfoList != null) {
			synchronized(srvInfoList) {
				ret = new ArrayList<String> ();
				
				ArrayList<String>  tmp = new ArrayList<String> ();
				// With scoreCnt 0 every server is copied into tmp for random selection.
				if (scoreCnt >= 0) {
					Iterator<HttpSrvInfo> iter = srvInfoList.iterator();
					for (int i = 0; iter.hasNext() ; i++) {
						if (i < scoreCnt) {
							ret.add(iter.next().mServerAddr);
						} else {
							tmp.add(iter.next().mServerAddr);
						}
					}
				}
				
				// remain is capped at the number of leftover servers, so ret can be shorter than
				// max.
				int remain = max - scoreCnt;
				if (remain > tmp.size()) {
					remain = tmp.size();
				}
				
				if (remain > 0) {
					Collections.shuffle(tmp);
					
					Iterator<String> iter = tmp.iterator();
					for (int i = 0; iter.hasNext() ; i++) {
						if (i < remain) {
							ret.add(iter.next());
						} else {
							break;
						}
					}
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Copies the first max addresses in whatever order the last sort left; no sort happens here.
	 */
	public synchronized ArrayList<String> getByScore(int max, String isp)
	{
		ArrayList<String> ret = null;
		if (max <= 0) {
			return ret;
		}
		
		ArrayList<HttpSrvInfo> srvInfoList ;
		synchronized(mSrvLocks) {
			srvInfoList = mIsp2SrvInfos.get(isp);
		}
		
		if (srvInfoList != null) {
			synchronized(srvInfoList) {
				ret = new ArrayList<String> ();
				
				int i = 0;
				for(HttpSrvInfo info : srvInfoList) {
					i++;
					if(i > max) {
						break;
					}
					ret.add(new String(info.mServerAddr));
				}
			}
		}
		
		return ret;
	}
	
	public void store()
	{
		synchronized(mSrvLocks) {
		try {
			Marshallable m = new Marshallable(true);
		
			// Layout is a count, then for each server its address bytes and its storeInfo bytes.
			m.pushInt(mHttpSrvInfos.size());
			Iterator <Map.Entry<String, HttpSrvInfo>> iter = mHttpSrvInfos.entrySet().iterator();  
			while (iter.hasNext()) {  
			    Map.Entry<String, HttpSrvInfo> entry = iter.next();
			    m.pushBytes(entry.getKey().getBytes());
			    // A server with no scores stores null bytes; restore skips an entry when either
			    // key or data is null.
			    m.pushBytes(entry.getValue().storeInfo());
			}
		    
		    // The whole blob is replaced under the "smartdns_httpsrv" cache key on each call.
		    CommonUtil.cacheData("smartdns_httpsrv", m.marshall(), mSmartDnsImpl.getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		return;
	}
	
	synchronized  public void   clearRestoreData() 
	{
		mRestoreHttp2SrvInfo.clear();
	}
	
	/**
	 * Only fills mRestoreHttp2SrvInfo; no live HttpSrvInfo is changed until its address is
	 * inserted.
	 */
	synchronized  public void  restore()
	{			
		
	    byte[] binData = CommonUtil.getDataFromCache("smartdns_httpsrv", mSmartDnsImpl.getContext());
		if(binData != null) {
			try {
				Marshallable m = new Marshallable(false);
				m.unmarshall(binData);
				int size = m.popInt();
				byte[] httpsrv;
				byte[] httpCacheData;
				for (int i = 0; i < size ; i++) {
					httpsrv = m.popBytes();
					httpCacheData = m.popBytes();
					
					if (httpsrv == null || httpCacheData == null) {
						continue;
					}
					
					// The address is decoded with the default charset, matching the getBytes()
					// used in store.
					mRestoreHttp2SrvInfo.put(new String(httpsrv), httpCacheData);
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return;
	}
	/**
	 * Returns a shuffled copy of the ISP's addresses cut to max, or null when max is not positive
	 * or the ISP is unknown.
	 */
	public synchronized ArrayList<String> getByIsp(String isp, int max)
	{
		ArrayList<String> ret = null;
		if(max <= 0) return ret;
		ArrayList<String> srvList ;
		synchronized(mSrvLocks) {
			srvList = mIsp2Server.get(isp);
		}
		
		if(srvList != null) {
			synchronized(srvList) {
				ret = new ArrayList<String>(srvList);
			}
			
			Collections.shuffle(ret);
			if(ret.size() > max) {
				try{
					ret = new ArrayList<String>(ret.subList(0, max));
				}catch(Exception ex){
					Log.i("smartdns", "getByIsp exception, message: "+ex.toString());
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Takes up to everyIspMax random addresses from each ISP other than the given one, then
	 * shuffles the combined list.
	 */
	public ArrayList<String> getExcluIsp(String isp, int everyIspMax) {
		ArrayList<String> ret = null;
		if (everyIspMax <= 0) {
			return ret;
		}
		
		ret = new ArrayList<String> ();
		synchronized(mSrvLocks) {
			Iterator <Map.Entry<String, ArrayList<String>>> Iter = mIsp2Server.entrySet().iterator(); 
			while (Iter.hasNext()) {
				Map.Entry<String, ArrayList<String>> entry = Iter.next();
				if (!entry.getKey().equals(isp)) {
					List<String> tmp = new ArrayList<String>(entry.getValue());
					Collections.shuffle(tmp);
					if (tmp.size() > everyIspMax) {
						tmp = tmp.subList(0, everyIspMax);
					}
					
					ret.addAll(tmp);
				}
			}
		}
		
		// An empty result is reported as null rather than an empty list.
		if (ret.size() == 0) {
			ret = null;
		} else {
			Collections.shuffle(ret);
		}
		
		return ret;
	}
	
	/**
	 * Same as getExcluIsp but every ISP contributes; null when nothing is found.
	 */
	public ArrayList<String> getAllIsp(int everyIspMax) {
		ArrayList<String> ret = null;
		if (everyIspMax <= 0) {
			return ret;
		}
		
		ret = new ArrayList<String> ();
		synchronized(mSrvLocks) {
			Iterator <Map.Entry<String, ArrayList<String>>> Iter = mIsp2Server.entrySet().iterator(); 
			while (Iter.hasNext()) {
				Map.Entry<String, ArrayList<String>> entry = Iter.next();
				List<String> tmp = new ArrayList<String>(entry.getValue());
				Collections.shuffle(tmp);
				if (tmp.size() > everyIspMax) {
					tmp = tmp.subList(0, everyIspMax);
				}
				
				ret.addAll(tmp);
			}
		}
		
		if (ret.size() == 0) {
			ret = null;
		} else {
			Collections.shuffle(ret);
		}
		
		return ret;
	}
}
