/*
 * Sends DNS lookups for a host to several servers and keeps deferred follow-up queries until they
 * are due. Every server gets a UDP query at once. A server whose UDP answers have been counted at
 * least twice also gets an HTTP query 120 ms later; any other server gets an HTTP query
 * immediately. Deferred tasks live in a host-to-server map that every caller locks. A 30 ms timer
 * removes the tasks that are due and runs them outside the lock, either as HTTP queries or as
 * system-resolver lookups. start() begins the timer and stop() ends it along with the UDP manager.
 */
package com.privonix.smartdns.dnschannel;

import android.util.Log;

import com.privonix.smartdns.SDnsCommon;
import com.privonix.smartdns.SmartDnsImpl;
import com.privonix.smartdns.nio.NetMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class DnsQueryMgr {
    /**
     * These are bit flags tested with & in onSendTimer; HTTP is checked first, so a task carrying
     * both bits runs only the HTTP query.
     */
    final public static int REQ_FLAG_HTTP = 0x01;
    final public static int REQ_FLAG_API = 0x02;
    /**
     * This key sits in the same per-host map as server addresses and holds that host's single API
     * timeout task.
     */
    final public static String TMTASK_KEY = "timeoutTask";
    SmartDnsImpl mSmart;
    /**
     * Maps each host to its pending tasks, keyed by server address or TMTASK_KEY; all reads and
     * writes synchronize on this map.
     */
    HashMap<String, HashMap<String, DnsQueryTask>> mHost2TaskList;
    Timer mSendTimer;
    TimerTask m30MsTimerTask;
    /**
     * Counts UDP responses per server, guarded by locking the map itself; checkUdpChannel needs a
     * count of 2 or more.
     */
    public HashMap<String, Integer> mSrvUdpResMap = new HashMap<>();
    public YYUdpDns mUdpMgr = null;
    public YYHttpDns mHttpDnsMgr = null;
    public ISPDns mISPDnsMgr = null;
    /**
     * Set by stop() so that a timer tick already under way stops dispatching, since Timer.cancel
     * does not interrupt a running task.
     */
    private AtomicBoolean mStoped = new AtomicBoolean(false);

    public DnsQueryMgr(SmartDnsImpl smart) {
        mSmart = smart;
        mHost2TaskList = new HashMap<String, HashMap<String, DnsQueryTask>>();
        mSendTimer = new Timer();
        m30MsTimerTask = new TimerTask() {
            @Override
            public void run() {
                onSendTimer();
            }
        };
        mUdpMgr = new YYUdpDns(this);
        mHttpDnsMgr = new YYHttpDns(this);
        mISPDnsMgr = new ISPDns(this);
    }

    public void initYYHttpSrv(ArrayList<String> srvAddrs) {
        Log.i("smartdns", "initYYHttpSrv, srvAddrs.size=" + srvAddrs.size());
        mUdpMgr.preInitUdpLink(srvAddrs);
    }

    public void start() {
        // Fixed-delay schedule: the first tick comes after 100 ms, then 30 ms after each run ends.
        // A TimerTask can be scheduled only once and a cancelled Timer rejects new work, so a
        // second call, or a call after stop(), throws IllegalStateException.
        mSendTimer.schedule(m30MsTimerTask, 100, 30);
    }

    public void stop() {
        mStoped.set(true);
        mSendTimer.cancel();
        mUdpMgr.stop();
    }

    private boolean checkUdpChannel(String httpSrv) {
        boolean result = false;
        // With the network unavailable UDP is never trusted, so every server falls back to an
        // immediate HTTP query.
        if (NetMgr.getInstance().isAvaible()) {
            synchronized (mSrvUdpResMap) {
                Integer cnt = mSrvUdpResMap.get(httpSrv);
                if (cnt != null && cnt >= 2) {
                    result = true;
                } else {
                    result = false;
                }
            }
        } else {
            result = false;
        }

        return result;
    }

    public void onNetChanged() {
        synchronized (mSrvUdpResMap) {
            // Wiping the counts sends every server back to immediate HTTP until its UDP has
            // answered twice on the new network.
            mSrvUdpResMap.clear();
        }
    }

    /**
     * The first call stores cnt as given; later calls add to it. For example, two calls with ("a",
     * 1) leave 2, and checkUdpChannel("a") then returns true.
     */
    public void addUdpResCnt(String host, int cnt) {
        synchronized (mSrvUdpResMap) {
            Integer count = mSrvUdpResMap.get(host);
            if (count == null) {
                count = cnt;
            } else {
                count += cnt;
            }
            mSrvUdpResMap.put(host, count);
        }
    }

    /**
     * Returns how many servers were queried. The loop breaks only once i exceeds maxlimit, so up
     * to maxlimit+1 servers are used. Example: maxlimit 1 with three servers queries the first two
     * and returns 2. maxlimit 0 returns 0 at once.
     */
    public int sendRequest(ArrayList<String> httpSrvList, String host, int waitrid, Integer waiter,
                           int maxlimit) {
        if (httpSrvList == null || httpSrvList.size() == 0 || maxlimit == 0) {
            return 0;
        }

        int i = 0;
        for (String httpSrv : httpSrvList) {
            if (i > maxlimit) {
                break;
            }

            mUdpMgr.queryByName(host, waitrid, httpSrv, waiter);
            // When UDP has proven reliable, HTTP becomes a backup that fires 120 ms later, unless
            // cancelRequest removes the host first.
            if (checkUdpChannel(httpSrv)) {
                long delay = 120;
                scheduleTask(httpSrv, host, delay, waitrid, waiter);
            } else {
                mHttpDnsMgr.queryByName(host, waitrid, httpSrv, waiter);
            }

            ++i;
        }

        // This only happens when the loop breaks on its first pass, that is when maxlimit is
        // negative, for example -1 > ... gives 0 > -1.
        if (i == 0 && httpSrvList.size() != 0) {
            i = -1;
        }
        return i;
    }

    /**
     * An existing task for the same host and server is kept with its original waiter and rid, and
     * only its interval changes. The interval is still measured from the task's creation, not from
     * this call.
     */
    public void scheduleTask(String srv, String host, long delay, int waitrid, Integer waiter) {
        if (srv == null || host == null) {
            return;
        }
        synchronized (mHost2TaskList) {
            HashMap<String, DnsQueryTask> http2Tasks = mHost2TaskList.get(host);
            if (http2Tasks == null) {
                http2Tasks = new HashMap<String, DnsQueryTask>();
                mHost2TaskList.put(host, http2Tasks);
            }

            DnsQueryTask task = http2Tasks.get(srv);
            if (task == null) {
                task = new DnsQueryTask(delay, host, REQ_FLAG_HTTP, waiter, srv, waitrid);
                http2Tasks.put(srv, task);
            }
            task.setInterval(delay);
        }
    }

    /**
     * Adds deferred HTTP tasks only for servers that have none pending. The first three new tasks
     * wait 1000 ms and later ones 1500 ms; servers already pending do not advance i. Example: five
     * fresh servers get 1000, 1000, 1000, 1500 and 1500.
     */
    public void ScheduleRequest(ArrayList<String> httpSrvList, String host, int waitrid, Integer waiter) {
        if (httpSrvList == null || httpSrvList.size() == 0) {
            return;
        }
        if (host == null) {
            return;
        }
        synchronized (mHost2TaskList) {
            HashMap<String, DnsQueryTask> http2Task = mHost2TaskList.get(host);
            if (http2Task == null) {
                http2Task = new HashMap<>();
                mHost2TaskList.put(host, http2Task);
            }

            int i = 0;
            long delay = 1000;
            for (String httpSrv : httpSrvList) {
                if (i < 3) {
                    delay = 1000;
                } else {
                    delay = 1500;
                }

                if (!http2Task.containsKey(httpSrv)) {
                    http2Task.put(httpSrv, new DnsQueryTask(delay, host, REQ_FLAG_HTTP, waiter,
                            httpSrv, waitrid));
                    ++i;
                }
            }
        }
    }

    public void scheduleGetApiTask(String host, int rid, Integer waiter, long appTimeoutMs) {

        if (host == null) {
            return;
        }
        synchronized (mHost2TaskList) {
            HashMap<String, DnsQueryTask> http2Tasks = mHost2TaskList.get(host);
            if (http2Tasks == null) {
                http2Tasks = new HashMap<String, DnsQueryTask>();
                mHost2TaskList.put(host, http2Tasks);
            }

            // Maps the app timeout to a wait: under 1500 gives 1000; 1500 to 4000 gives 1500;
            // above 4000 subtracts 1500, so 6000 gives 4500. put replaces any earlier API task and
            // restarts its clock.
            long timeoutMs = 1500;
            if (appTimeoutMs < 1500) {
                timeoutMs = 1000;
            } else if (appTimeoutMs > 4000) {
                timeoutMs = appTimeoutMs - 1500;
            }

            DnsQueryTask task = new DnsQueryTask(timeoutMs, host, DnsQueryMgr.REQ_FLAG_API, waiter,
                    DnsQueryMgr.TMTASK_KEY, rid);
            http2Tasks.put(DnsQueryMgr.TMTASK_KEY, task);
        }

    }

    public void cancelRequest(String host) {
        if (host == null) {
            return;
        }

        synchronized (mHost2TaskList) {
            // Drops every pending HTTP and API task for the host; a task already collected by a
            // running tick still executes.
            mHost2TaskList.remove(host);
        }
    }

    public void onSendTimer() {
        if (mStoped.get()) {
            return;
        }
        // Works in two phases. Due tasks are removed under the lock, so each fires once, and are
        // then run outside it so that dispatching does not block scheduling.
        ArrayList<DnsQueryTask> runTask = new ArrayList<>();
        synchronized (mHost2TaskList) {
            long now = System.currentTimeMillis();
            Iterator<String> hostIt = mHost2TaskList.keySet().iterator();
            while (hostIt.hasNext()) {
                String host = hostIt.next();
                HashMap<String, DnsQueryTask> http2Tasks = mHost2TaskList.get(host);

                Iterator<Map.Entry<String, DnsQueryTask>> iit = http2Tasks.entrySet().iterator();
                while (iit.hasNext()) {
                    Map.Entry<String, DnsQueryTask> entry = iit.next();
                    DnsQueryTask task = entry.getValue();

                    // A task is due only when the elapsed time strictly exceeds the interval, and
                    // the check runs only on 30 ms ticks.
                    if ((now - task.mNow) > task.mInterval) {
                        runTask.add(task);
                        iit.remove();
                    }
                }

                // if empty, remove host,
                if (http2Tasks.isEmpty()) {
                    hostIt.remove();
                }
            }
        }

        for (DnsQueryTask task : runTask) {
            if (mStoped.get()) {
                break;
            }
            // Dispatch holds the waiter's monitor. The ISP lookup is handed to the thread pool, so
            // its notifyAll on the same waiter happens on another thread.
            synchronized (task.mWaiter) {

                if ((task.mFlag & REQ_FLAG_HTTP) != 0) {
                    mHttpDnsMgr.queryByName(task.mHost, task.mRid, task.mHttpSrv, task.mWaiter);
                } else if ((task.mFlag & REQ_FLAG_API) != 0) {
                    Log.i(SDnsCommon.TAG, "run ISPDns request, host=" + task.mHost);
                    // A delay of 0 is the value for which scheudleQueryByName submits the lookup
                    // to the pool.
                    mISPDnsMgr.scheudleQueryByName(task.mHost, task.mRid, task.mWaiter, 0);
                }
            }
        }
        // UDP resends are driven on every tick, even when no task was due.
        mUdpMgr.onResendTimer();
    }

    /**
     * Forwards the slower periodic work: UDP delay handling and expiry of the ISP error counters.
     */
    public void onDelayWorkTimer() {
        mUdpMgr.onDelayTimer();
        mISPDnsMgr.onDelayTimer();
    }
}
