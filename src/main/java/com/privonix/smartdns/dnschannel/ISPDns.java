/*
 * Falls back to the system resolver when a request keeps failing. Failures are counted per request
 * id, and the count reaching 2 triggers a lookup through InetAddress. The lookup stores the
 * addresses in the current cache, records timing and result stats, and wakes threads waiting on
 * the request's waiter object. It runs either on the caller's thread or on the shared thread pool.
 * onDelayTimer drops counters older than 30 s.
 */
package com.privonix.smartdns.dnschannel;

import android.util.Log;

import com.privonix.smartdns.SDnsCommon;
import com.privonix.smartdns.SmartDnsStats;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

public class ISPDns {
    /**
     * Maps request id to its failure record; every access synchronizes on the map.
     */
    public HashMap<Integer, YYResErr> mRid2YYResErr = new HashMap<Integer, ISPDns.YYResErr>();
    private DnsQueryMgr mQueryMgr = null;

    public static class YYResErr {
        public long mTimeMs;
        public int cnt = 0;

        public YYResErr() {
            mTimeMs = System.currentTimeMillis();
        }

        public boolean checkSwitchISPDns() {
            // Equality means the switch fires once per rid: a third failure makes cnt 3 and
            // triggers nothing until the entry expires and is recreated.
            if (cnt == 2) {
                return true;
            }
            return false;
        }

        public boolean isExpired(long now) {
            // An entry expires once more than 30000 ms have passed since it was created.
            if ((now - mTimeMs) > 30 * 1000) {
                return true;
            }
            return false;
        }
    }

    public ISPDns(DnsQueryMgr mgr) {
        mQueryMgr = mgr;
    }

    /**
     * Returns true only when at least one address resolves. res and cost are set on both paths;
     * msg holds the count returned by InsertIPs or "exception", and stays unset for an empty
     * result.
     */
    private boolean getHostByName(String host, SmartDnsStats.DnsReqDetaiStats stats) {
        boolean success = false;
        long beginTime = System.currentTimeMillis();
        try {
            InetAddress[] addrArray = InetAddress.getAllByName(host);
            if (addrArray.length > 0) {
                ArrayList<String> ipList = new ArrayList<String>();
                for (InetAddress addr : addrArray) {
                    ipList.add(addr.getHostAddress());
                }
                stats.res = "res_success";
                int cnt = mQueryMgr.mSmart.getCacheMgr().currentCache().InsertIPs(host, ipList, false,
                                "ISP_UNKOWN");
                stats.msg = "" + cnt;
                success = true;
                stats.cost = System.currentTimeMillis() - beginTime;
                return true;
            }
        } catch (UnknownHostException e) {
            Log.i(SDnsCommon.TAG, "InetAddress.getByName exception, name=" + host);
            e.printStackTrace();
            stats.msg = "exception";
        }

        stats.res = "res_fail";
        stats.cost = System.currentTimeMillis() - beginTime;
        return success;
    }

    void queryByName(final String host, final int rid, final Integer waiter) {
        SmartDnsStats.DnsReqDetaiStats stats = new SmartDnsStats.DnsReqDetaiStats();
        stats.reqType = "ispdns";

        // The waiter is notified only on success, and setRequestInfo is skipped when the lookup
        // took 0 ms; detail stats are recorded either way.
        if (getHostByName(host, stats)) {
            if (stats.cost != 0) {
                mQueryMgr.mSmart.getStats().setRequestInfo(rid, "ispdns", stats.cost, "ispdns", 3);
            }
            synchronized (waiter) {
                Log.i(SDnsCommon.TAG,
                                "ISPDnsRequest.run notify , time=" + System.currentTimeMillis());
                waiter.notifyAll();
            }
        }

        mQueryMgr.mSmart.getStats().setRequestDetai(rid, stats);
    }


    /**
     * With delay 0 the lookup goes to the shared thread pool. If the pool rejects it, the
     * rejection is logged with the pool's state and the lookup is dropped.
     */
    void scheudleQueryByName(final String host, final int rid, final Integer waiter, long delay) {
        if (delay == 0) {
            try {
                mQueryMgr.mSmart.getThreadPool().addTask(new Runnable() {

                    @Override
                    public void run() {
                        Log.i("smartdns", "ISPDns scheudleQueryByName, delay ==0");
                        queryByName(host, rid, waiter);
                    }
                });
            } catch (RejectedExecutionException e) {
                e.printStackTrace();
                Log.i(SDnsCommon.TAG,
                        "scheudleQueryByName, thread pool reject, " +
                        mQueryMgr.mSmart.getThreadPool().dump());
            }
        }
    }

    /**
     * Each call adds one failure for rid; the second call triggers the lookup. shedule chooses the
     * thread pool over a blocking lookup on the caller's thread.
     */
    void checkSwitchISPDns(String host, int rid, Integer waiter, boolean shedule) {
        boolean bSwitch = false;
        synchronized (mRid2YYResErr) {
            YYResErr res = mRid2YYResErr.get(rid);
            if (res == null) {
                res = new YYResErr();
                mRid2YYResErr.put(rid, res);
            }
            res.cnt = res.cnt + 1;
            bSwitch = res.checkSwitchISPDns();
        }

        Log.i("smartdns", "ISPDns checkSwitchISPDns, begin");
        if (bSwitch) {
            if (shedule) {
                Log.i("smartdns", "ISPDns checkSwitchISPDns, schdeuleQueryByName");
                scheudleQueryByName(host, rid, waiter, 0);
            } else {
                Log.i("smartdns", "ISPDns checkSwitchISPDns, queryByName");
                queryByName(host, rid, waiter);
            }
        }
    }

    /**
     * Removes expired entries in the map's iteration order and stops at the first entry still
     * under 30 s old. A HashMap keyed by rid is not ordered by age, so expired entries after that
     * one wait for a later call.
     */
    public void onDelayTimer() {
        long now = System.currentTimeMillis();
        synchronized (mRid2YYResErr) {
            Iterator<Map.Entry<Integer, YYResErr>> eit = mRid2YYResErr.entrySet().iterator();
            while (eit.hasNext()) {
                Map.Entry<Integer, YYResErr> e = eit.next();
                if (e.getValue().isExpired(now)) {
                    Log.i("smartdns",
                            "ISPDns clear the rid2ResError, rid=" + e.getKey());
                    eit.remove();
                } else {
                    break;
                }
            }
        }
    }

}
