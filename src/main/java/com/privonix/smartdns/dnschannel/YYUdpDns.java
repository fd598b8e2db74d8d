/*
 * Sends DNS name queries over UDP, using one shared link per server address, and matches each
 * reply to its pending request by a random sequence id. queryByName registers a YYUdpRequest under
 * a fresh id in a concurrent map and sends it through UdpLinkMgr, which creates a NetMgr link per
 * server when first needed and caches it. Replies arrive through UdpLink.onData and are copied to
 * a string. They are parsed on the task thread pool, then routed to the request whose id and
 * server address both match. Outside timers must call onResendTimer to resend unanswered requests
 * and onDelayTimer to record stats for finished ones and remove them.
 */
package com.privonix.smartdns.dnschannel;

import android.util.Log;

import com.privonix.smartdns.SDnsCommon;
import com.privonix.smartdns.SmartDnsImpl;
import com.privonix.smartdns.SmartDnsStats;
import com.privonix.smartdns.SmartDnsThread;
import com.privonix.smartdns.nio.INetLinkHandler;
import com.privonix.smartdns.nio.NetMgr;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 底层udp请求响应，同一个服务器地址的所有udp请求公用一个连接
 */
public class YYUdpDns {
    /**
     * Holds both pending and finished requests keyed by sequence id; entries are removed only in
     * onDelayTimer, and only once they are finished.
     */
    private ConcurrentHashMap<Long, YYUdpRequest> mUdpRequestHashMap = new ConcurrentHashMap<Long, YYUdpRequest>();
    private AtomicLong mUdpRequestIndex = new AtomicLong(0);
    /**
     * Source of sequence ids; queryByName shows the range drawn from it.
     */
    private final SecureRandom mSeqIdRandom = new SecureRandom();
    private DnsQueryMgr mQueryMgr = null;
    private UdpLinkMgr mLinkMgr = null;
    public YYUdpDns(DnsQueryMgr readDnsMgr)
    {
        this.mQueryMgr = readDnsMgr;
        // The link manager keeps a back reference to this object so incoming data reaches this
        // object's onData.
        mLinkMgr = new UdpLinkMgr(this);
    }
    public void preInitUdpLink(ArrayList<String> srvAddrs)
    {
        // Creates a link for each address now, so the first query to that server does not pay for
        // setup. A failure is only logged inside getUdpLink and leaves no map entry, so a later
        // send tries to create the link again.
        for (String srv : srvAddrs) {
            mLinkMgr.getUdpLink(srv, true);
        }
    }
    public void stop()
    {

    }

    public static class UdpLinkMgr {
        /**
         * Remote port that connectDirect uses for every server link.
         */
        public static final short kUdpPort = 15189;

        public UdpLinkMgr(YYUdpDns mgrUdp) {
            mUdpMgr = mgrUdp;
        }

        private ConcurrentHashMap<String, UdpLink> mSrv2NetUdpLinkIds = new ConcurrentHashMap<String, UdpLink>();
        public YYUdpDns mUdpMgr = null;

        /**
         * Returns the byte count handed to NetMgr, or -1 when there is no usable link or the link
         * is flagged in error. In the error case the broken link is dropped from the cache, so the
         * next send creates a new one. The error flag is checked after sending, so a disconnect
         * reported during the send also counts as a failure.
         */
        public int sendData(byte[] buf, String srvAddr) {
            int bRet = -1;
            UdpLink udpLink = getUdpLink(srvAddr, true);
            // NetMgr.create signals failure with a link id of -1, so that id is treated like a
            // missing link.
            if (udpLink != null && udpLink.getLinkId() != -1) {
                NetMgr.getInstance().sendDirect(udpLink.getLinkId(), buf);
                if (udpLink.isError()) {
                    checkUdpLinkError(srvAddr);
                    Log.i("smartdns", "sendData failed! socket channel error, srvAddr=" + srvAddr);
                } else {
                    bRet = buf.length;
                }
            } else {
                Log.i("smartdns", "sendData failed! cann't find the udp link");
            }
            return bRet;
        }

        public int onData(ByteBuffer buffer, String srvAddr) {
            return mUdpMgr.onData(buffer, srvAddr);
        }

        /**
         * Closes every cached link and removes its timer, holding the same manager lock that link
         * creation and error removal use.
         */
        public void close() {
            synchronized (this) {
                Iterator iter = mSrv2NetUdpLinkIds.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    UdpLink udpLink = (UdpLink) entry.getValue();
                    int linkId = udpLink.getLinkId();
                    NetMgr.getInstance().close(linkId);
                    NetMgr.getInstance().removeTimer(linkId);
                }
            }
        }
        /**
         * Drops the cached link for this address only if it is flagged in error, and closes it
         * when NetMgr is available; a healthy link is left untouched.
         */
        public void checkUdpLinkError(String srvAddr) {
            UdpLink udpLink = mSrv2NetUdpLinkIds.get(srvAddr);
            if (udpLink != null && udpLink.isError()) {
                synchronized (this) {
                    mSrv2NetUdpLinkIds.remove(srvAddr);
                    if (NetMgr.getInstance().isAvaible()) {
                        NetMgr.getInstance().close(udpLink.getLinkId());
                    }
                }
            }
        }

        /**
         * Returns the cached link, or creates one when asked. NetMgr.create registers the new
         * UdpLink as handler, connectDirect binds it to srvAddr and the port, and only a link
         * still free of error is cached with its id. Returns null when NetMgr is unavailable,
         * creation fails or the connect reports an error. With bCreatedIfNoExist false, a missing
         * link also gives null.
         */
        public UdpLink getUdpLink(String srvAddr, boolean bCreatedIfNoExist) {
            if (!NetMgr.getInstance().isAvaible()) {
                Log.i("smartdns", "getUdpLinkId, NetMgr.instance is not avaible");
                return null;
            }
            UdpLink udpLink = mSrv2NetUdpLinkIds.get(srvAddr);
            if (udpLink == null && bCreatedIfNoExist) {
                synchronized (this) {
                    udpLink = new UdpLink(this, srvAddr);
                    int linkId = NetMgr.getInstance().create(false, udpLink);
                    if (linkId == -1) {
                        Log.i("smartdns", "YYUdpDns fail to create udp link");
                        udpLink = null;
                    } else {
                        Log.i("smartdns", "YYUDPRequest, query, link created");
                        NetMgr.getInstance().connectDirect(linkId, srvAddr, kUdpPort);
                        // Only onDisconnected sets mError, so this check catches a disconnect
                        // reported while connecting, and such a link is not cached.
                        if (udpLink.mError.get()) {
                            Log.i("smartdns", "YYUDPRequest, query, link connectDirect error!");
                            udpLink = null;
                        } else {
                            Log.i("smartdns", "YYUDPRequest, query, link connectDirect!");
                            udpLink.setLinkId(linkId);
                            mSrv2NetUdpLinkIds.put(srvAddr, udpLink);
                        }
                    }
                }
            }
            return udpLink;
        }

        /**
         * NetMgr callback handler for one server link. It forwards non-empty payloads tagged with
         * its server address and records a disconnect as an error flag that the manager checks
         * before reusing the link.
         */
        public static class UdpLink implements INetLinkHandler {
            /**
             * Assigned only after a successful connect and stays zero until then.
             */
            public int mLinkId = 0;
            public String mAddrSrv = null;
            public UdpLinkMgr mLinkMgr = null;
            /**
             * Set by onDisconnected and never cleared, so a failed link is replaced rather than
             * reused.
             */
            public AtomicBoolean mError = new AtomicBoolean(false);

            public UdpLink(UdpLinkMgr linkMgr, String addrSrv) {
                this.mLinkMgr = linkMgr;
                this.mAddrSrv = addrSrv;
            }

            public int getLinkId() {
                return mLinkId;
            }

            public void setLinkId(int linkId) {
                this.mLinkId = linkId;
            }

            public boolean isError() {
                return mError.get();
            }

            @Override
            public void onData(ByteBuffer buffer) {
                // Empty reads are ignored, so the parser never receives an empty reply.
                if (buffer.remaining() > 0) {
                    mLinkMgr.onData(buffer, mAddrSrv);
                }
            }
            @Override
            public void onTimer(int magic) {
            }

            @Override
            public void onDisconnected() {
                mError.set(true);
            }

            @Override
            public void onConnected(int nResult) {
            }

            @Override
            public INetLinkHandler onAccept() {
                return null;
            }
        }
    }

    /**
     * One query for one host to one server. Every resend reuses the same sequence id, so a reply
     * to any attempt matches this request.
     */
    public static class YYUdpRequest {
        public String mHost = null;
        public int mRid = 0;
        public String mSrvAddr = null;
        /**
         * Monitor that a waiting caller blocks on. It is notified here only after a successful
         * insert; on failure it is passed to the ISP DNS switch check.
         */
        public Integer mWaiter = null;
        private YYUdpDns mUdpMgr = null;
        SmartDnsStats.DnsReqDetaiStats mstats = null;
        /**
         * Delays in ms before each resend, measured from the previous send. With five entries, a
         * request is sent at most six times before it is marked finished.
         */
        private static final int[] retryIntervals = {80, 160, 1000, 3000, 5000};
        private int mRetryCnt = 0;
        private long mBeginMs = 0;
        private long mUdpRequestId = 0;
        private long mLastSendTime = 0;
        /**
         * Set by a reply or by running out of retries; the resend timer skips finished requests
         * and the delay timer reaps them.
         */
        AtomicBoolean mFinished = new AtomicBoolean(false);

        public YYUdpRequest(YYUdpDns mgr, String host, int rid, long udpSeqId, String srvAddr, Integer waiter) {
            this.mHost = host;
            this.mRid = rid;
            this.mSrvAddr = srvAddr;
            this.mWaiter = waiter;
            this.mUdpMgr = mgr;
            mstats = new SmartDnsStats.DnsReqDetaiStats();
            mUdpRequestId = udpSeqId;
        }

        public boolean finished() {
            return mFinished.get();
        }

        public void doQuery() {
            // Updated before sending, even when the send fails, so the resend timer spaces
            // attempts from this call.
            mLastSendTime = System.currentTimeMillis();
            Log.i("smartdns", "YYUDPRequest, doQuery, begin srvAddr=" + mSrvAddr + " rid=" + mRid);
            ArrayList<String> dnsArray = new ArrayList<String>();
            dnsArray.add(mHost);
            YYDnsProto.UDPRequest dnsReq = new YYDnsProto.UDPRequest(mUdpRequestId,
                    dnsArray);
            byte[] buf = dnsReq.Serialize();
            if (buf != null) {
                mUdpMgr.mLinkMgr.sendData(buf, mSrvAddr);
            }
            Log.i("smartdns", "YYUDPRequest, doQuery, end SrvAddr=" + mSrvAddr + " rid=" + mRid);
        }

        /**
         * Marks the request finished first, so resends stop even on failure. A parse failure, a
         * nonzero status or a negative insert count all end in res_fail and a call to the ISP DNS
         * switch check. Only a successful cache insert stores the ISP and WAN IP, records rtt and
         * wakes the waiter.
         */
        public void onResponse(YYDnsProto.YYDnsResponse dnsResult, long mlinkTime, boolean bParseSuccess) {
            boolean bInsertFlag = false;
            mFinished.set(true);
            if (!bParseSuccess) {
                mstats.msg = "EParse";
            } else if (dnsResult.mStatus != 0) {
                mstats.msg = "EResFail-" + dnsResult.mStatus;
            }  else {
                int nIpCnt = mUdpMgr.getSmartContext().getCacheMgr().currentCache().insertYYResult(dnsResult);
                if (nIpCnt < 0) {
                    mstats.msg = "EIPS";
                } else {
                    bInsertFlag = true;
                    mstats.res = "res_sucess";
                    mUdpMgr.getSmartContext().setIsp(dnsResult.muser_isp);
                    mUdpMgr.getSmartContext().getCacheMgr().currentCache().setUserWanIP(dnsResult.muser_ip);
                    // mlinkTime is the receive time captured in onData before parsing, so this
                    // cost leaves out thread pool queueing; for example, sent at 1000 ms and
                    // received at 1045 ms gives 45.
                    mstats.cost = (mlinkTime - mBeginMs);
                    if (mstats.cost != 0) {
                        mUdpMgr.getSmartContext().getStats().setRequestInfo(mRid, mSrvAddr, mstats.cost, "yyudp", 2);
                    }
                    synchronized (mWaiter) {
                        Log.i(SDnsCommon.TAG,"YYUdpRequest.run notify " + ", time=" + System.currentTimeMillis() + ",SrvAddr=" + mSrvAddr);
                        mWaiter.notifyAll();
                    }
                    mUdpMgr.mQueryMgr.addUdpResCnt(mSrvAddr, 1);
                    mUdpMgr.getSmartContext().getHttpSrvMgr().setRtt(mUdpMgr.getSmartContext().curentNetworkInfo(), mSrvAddr, mstats.cost);
                }
            }
            if (!bInsertFlag) {
                mstats.res = "res_fail";
                mUdpMgr.mQueryMgr.mISPDnsMgr.checkSwitchISPDns(mHost, mRid, mWaiter, true);
            }
            // Overwrites cost with the full time elapsed so far, so the detail stats include parse
            // and cache time, while the rtt and request info above used the receive-time value.
            mstats.cost = (System.currentTimeMillis() - mBeginMs);
        }

        /**
         * Entry point for a new request. mBeginMs is the base for both cost values, and stats
         * start as unres_timeout, so a request that never gets a reply is reported that way by
         * onDelayTimer.
         */
        public void query() {
            Log.i("smartdns", "YYUDPRequest, query begin rid=" + mRid + " seqid=" + mUdpRequestId);
            mBeginMs = System.currentTimeMillis();
            mstats.reqType = "yyudp";
            mstats.srv = mSrvAddr;
            mstats.res = "unres_timeout";
            mUdpMgr.getSmartContext().getStats().insertRequestInfo(mRid);
            doQuery();
        }

        /**
         * Example: with mRetryCnt at 2, a resend needs more than 1000 ms since the last send. Once
         * mRetryCnt reaches 5, the next tick only marks the request finished and sends nothing.
         */
        public void onReSendTimer(long curTime) {
            if (mRetryCnt >= retryIntervals.length) {
                mFinished.set(true);
                return;
            }
            long triggerTime = (retryIntervals[mRetryCnt]);
            if (curTime - mLastSendTime > triggerTime) {
                mRetryCnt++;
                Log.i("smartdns", "YYUDPRequest.resend request, rid=" + mRid + " mRetryCnt=" + mRetryCnt + " seqid=" + mUdpRequestId);
                doQuery();
            }
        }
    }

    /*
    数据分发，
     */
    public int onData(ByteBuffer buffer, String srvAddr) {
        // The receive time is taken before the copy and the hand-off, so queueing delay does not
        // inflate cost.
        final long rcvTimeMs = System.currentTimeMillis();
        byte[] tmp = new byte[buffer.remaining()];
        buffer.get(tmp);
        // The payload is decoded with the platform default charset and parsed as text.
        final String proto = new String(tmp);
        final String fromAddr = srvAddr;
        Log.i("smartdns", "YYUdpDns.onData: " + proto + " host:" + srvAddr);
        // 启动线程池，解析数据并且返回
        // parse data, then dispatch request
        try {
            // Parsing and request handling run off the network thread. If the pool rejects the
            // task, the reply is dropped and -1 is returned.
            this.getTaskThreadPool().addTask(new Runnable() {
                @Override
                public void run() {
                    boolean bSuccess = true;
                    YYDnsProto.YYDnsResponse dnsResponse = new YYDnsProto.YYDnsResponse();
                    if (!dnsResponse.parse(proto)) {
                        bSuccess = false;
                    }
                    // Replies with seq id -1 are dropped without a lookup. Other parse failures
                    // still reach onResponse, with bSuccess false.
                    if (dnsResponse.mSeqId == -1)
                        return;
                    YYUdpRequest request = getUdpRequest(dnsResponse.mSeqId);
                    // A match also requires the reply to come from the server the request was sent
                    // to, so a reply with a known id from another server is not accepted.
                    if (request != null && fromAddr != null && fromAddr.equals(request.mSrvAddr)) {
                        request.onResponse(dnsResponse, rcvTimeMs, bSuccess);
                    } else {
                        Log.i("smartdns", "YYUdpDns onData, damn can't find request, seqid="
                                + dnsResponse.mSeqId);
                        dumpUdpRequest();
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
            Log.i(SDnsCommon.TAG, "YYUdpDns thread reject task, " + getTaskThreadPool().dump());
            return -1;
        }
        return 0;
    }

    void queryByName(String host, int rid, String srvAddr, Integer waiter) {
        Log.i("smartdns", "YYUdpDns queryByName");
        long udpSeqId;
        YYUdpRequest udpRequest;
        do {
            // nextInt gives 0 to MAX_VALUE-1, so ids run from 1 to Integer.MAX_VALUE and are never
            // 0 or -1. putIfAbsent retries on a collision with a stored entry, so each stored
            // request has a unique id.
            udpSeqId = mSeqIdRandom.nextInt(Integer.MAX_VALUE) + 1L;
            udpRequest = new YYUdpRequest(this, host, rid, udpSeqId, srvAddr, waiter);
        } while (mUdpRequestHashMap.putIfAbsent(udpSeqId, udpRequest) != null);
        udpRequest.query();
    }

    public YYUdpRequest getUdpRequest(long udpSeqId) {
        return mUdpRequestHashMap.get(udpSeqId);
    }

    private void dumpUdpRequest() {
        Log.i("smartdns", "dumpUdpRequest, begin");
        // Locks the map object itself, which the timer sweeps also lock, so a dump does not
        // interleave with a sweep.
        synchronized (mUdpRequestHashMap) {
            Iterator iter = mUdpRequestHashMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Long reqId = (Long) entry.getKey();
                Log.i("smartdns", "dumpUdpRequest, seqid=" + reqId);
            }
        }
        Log.i("smartdns", "dumpUdpRequest, end");
    }

    /* 重传检测 */
    public void onResendTimer() {
        // One timestamp is shared by every request checked in this sweep.
        long curTime = System.currentTimeMillis();
        synchronized (mUdpRequestHashMap) {
            Iterator iter = mUdpRequestHashMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                YYUdpRequest request = (YYUdpRequest) entry.getValue();
                if (!request.finished()) {
                    request.onReSendTimer(curTime);
                }
            }
        }
    }

    /**
     * Publishes the detail stats of each finished request and then removes it, so each request is
     * reported once. Unfinished requests stay in the map for later resend sweeps.
     */
    public void onDelayTimer() {
        synchronized (mUdpRequestHashMap) {
            Iterator iter = mUdpRequestHashMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                YYUdpRequest request = (YYUdpRequest) entry.getValue();
                if (request.finished()) {
                    getSmartContext().getStats().setRequestDetai(request.mRid, request.mstats);
                    mUdpRequestHashMap.remove(entry.getKey());
                }
            }
        }
    }

    /**
     * Both helpers reach the shared SmartDnsImpl through the query manager passed to the
     * constructor.
     */
    SmartDnsImpl getSmartContext()
    {
        return mQueryMgr.mSmart;
    }

    SmartDnsThread getTaskThreadPool()
    {
        return mQueryMgr.mSmart.getThreadPool();
    }
}
