/*
 * Chooses server IPs and ports for connections. getAddrs records the fallback choice and then
 * collects candidate IPs from the first source that yields any: debug hosts, the fallback list,
 * the address cache, or a DNS lookup of the server name. It then drops every IP whose ports have
 * all been marked bad through addBadAddr. getPort picks a random port for one IP and avoids that
 * IP's bad ports while any others remain. DNS results are saved to preferences as a
 * semicolon-separated string, and that string is loaded into an in-memory cache only by the
 * constructor. Callers should set the server name and ports before asking for addresses or ports.
 */
package com.melvirex.duowan.mobile.framework;

import android.content.Context;

import com.melvirex.duowan.mobile.utils.FP;
import com.melvirex.duowan.mobile.utils.NetworkUtils;
import com.melvirex.duowan.mobile.utils.PrefUtil;
import com.melvirex.duowan.mobile.utils.StringUtils;
import com.yy.pushsvc.util.PushLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * <p/>
 * 通讯服务地址管理。用于从 系统 dns 返回的 多个 ip 地址中 管理地址的使用逻辑
 */
public class ServerAddrManager {

    private static enum ENTRY {NET_ADDRESS_CACHE}

    /**
     * Time-seeded generator shared by shuffleList and getPort.
     */
    private static final Random mRandom = new Random(System.currentTimeMillis());
    private static final String ADDR_NAME = "sdk_addr_cache";

    private AtomicReference<String> mServerAddr = new AtomicReference<String>();
    private final List<String> mFallbackAddr = new CopyOnWriteArrayList<String>();
    private final List<Integer> mPort = new CopyOnWriteArrayList<Integer>();

    private final List<String> mDebugAddr = new CopyOnWriteArrayList<String>();
    private final List<Integer> mDebugPort = new CopyOnWriteArrayList<Integer>();

    private final AtomicReference<String> mFrontIp = new AtomicReference<String>();

    /**
     * Plain list guarded by synchronized(this) in getCachedAddrs and cacheAddrs; only the
     * constructor and the empty-cache DNS branch add to it.
     */
    private final List<String> mCachedAddressList = new ArrayList<String>();

    private final PrefUtil mPref;
    private AtomicBoolean mUseDebugAddr = new AtomicBoolean();
    /**
     * Maps an IP to the ports that failed on it. An IP is treated as wholly bad once its set is as
     * large as the active port list.
     */
    private ConcurrentHashMap<String, CopyOnWriteArraySet<Integer>> mBadAddrs =
            new ConcurrentHashMap<String, CopyOnWriteArraySet<Integer>>();

    private AtomicBoolean mUseFallback = new AtomicBoolean(false);

    /**
     * Loads the persisted addresses right away, so the first getAddrs can skip a blocking DNS
     * lookup when a cache exists.
     */
    ServerAddrManager(Context context) {
        mPref = new PrefUtil(context, ADDR_NAME);

        loadCachedNetAddress();
    }

    public void addBadAddr(String ip, int port) {
        CopyOnWriteArraySet<Integer> bads = mBadAddrs.get(ip);
        if (bads == null)
            bads = new CopyOnWriteArraySet<Integer>();
        bads.add(port);

        mBadAddrs.put(ip, bads);
    }

    /**
     * Uses the full address lookup, so it can trigger DNS resolution and a background refresh as a
     * side effect.
     */
    public boolean isAllAddrBad() {
        List<String> addr = getAddrWithoutBad();
        return FP.empty(addr);
    }

    public void clearBadAddrs() {
        mBadAddrs.clear();
    }

    public void setUseDebugAddr(boolean use) {
        mUseDebugAddr.set(use);
    }

    public boolean isUseDebugAddr() {
        return mUseDebugAddr.get();
    }

    public String getServerAddr() {
        return mServerAddr.get();
    }

    public void setServerAddr(String addr) {
        mServerAddr.set(addr);
    }

    public void setFallbackAddr(List<String> addrs) {
        mFallbackAddr.clear();
        mFallbackAddr.addAll(addrs);
    }

    /**
     * Must make the same debug-or-production choice as getPort, or the all-ports-bad count in
     * getAddrWithoutBad would compare against the wrong list.
     */
    private int getPortCount() {
        return isUseDebugAddr() && !FP.empty(mDebugPort) ?
                mDebugPort.size() : mPort.size();
    }

    /**
     * Example: with ports [80, 443, 8080] and bad {443} for this IP, the pick is random between 80
     * and 8080. If every port is bad, all of them become eligible again.
     */
    public int getPort(String ip) {
        List<Integer> ports;
        if (isUseDebugAddr() && !FP.empty(mDebugPort)) {
            ports = FP.toList(mDebugPort);
        } else {
            ports = FP.toList(mPort);
        }

        CopyOnWriteArraySet<Integer> bads = mBadAddrs.get(ip);
        if (!FP.empty(bads)) {
            ports.removeAll(bads);
            // 如果全倒霉了，那只有出来混混了
            if (FP.empty(ports))
                ports.addAll(bads);
        }

        // nextInt throws on zero, so at least one port must be configured.
        return ports.get(mRandom.nextInt(ports.size()));
    }

    public void setPort(List<Integer> port) {
        mPort.clear();
        mPort.addAll(port);
    }

    public List<String> getDebugAddr() {
        // Returns a new list, so callers can change it without touching the stored debug hosts.
        List<String> ret = new ArrayList<String>();
        if (mDebugAddr != null)
            ret.addAll(mDebugAddr);
        return ret;
    }

    public void setDebugAddr(List<String> debugAddr) {
        mDebugAddr.clear();
        mDebugAddr.addAll(FP.toList(debugAddr));
    }

    public void setDebugPort(List<Integer> debugPort) {
        mDebugPort.clear();
        mDebugPort.addAll(debugPort);
    }

    public String getFrontIp() {
        return mFrontIp.get();
    }

    public void setFrontIp(String mFrontIp) {
        this.mFrontIp.set(mFrontIp);
    }

    /**
     * Copies under the lock and shuffles outside it, so each caller gets its own random order.
     */
    private List<String> getCachedAddrs() {
        List<String> list;
        synchronized (this) {
            // copy list to memory
            list = FP.toList(mCachedAddressList);
        }

        return shuffleList(list);
    }

    private void cacheAddrs(List<String> addrs) {
        final List<String> copy = FP.toList(addrs);
        synchronized (this) {
            mCachedAddressList.addAll(copy);
        }
    }

    private void loadCachedNetAddress() {
        final String str = mPref.getString(ENTRY.NET_ADDRESS_CACHE, "");

        List<String> temp = null;
        if (!StringUtils.isNullOrEmpty(str)) {
            temp = new ArrayList<String>();
            String[] arr = str.split(";");
            if (arr.length > 0)
                temp = Arrays.asList(arr);
        }

        cacheAddrs(temp);
    }

    /**
     * Only the cache-empty branch feeds the in-memory cache. The background refresh only rewrites
     * the preference through saveNetAddress, so refreshed IPs are used after the next
     * construction.
     */
    private List<String> getAddrWithoutBad() {
        List<String> ret = null;
        if (isUseDebugAddr()) {
            List<String> debugAddr = getDebugAddr();
            if (!FP.empty(debugAddr)) {

                // use hash-set to avoid the same ips
                HashSet<String> set = new HashSet<String>();
                for (String addr : debugAddr) {
                    set.addAll(getInetAddress(addr));
                }
                ret = FP.toList(set);
            }
        } else if (mUseFallback.get()) {
            ret = shuffleList(mFallbackAddr);
        }

        if (FP.empty(ret)) {
            // Copied into a final local so the background task can read it.
            final String serverAddr = mServerAddr.get();

            // shuffle cached list
            ret = getCachedAddrs();

            if (!FP.empty(ret)) {
                Runnable getAddressTask = new Runnable() {
                    @Override
                    public void run() {
                        getInetAddress(serverAddr);
                    }
                };
                new Thread(getAddressTask).start();
            } else {
                ret = getInetAddress(serverAddr);
                cacheAddrs(ret);
            }
        }

        // Example with two ports: an IP whose bad set is {80, 443} is removed, while one with {80}
        // stays.
        if (!mBadAddrs.isEmpty()) {
            int nports = getPortCount();
            for (Map.Entry<String, CopyOnWriteArraySet<Integer>> entry :
                    mBadAddrs.entrySet()) {
                if (entry.getValue().size() == nports) {
                    ret.remove(entry.getKey());
                }
            }
        }

        return ret;
    }

    /**
     * Builds a random permutation by drawing indices and rejecting any already used. Each element
     * appears once, and a null input gives an empty list.
     */
    public static <T> List<T> shuffleList(List<T> list) {
        List<T> ret = new ArrayList<T>();

        if (list != null) {
            int size = list.size();
            Set<Integer> set = new HashSet<Integer>();

            for (int i = 0; i < list.size(); ++i) {
                boolean done = false;
                do {
                    final int pos = mRandom.nextInt(size);
                    if (set.add(pos)) {
                        ret.add(list.get(pos));
                        done = true;
                    }
                } while (!done);
            }
        }

        return ret;
    }

    /**
     * Overwrites the stored entry with each IP followed by ';', the format that
     * loadCachedNetAddress splits.
     */
    public void saveNetAddress(List<InetAddress> addrs) {
        StringBuilder sb = new StringBuilder();
        for (InetAddress addr : addrs) {
            sb.append(NetworkUtils.getIpString(addr.getAddress()));
            sb.append(';');
        }

        mPref.setString(ENTRY.NET_ADDRESS_CACHE, sb.toString());
    }

    /**
     * An IPv4 literal is returned as is, with no lookup and no save. Otherwise the call blocks on
     * DNS; on UnknownHostException it logs and returns an empty list.
     */
    public List<String> getInetAddress(String domainName) {
        List<String> ret = new ArrayList<String>();
        if (StringUtils.isIpv4Addr(domainName)) {
            ret.add(domainName);
        } else {
            try {
                List<InetAddress> addrs = Arrays.asList(InetAddress.getAllByName(domainName));
                saveNetAddress(addrs);
                for (InetAddress addr : addrs)
                    ret.add(NetworkUtils.getIpString(addr.getAddress()));

                // shuffle the resolved list
                ret = shuffleList(ret);
            } catch (UnknownHostException e) {
                PushLog.inst().log("getInetAddress fail " + e.getMessage());
            }
        }

        return ret;
    }

    public List<String> getAddrs(boolean useFallback) {

        // Must be set before the lookup below, which reads it to decide whether to use the
        // fallback list.
        mUseFallback.set(useFallback);
        List<String> ret = getAddrWithoutBad();
        Set<String> bads = mBadAddrs.keySet();
        // Last resort: when every candidate was filtered out, it returns the bad IPs and clears
        // all bad marks so each one gets another try.
        if (!FP.empty(bads) && FP.empty(ret)) {
            ret.addAll(bads);
            clearBadAddrs();
        }

        return ret;
    }
}
