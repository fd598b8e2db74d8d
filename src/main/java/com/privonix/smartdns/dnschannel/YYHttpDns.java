/*
 * Runs DNS lookups against an HTTP query server on the shared thread pool and feeds the results
 * into the cache. queryByName wraps the host in a YYHttpDnsRequest and queues it. On a pool
 * thread, queryByHttpDns fetches the reply, parses it with YYDnsProto and inserts it into the
 * current cache, recording ISP, WAN IP, RTT and per-request stats. It then either wakes the
 * threads waiting on the caller's mWaiter object or asks the ISP DNS manager to consider
 * switching.
 */
package com.privonix.smartdns.dnschannel;

import android.util.Log;

import com.privonix.smartdns.SDnsCommon;
import com.privonix.smartdns.SmartDnsImpl;
import com.privonix.smartdns.SmartDnsStats;
import com.privonix.smartdns.util.HttpUtil;

import java.util.concurrent.RejectedExecutionException;

public class YYHttpDns {
	public YYHttpDns(DnsQueryMgr mgr) {
		mQueryMgr = mgr;
	}
	
	/**
	 * Returns true once the task is queued, not when the lookup finishes; false means the pool
	 * rejected it and no request runs.
	 */
	public boolean queryByName(String host, int rid, final String srvAddr, final Integer w) {
		final YYHttpDnsRequest request = new YYHttpDnsRequest(host, srvAddr, rid, w, this);
		boolean bSuccess = false;
		try {
			mQueryMgr.mSmart.getThreadPool().addTask(new Runnable() {
				@Override
				public void run() {
					request.queryByHttpDns();
				}
			});
			bSuccess = true;
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			Log.i(SDnsCommon.TAG, "onSendTimer, thread pool reject, poolSize="+mQueryMgr.mSmart.getThreadPool().getPoolSize()
					+" activeCount="+mQueryMgr.mSmart.getThreadPool().getActiveCount()+" ts="+System.currentTimeMillis());
		}
		return bSuccess;
	}
	
	/**
	 * Supplies the SmartDnsImpl, its thread pool and the ISP DNS manager used for fallback; the
	 * constructor sets it, and every lookup depends on it.
	 */
	public DnsQueryMgr mQueryMgr = null;
	
	public static class YYHttpDnsRequest
	{
		SmartDnsStats.DnsReqDetaiStats m_stats = null;
	    private int mrid;
	    private String mHost;
	    private String mSrvAddr;
	    /**
	     * Monitor shared with whoever waits for this lookup; only a successful lookup calls
	     * notifyAll on it, while failures hand it to checkSwitchISPDns instead.
	     */
	    private Integer mWaiter;
	    private YYHttpDns mHttpDnsMgr;
	    public YYHttpDnsRequest(String host, String srvAddr, int rid, Integer w, YYHttpDns httpDns) {
	    	mHost = host;
	    	m_stats = new SmartDnsStats.DnsReqDetaiStats();
	        setRid(rid);
	        mSrvAddr = srvAddr;
	        mWaiter = w;
	        mHttpDnsMgr = httpDns;
	    }
	    
	    /**
	     * Timeouts record unres_timeout and skip the RTT update; the stats detail and
	     * SmartDnsCdn.clear run on every path.
	     */
	    public void queryByHttpDns()
	    {
			long beginTime = System.currentTimeMillis();
			SmartDnsImpl smartImpl = mHttpDnsMgr.getSmartDnsImpl();
			m_stats.reqType = "yyhttp";
			m_stats.srv = mSrvAddr;
			boolean bSuccess = false;
			Log.i(SDnsCommon.TAG, "queryByHttpDns.run begin, time="+System.currentTimeMillis()+" tid="+Thread.currentThread().getId()+" rid ="+getRid()+" httpDns="+mSrvAddr);
			smartImpl.getStats().insertRequestInfo(mrid);
			
			String httpAddr = "http://"+mSrvAddr+":15189/dns_query";
			String res = HttpUtil.getHttpURLConnectionResult(httpAddr, "?dns="+mHost, null);
			
			if (res == null) {
				m_stats.res = "unres_timeout";
				m_stats.msg = "0";
				mHttpDnsMgr.mQueryMgr.mISPDnsMgr.checkSwitchISPDns(mHost, mrid, mWaiter, false);
			} else {
				Log.i(SDnsCommon.TAG, "HttpDnsRequest res: " + res + " host=" + mHost + " httpdns=" + mSrvAddr + " rid="+getRid());
				long httpRtt = System.currentTimeMillis() - beginTime;
				YYDnsProto.YYDnsResponse dnsResponse = new YYDnsProto.YYDnsResponse();
				do {
					if (dnsResponse.parse(res) == false) {
						m_stats.msg = "EParse";
						break;
					}

					if (dnsResponse.mStatus != 0) {
						m_stats.msg = "EParse"+dnsResponse.mStatus;
						break;
					}

					int count = mHttpDnsMgr.getSmartDnsImpl().getCacheMgr().currentCache()
							.insertYYResult(dnsResponse);
					// Only a negative count is an error; a count of 0 still counts as success and
					// wakes the waiters.
					if (count < 0) {
						m_stats.msg = "EIPS";
						break;
					}

					m_stats.msg = count + "";
					bSuccess = true;
				} while (false);

				if (bSuccess) {

					// 记录用户ISP
					mHttpDnsMgr.getSmartDnsImpl().setIsp(dnsResponse.muser_isp);
					mHttpDnsMgr.getSmartDnsImpl().getCacheMgr().currentCache().setUserWanIP(dnsResponse.muser_ip);
					m_stats.res = "res_sucess";

					// 更新统计量
					if (httpRtt != -1) {
						smartImpl.getStats().setRequestInfo(mrid, mSrvAddr, httpRtt, "yyhttp", 1);
					}

					synchronized (mWaiter) {
						Log.i(SDnsCommon.TAG, "queryByHttpDns.run notify , time=" + System.currentTimeMillis());
						mWaiter.notifyAll();
					}
				} else {
					// 请求失败，尝试ISP切换
					m_stats.res = "res_fail";
					mHttpDnsMgr.mQueryMgr.mISPDnsMgr.checkSwitchISPDns(mHost, mrid, mWaiter, false);
				}
				
				m_stats.cost = httpRtt;
				SmartDnsImpl startDns = mHttpDnsMgr.mQueryMgr.mSmart;
				// Half the measured round trip is stored, e.g. a 240 ms fetch records 120 ms for
				// this server on the current network.
				startDns.getHttpSrvMgr().setRtt(startDns.curentNetworkInfo(), mSrvAddr, httpRtt / 2);
			}

			smartImpl.getStats().setRequestDetai(getRid(), m_stats);
			SmartDnsCdn.clear();
	    }

		public int getRid() {
			return mrid;
		}

		public void setRid(int mrid) {
			this.mrid = mrid;
		}
	}

	SmartDnsImpl getSmartDnsImpl()
	{
		return mQueryMgr.mSmart;
	}
}
