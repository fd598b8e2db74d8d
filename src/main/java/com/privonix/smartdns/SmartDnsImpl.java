/*
 * Runs one shared DNS resolver that builds and wires together the stats, query, network-state,
 * HTTP-server and cache managers, and answers blocking host lookups. getByName returns IP literals
 * as-is, serves cached answers, or sends requests to HTTP DNS servers through mDnsQryMgr. It then
 * waits on a per-host monitor from mHostWaiters for up to the fixed timeout and reads the cache
 * again. setContext must be called once to register for network changes and restore the server
 * list. A timer drives periodic work in the query manager and stats, and Release tears everything
 * down once, after which mRelease makes the public entry points do nothing or fail.
 */
package com.privonix.smartdns;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.privonix.smartdns.SDnsCommon.NetworkHPInfo;
import com.privonix.smartdns.cache.DnsIPInfo;
import com.privonix.smartdns.cache.SDnsCacheMgr;
import com.privonix.smartdns.dnschannel.DnsQueryMgr;
import com.privonix.smartdns.dnschannel.SmartDnsCdn;
import com.privonix.smartdns.httpsrv.HttpSrvMgr;
import com.privonix.smartdns.net.DevNetHelper;
import com.privonix.smartdns.net.SDnsNetStateReceiver;
import com.privonix.smartdns.nio.NetMgr;
import com.privonix.smartdns.util.BitFlagHelper;
import com.privonix.smartdns.util.CommonUtil;
import com.privonix.smartdns.util.IPUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class SmartDnsImpl {
	private SDnsNetStateReceiver	mNetRecver = null;
	private HttpSrvMgr 				mHttpSrvMgr = null;
	private DnsQueryMgr 			mDnsQryMgr;
	private SDnsCacheMgr			mCacheMgr = null;
	private SmartDnsThread			mThreadPool;
	private SmartDnsStats			mStats;
	private Timer					mDelayWorkTimer = null;
	private TimerTask						m10SecTimerTask = null;
	/**
	 * Built lazily by Instance and cleared by Release, so the next Instance call creates a fresh
	 * object with its own threads and timer.
	 */
	private static SmartDnsImpl 	s_pInstance = null;
	private static Object 			mLock = new Object();
	
	/**
	 * Host to the Integer used as that host's monitor; putIfAbsent stores the first caller's rid,
	 * so concurrent lookups of one host share one lock object and the same object is handed to the
	 * query manager.
	 */
	ConcurrentMap<String, Integer>	mHostWaiters;
	/**
	 * Set once in dealloc; mutators become no-ops and getByName fails with -1 once it is true.
	 */
	private AtomicBoolean			mRelease;
	/**
	 * Request ids start at 1; each lookup that is not an IP literal takes the next one.
	 */
	private AtomicInteger 			mIndex;
    private AtomicReference<Context> mContext = new AtomicReference<Context>(null);
    /**
     * Country-level ISP from IPUtil.toCountryIsp, used to pick servers when the network type is 1
     * or 2 or the SIM ISP is unknown.
     */
    private AtomicReference<String> mIsp;
    private AtomicReference<String> mProvinceIsp;
	private AtomicReference<NetworkHPInfo> mCurentNetworkInfo = new AtomicReference<SDnsCommon.NetworkHPInfo>();

	private SmartDnsImpl() {
		Log.i("smartdns", "SmartDnsImpl created, version:2.0.13");
		mCurentNetworkInfo.set(new NetworkHPInfo());
		NetMgr.getInstance();
		mDelayWorkTimer = new Timer();
    	mHostWaiters = new ConcurrentHashMap<String, Integer>();
    	setThreadPool(new SmartDnsThread(5, 140));
    	mRelease = new AtomicBoolean(false);
    	mIndex = new AtomicInteger(1);
    	mIsp = new AtomicReference<String>("ISP_UNKNWON");
    	mProvinceIsp= new AtomicReference<String>("ISP_UNKNWON");

    	// Registration and construction happen in this order, and the pool task is queued only
    	// after mHttpSrvMgr and mCacheMgr are set, so it can use them.
    	SmartDnsCdn.setSmartDns(this);
		setStats(new SmartDnsStats(this));
		getStats().start();
		mDnsQryMgr = new DnsQueryMgr(this);
		mDnsQryMgr.start();
		mNetRecver = new SDnsNetStateReceiver(this);
		setHttpSrvMgr(new HttpSrvMgr(this));
		setCacheMgr(new SDnsCacheMgr(this));
		mThreadPool.addTask(new Runnable() {
			
			@Override
			public void run() {
				mDnsQryMgr.initYYHttpSrv(mHttpSrvMgr.getAllIsp(3));
				
			}
		});
		
		m10SecTimerTask = new TimerTask() {
			@Override
			public void run() {
				mDnsQryMgr.onDelayWorkTimer();
				mStats.onDelayWorkTimer();
			}
		};
		
		// First run after 5 s, then every 10 s, on the Timer's own background thread.
		mDelayWorkTimer.schedule(m10SecTimerTask, 5*1000, 10*1000);
	}

	/**
	 * The class lock and mLock are both held while creating, and Release takes the same class
	 * lock, so creation and release cannot interleave.
	 */
	public static synchronized SmartDnsImpl Instance() {
		
		if (s_pInstance == null) {
			synchronized (mLock) {
				if (s_pInstance == null) {
					s_pInstance = new SmartDnsImpl();
				}
			}
		}
		return s_pInstance;
	}

	/**
	 * The mRelease check makes a second call a no-op; the pool gets 50 ms to stop before the
	 * receiver is unregistered with the stored context.
	 */
	private void dealloc() {
		if (mRelease.get() == false) {
			mRelease.set(true);
			getThreadPool().stop(50L);
			
			mNetRecver.unregister(mContext.get());
			mHttpSrvMgr.dealloc();
			mDnsQryMgr.stop();
			NetMgr.release();
			mDelayWorkTimer.cancel();
		}
	}

	public static synchronized void Release() {
		if (s_pInstance != null) {
			Log.i("smartdns", "SmartDnsImpl release begin");
			s_pInstance.dealloc();
			s_pInstance = null;
			Log.i("smartdns", "SmartDnsImpl release end");
		}
	}

    /**
     * Only the first non-null context is taken; later calls are ignored, so the receiver is
     * registered and the server list restored once.
     */
    public void setContext(Context context) { 
    	if (mContext.get() == null && context != null ) {
    		synchronized (this) {
    			mContext.set(context);
    			mNetRecver.register(context);
    			mHttpSrvMgr.restore();
    			mCurentNetworkInfo.set(DevNetHelper.getNetworkInfo(context));
    		}
    	}
	}
    
    public Context getContext() {
    	return mContext.get();
    }
    
    public void setDefaultHttpDnsAddr(boolean bIpv6) {
		if (mRelease.get() == false) {
			getHttpSrvMgr().setDefaultHttpSrv(bIpv6);
		}
	}
    
    /**
     * A new NetworkHPInfo with the new ISP replaces the current one instead of mutating it, so
     * readers of the reference never see a half-updated object.
     */
    public void setIsp(String isp) {
    	mProvinceIsp.set(isp);
    	String countryIsp = IPUtil.toCountryIsp(isp);
    	mIsp.set(countryIsp);
    	NetworkHPInfo currentInfo = curentNetworkInfo();
    	if (!currentInfo.mIsp.equals(countryIsp)) {
    		NetworkHPInfo info = new NetworkHPInfo(currentInfo.mName, currentInfo.mNetType, currentInfo.mIsp);
        	info.mIsp = new String(countryIsp);
        	setCurentNetworkInfo(info);
    	}
    }

    public void addHttpDnsSrv(ArrayList<String> dnsSrv, String isp) {
		if (mRelease.get() == false) {
			getHttpSrvMgr().InsertHttpDnsSrv(dnsSrv, isp);
		}
	}
    
    public void removeHttpDnsSrv(ArrayList<String> dnsSrv) {
		if (mRelease.get() == false) {
			getHttpSrvMgr().removeHttpDnsSrv(dnsSrv);
		}
    }


	/**
	 * Clearing every cached answer makes lookups after a network switch go to the servers instead
	 * of the cache.
	 */
	public void onNetStateChanged() {
		NetworkHPInfo networkHPInfo = DevNetHelper.getNetworkInfo(mContext.get());
		mCurentNetworkInfo.set(networkHPInfo);
		mCacheMgr.clearAllCache();
	}
	
	/**
	 * Returns 0 after the wait, whether or not an answer arrived, -3 if the fallback send fails
	 * and -4 if interrupted. The sends happen while holding the waiter's monitor, and wait()
	 * releases it, so a notify on that object can only land once this thread is waiting.
	 */
	private int queryMobileIsp(final String host, String cliIsp, int rid, long fixedTimeoutMs) {
		mHostWaiters.putIfAbsent(host, rid);
		Integer waiter = mHostWaiters.get(host);
		synchronized (waiter) {
			mDnsQryMgr.scheduleGetApiTask(host, rid, waiter, fixedTimeoutMs);
			ArrayList<String> srvList = getHttpSrvMgr().mSelectPolicy.makeSrvListByIsp(cliIsp, 3);
			int cnt = mDnsQryMgr.sendRequest(srvList, host, rid, waiter, 3);
			// A count of zero or less from the client-ISP servers triggers a second send to
			// servers outside that ISP.
			if (cnt <= 0) {
				srvList = mHttpSrvMgr.mSelectPolicy.makeSrvListExcluIsp(cliIsp, 2);
				int ret = mDnsQryMgr.sendRequest(srvList, host, rid, waiter, 7);
				if (ret < 0) {
					return -3;
				}
			}
			try {
				waiter.wait(fixedTimeoutMs);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return -4;
			}
			
		}
		return 0;
	}
	
	/**
	 * Same waiting scheme as queryMobileIsp, but with the configured ISP: same-ISP servers are
	 * asked first. If none were sent to, the other-ISP list goes out now; if exactly one was,
	 * nothing more is sent; otherwise the other-ISP list is queued with ScheduleRequest.
	 */
	private int queryExclMobileIsp(String host, int rid, String isp, long fixedTimeoutMs) {
		Log.i("smartdns", "smartdnsimp.queryExclMobileIsp begin");
		ArrayList<String> srvList;
		mHostWaiters.putIfAbsent(host, rid);
		Integer waiter = mHostWaiters.get(host);
		synchronized (waiter) {
			Log.i("smartdns", "smartdnsimp.queryExclMobileIsp get waiter!!!");
			mDnsQryMgr.scheduleGetApiTask(host, rid, waiter, fixedTimeoutMs);
			Log.i("smartdns", "smartdnsimp.makeSrvListByIsp begin");
			ArrayList<String> sameIspSrvs = mHttpSrvMgr.mSelectPolicy.makeSrvListByIsp(isp, 3);
			Log.i("smartdns", "smartdnsimp.makeSrvListByIsp end");
			int cnt = mDnsQryMgr.sendRequest(sameIspSrvs, host, rid, waiter, 2);
			Log.i("smartdns", "smartdnsimp.makeSrvListExcluIsp begin");
			srvList = mHttpSrvMgr.mSelectPolicy.makeSrvListExcluIsp(isp, 3);
			Log.i("smartdns", "smartdnsimp.makeSrvListExcluIsp end");
			if (cnt <= 0) {
				int ret = mDnsQryMgr.sendRequest(srvList, host, rid, waiter, 7);
				// Only -1 from the fallback send is reported as -3; other negative counts still
				// lead to the wait.
				if (ret == -1) {
					return -3;
				}
			} else if (cnt == 1) {
			} else {
				mDnsQryMgr.ScheduleRequest(srvList, host, rid, waiter);
			}
			try {
				waiter.wait(fixedTimeoutMs);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return -4;
			}
			catch (Exception e) {
				e.printStackTrace();
				Log.i(SDnsCommon.TAG, "exception:" + e.toString());
				return -4;
			}
		}
		return 0;
	}	
	
	/**
	 * Error codes in res: -1 after release, -2 with no network, -5 when the wait ends with nothing
	 * cached, and -3 or -4 passed through from the query methods. When testFlag(flag, 1) holds,
	 * the host's cache entry is cleared and the cache is skipped.
	 */
	public SmartDns.DNS_RES getByName(final String host, long timeoutMs, int flag) {
		long beginTimeMs = System.currentTimeMillis();
		final long fixedTimeoutMs = CommonUtil.fixTimeout(timeoutMs);
		int rid = 0;
		long networkCost = 0;
		long fastSrvRtt = 0;
		SmartDns.DNS_RES res = CommonUtil.newDnsRes(false, null, "unknow", 0);
		if (mRelease.get()) {
			CommonUtil.setDnsRes(res, false, -1);
		} else if (IPUtil.isValidIP(host)) {
			CommonUtil.setDnsRes(res, true, 0);
			res.IPList = new ArrayList<String>();
			res.IPList.add(host);
			res.errMsg = "host_is_ip";
		} else {
			if (BitFlagHelper.testFlag(flag, 1)) {
				mCacheMgr.clearCache(host);
			}

			String fastSrv = null;
			rid = mIndex.getAndAdd(1);
			ArrayList<DnsIPInfo> ipInfos;
			if (!BitFlagHelper.testFlag(flag, 1) && null != (ipInfos = mCacheMgr.currentCache().getIPInfo(host)) ) {
				// The final argument is 1 here and 2 after a network lookup, so the result records
				// which path answered.
				CommonUtil.setDnsRes(res, true, 0, CommonUtil.toIPArray(ipInfos), 1);
				getStats().setRequestRes(rid, "res_success", "res_local_cache", 10, null, 0, 0);
				final String fHost = host;
				final int ffrid = rid;
				// Inserting the stats record runs on the pool, so cache hits return without
				// waiting for it.
				mThreadPool.addTask(new Runnable() {	
					@Override
					public void run() {
						getStats().insertRequest(ffrid, (int)fixedTimeoutMs, fHost,
								mCurentNetworkInfo.get().mNetType);
						Log.i(SDnsCommon.TAG, "getByName smartdnsImp insertRequest end");
					}
				});
			} else {
				getStats().insertRequest(rid, (int)fixedTimeoutMs, host, mCurentNetworkInfo.get().mNetType);
				Log.i(SDnsCommon.TAG, "getByName smartdnsImp insertRequest end");
				
				// 如果手机没有网络连接，接口立马返回失败
				int curentNetWorkType = DevNetHelper.getNetworkType(mContext.get());
				if (curentNetWorkType == 0) {
					CommonUtil.setDnsRes(res, false, -2);
					Log.i(SDnsCommon.TAG, "getByName end, host=" + host + " cost=" + (System.currentTimeMillis()-beginTimeMs) + " " + CommonUtil.toString(res));
					return res;
				}
				int qret = -1;
				final String isp = mIsp.get();
				// Network types 1 and 2 always use the configured ISP. Other types ask
				// DevNetHelper for the SIM ISP and fall back to the configured one when it is
				// unknown.
				if (curentNetWorkType == 1 || curentNetWorkType == 2) {
					qret = queryExclMobileIsp(host, rid, isp, fixedTimeoutMs);
				}
				else {
					Log.i(SDnsCommon.TAG, "getByName smartdnsImp getCliIsp begin");
					String cliIsp = DevNetHelper.getISP(mContext.get());
					Log.i(SDnsCommon.TAG, "getByName smartdnsImp getCliIsp end");
					if (cliIsp.equals("ISP_UNKNWON")) {
						qret = queryExclMobileIsp(host, rid, isp, fixedTimeoutMs);
					}
					else {
						qret = queryMobileIsp(host, cliIsp, rid, fixedTimeoutMs);
					}
				}

				Log.i("smartdns", "SmartdnsImpl getByName recv notify");
				// Answers are read from the cache, which responses are expected to fill; the query
				// return value only signals send or wait failures.
				ipInfos = mCacheMgr.currentCache().getIPInfo(host);
				Log.i("smartdns", "SmartdnsImpl getByName get ip from database again");

				if (ipInfos != null) {
					CommonUtil.setDnsRes(res, true, 0, CommonUtil.toIPArray(ipInfos), 2);
					String resPath = CommonUtil.getResPath(ipInfos);
					// Unless the answer came through the getApi path, requests still pending for
					// this host are cancelled.
					if (!resPath.equals("res_getApi")) {
						mDnsQryMgr.cancelRequest(host);
						Log.i("smartdns", "SmartdnsImpl getByName cancel request end");
					}
					SmartDnsStats.DnsReqInfo reqInfo = mStats.getRequestInfo(rid);
					if (null != reqInfo) {
						// errMsg is overwritten with the fastest server's name even on success.
						res.errMsg  = reqInfo.mFastestSrv;
						Log.i("smartdns", "SmartdnsImpl getByName http rtt end, networkCost=" + reqInfo.mNetworkCost);
						resPath = reqInfo.mResPath;
						fastSrv = reqInfo.mFastestSrv;
						fastSrvRtt = reqInfo.mFristResRtt;
						networkCost = reqInfo.mNetworkCost;
						CommonUtil.setDnsResProtoFlag(res, reqInfo.mProto);
					}
					long reqCost = System.currentTimeMillis() - beginTimeMs;
					getStats().setRequestRes(rid, "res_success", resPath, reqCost, fastSrv, fastSrvRtt, networkCost);
				} else if (qret  == 0) {
					CommonUtil.setDnsRes(res, false, -5);
					getStats().setRequestRes(rid, "unres_timeout", "res_http", 10, null, 0, 5000L);
				} else if (qret < 0){
					CommonUtil.setDnsRes(res, false, qret);
				}
			}
			
			long cost = System.currentTimeMillis() - beginTimeMs;
			// For example, cost 120 ms with networkCost 90 ms gives sdkcost 30 ms; networkCost
			// stays 0 when no stats record was found.
			long sdkcost = cost - networkCost;
			Log.i(SDnsCommon.TAG, "getByName end, host=" + host + " cost=" + cost + "sdkcost=" + sdkcost + "networkCost=" + networkCost + " " + CommonUtil.toString(res) + " fstResRtt=" + fastSrvRtt);
		}
		return res;
	}

	public SmartDnsStats getStats() {
		return mStats;
	}

	private void setStats(SmartDnsStats mStats) {
		this.mStats = mStats;
	}

	public SmartDnsThread getThreadPool() {
		return mThreadPool;
	}

	public void setThreadPool(SmartDnsThread mThreadPool) {
		this.mThreadPool = mThreadPool;
	}

	public NetworkHPInfo curentNetworkInfo() {
		return mCurentNetworkInfo.get();
	}

	public void setCurentNetworkInfo(NetworkHPInfo networkInfo) {
		mCurentNetworkInfo.set(networkInfo);
		Log.i("smartdns", "setCurentNetworkInfo, hpInfo="+networkInfo.toString());
	}

	public SDnsCacheMgr getCacheMgr() {
		return mCacheMgr;
	}

	public void setCacheMgr(SDnsCacheMgr mCacheMgr) {
		this.mCacheMgr = mCacheMgr;
	}

	public HttpSrvMgr getHttpSrvMgr() {
		return mHttpSrvMgr;
	}

	protected void setHttpSrvMgr(HttpSrvMgr mHttpSrvMgr) {
		this.mHttpSrvMgr = mHttpSrvMgr;
	}
	
	public  void SetHttpDnsAddr(ArrayList<String> dnsSrvArray, String isp) {
		this.addHttpDnsSrv(dnsSrvArray, isp);
	}

	public void setDnsCacheExpireTimeMs(long expireTimeMs) {
		SDnsCacheMgr.setDnsCacheExpireTimeMs(expireTimeMs);
	}
	
	public void setDnsCacheExpireTimeMs(String host, long expireTimeMs) {
		SDnsCacheMgr.setDnsCacheExpireTimeMs(host, expireTimeMs);
	}

	public void setUUid(String uuid) {
		if (uuid != null) {
			// The UUID is stored Base64-encoded from its default-charset bytes without line
			// breaks, so "ab" becomes "YWI="; a null UUID leaves the stored value unchanged.
			String cryptUUid = Base64.encodeToString(uuid.getBytes(), Base64.NO_WRAP);
			SDnsCommon.mUUid.set(cryptUUid);
		}
	}
	
	public String getClientWanIp() {
		// Read from whichever cache is current, so it may be null before any server response.
		return mCacheMgr.currentCache().getUserWanIP();
	}
	
	public Timer getDelayWorkTimer() {
		return mDelayWorkTimer;
	}
}
