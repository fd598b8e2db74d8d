/*
 * Holds one deferred query: host, server key, kind flag, waiter and request id, plus the creation
 * time from which DnsQueryMgr.onSendTimer measures mInterval.
 */
package com.privonix.smartdns.dnschannel;

public class DnsQueryTask {
    public long mInterval;
    public long mNow;
    int mFlag;
    Integer mWaiter;
    String mHost;
    String mHttpSrv;
    int mRid;

    public DnsQueryTask(long interval, String host, int flag, Integer waiter, String srv, int rid) {
        mInterval = interval;
        mHost = new String(host);
        mHttpSrv = new String(srv);
        mFlag = flag;
        mWaiter = waiter;
        mRid = rid;
        // setInterval changes the interval but never resets this start time.
        mNow = System.currentTimeMillis();
    }

    public void setInterval(long delay) {
        mInterval = delay;
    }
}
