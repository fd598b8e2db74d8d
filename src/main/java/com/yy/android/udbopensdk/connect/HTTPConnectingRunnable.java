/*
 * Finds candidate server addresses and tries TCP connections to them one at a time on a worker
 * thread. The first socket that connects is handed to the listener. The address list comes from a
 * static in-memory cache per IP type. Failing that, it comes from a value stored in
 * SharedPreferences, and failing that, from an HTTP query to httpUrl. Addresses in repeatList are
 * dropped, and those reported by BadIPManager are moved to the end. Whatever the outcome, run
 * finishes by calling listener.onSubThreadEnd.
 */
package com.yy.android.udbopensdk.connect;

import com.yy.android.sdkServices.SharedPreferencesHelper;
import com.yy.android.udbopensdk.utils.AccountTransferUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HTTPConnectingRunnable implements Runnable {
    /**
     * Connect timeout per address, in milliseconds.
     */
    private static final int SUB_TIME_OUT = 20 * 1000;
    private static final String TAG = "HTTPConnectingRunnable";

    SocketConnect.ConnectListener listener;
    String name;
    String httpUrl;
    String[] repeatList = null;

    public HTTPConnectingRunnable(SocketConnect.ConnectListener listener,
            String mName, String httpUrl, String[] list) {
        this.listener = listener;
        this.name = mName;
        this.httpUrl = httpUrl;
        this.repeatList = list;
    }

    @Override
    public void run() {
        ArrayList<IPinfo> iplist = getServerIPByHTTP();

        int index = 0;
        int size = iplist.size();
        // getServerIPByHTTP never returns null, so an empty list skips the loop and goes straight
        // to onSubThreadEnd. The listener can stop the loop between attempts.
        while (listener.needConnecting() && index < size) {
            IPinfo ipinfo = iplist.get(index++);
            Socket mSocket = new Socket();
            boolean connected = false;
            try {
                mSocket.connect(new InetSocketAddress(ipinfo.ip, ipinfo.port),
                        SUB_TIME_OUT);

                // needConnecting is checked again because it may have turned false during a
                // connect that can take up to 20 s. In that case the socket is closed instead of
                // being handed over.
                if (listener.needConnecting()) {
                    connected = true;
                    listener.onConnected(mSocket, ipinfo.toString(), name);
                }
            } catch (Exception e) {
                connected = false;
                // A failed address is passed to SocketConnect.removeBestIpPort under its
                // toString() form, and the loop moves on to the next one.
                SocketConnect.INSTANCE.removeBestIpPort(ipinfo.toString());
            }
            // Once handed to the listener, the socket is not closed here. Every other socket is
            // closed, and errors while closing are ignored.
            if (connected != true) {
                try {
                    mSocket.close();
                } catch (Exception e2) {
                }
            } else {
                break;
            }
        }
        listener.onSubThreadEnd();
    }

    /**
     * Shared by all instances and keyed by the lowercased IP type. Entries are written only when
     * at least one address parsed.
     */
    static volatile ConcurrentHashMap<String, ArrayList<IPinfo>> sIPCache = new ConcurrentHashMap<String, ArrayList<IPinfo>>();

    private ArrayList<IPinfo> getServerIPByHTTP() {
        ArrayList<IPinfo> iplist = null;
        try {
            String ipType = AccountTransferUtils.getIpType().toLowerCase(
                    Locale.getDefault());
            ArrayList<IPinfo> cached = sIPCache.get(ipType);
            // The cached list is copied so that the removals and reordering below do not change
            // the shared cache entry.
            iplist = cached != null ? new ArrayList<IPinfo>(cached) : null;
            if (iplist != null && iplist.size() > 0) {
                // IPinfo.getIPinfo may give null for an unparsable entry. ArrayList.remove(null)
                // then finds nothing, so such entries are skipped.
                if (repeatList != null && repeatList.length > 0) {
                    for (String repeat : repeatList) {
                        iplist.remove(IPinfo.getIPinfo(repeat));
                    }
                }


                ArrayList<IPinfo> badIPList = BadIPManager.getIPList();


                // 已知的坏IP移到列表末尾
                for (int i = 0; i < badIPList.size(); i++) {
                    IPinfo badIpInfo = badIPList.get(i);
                    if (iplist.contains(badIpInfo)) {
                        iplist.remove(badIpInfo);
                        iplist.add(badIpInfo);
                    }
                }
            } else {
                // The stored string is preferred over a network fetch. The HTTP query runs only
                // when nothing is stored for this IP type.
                String ipports = SharedPreferencesHelper.readHttpIP(ipType);
                if (null == ipports || ipports.length() <= 0) {
                    StringBuilder url = new StringBuilder();
                    url.append(httpUrl);
                    url.append("?type=");
                    url.append(ipType);
                    ipports = getDataByHttp(url.toString());
                }
                // The result is a HashSet, so duplicate entries collapse and the connect order
                // does not follow the order in the response.
                HashSet<String> ipSet = getIPListFromJson(ipports);

                if (ipSet != null && ipSet.size() > 0) {
                    iplist = new ArrayList<IPinfo>();
                    for (String string : ipSet) {
                        IPinfo ipinfo = IPinfo.getIPinfo(string);
                        if (ipinfo != null) {
                            iplist.add(ipinfo);
                        }
                    }

                    // The cache and SharedPreferences keep the full list, saved before repeatList
                    // and bad addresses are handled below.
                    if (iplist != null && iplist.size() > 0) {
                        sIPCache.put(ipType, new ArrayList<IPinfo>(iplist));
                        SharedPreferencesHelper.saveHttpIP(ipType, ipports);
                    }

                    // Same filtering and reordering as in the cached branch, applied to this
                    // call's copy only.
                    if (repeatList != null && repeatList.length > 0) {
                        for (String repeat : repeatList) {
                            iplist.remove(IPinfo.getIPinfo(repeat));
                        }
                    }


                    ArrayList<IPinfo> badIPList = BadIPManager.getIPList();


                    // 已知的坏IP移到列表末尾
                    for (int i = 0; i < badIPList.size(); i++) {
                        IPinfo badIpInfo = badIPList.get(i);
                        if (iplist.contains(badIpInfo)) {
                            iplist.remove(badIpInfo);
                            iplist.add(badIpInfo);
                        }
                    }
                } else {
                    return new ArrayList<IPinfo>();
                }
            }
        } catch (Exception e) {
            // Any exception during lookup, such as a failed fetch or odd JSON, gives an empty
            // list, so run connects to nothing.
            return new ArrayList<IPinfo>();
        }
        return iplist;

    }

    /**
     * Plain GET that returns the whole body as one string, or null on any failure. Only a connect
     * timeout of 30 s is set.
     */
    public String getDataByHttp(String address) {
        String jsonData = null;
        try {
            URL url = new URL(address);
            HttpURLConnection httpurlconnection = (HttpURLConnection) url.openConnection();
            httpurlconnection.setDoInput(true);
            httpurlconnection.setDoOutput(true);
            httpurlconnection.setUseCaches(false);
            httpurlconnection.setConnectTimeout(30000);
            httpurlconnection.setRequestMethod("GET");
            httpurlconnection.setRequestProperty("Connection", "Keep-Alive");
            httpurlconnection.setRequestProperty("Charset", "UTF-8");
            InputStream inputStream = httpurlconnection.getInputStream();

            BufferedReader in = new BufferedReader(new InputStreamReader(
                    inputStream));
            StringBuffer response = new StringBuffer();
            String line = null;
            // readLine strips line breaks, so a body split over several lines is joined without
            // separators.
            while ((line = in.readLine()) != null) {
                response.append(line);
            }
            jsonData = response.toString();
            in.close();
        } catch (Exception e) {
            jsonData = null;
        }
        return jsonData;
    }


    /**
     * 解析json
     *
     * @param json 串
     * @return set
     */
    private HashSet<String> getIPListFromJson(String json) {

        HashSet<String> list = new HashSet<String>();
        try {

            JSONObject jsonObject = new JSONObject(json);
            // Expects an object with a boolean "isSuccess" and an array "data" of objects with an
            // "ip" field. A missing "isSuccess" throws JSONException and yields an empty set. A
            // false value also yields an empty set.
            if (jsonObject.getBoolean("isSuccess")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String ips = jsonArray.optJSONObject(i).optString("ip");
                    // Only entries with a colon are kept, as in "host:port". Entries added before
                    // an exception stay in the returned set.
                    if (ips != null && ips.length() > 1 && ips.contains(":")) {
                        list.add(ips);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return list;
    }
}
