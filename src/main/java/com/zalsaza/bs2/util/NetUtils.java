/*
 * Sets up a SmartDns resolver and uses it to turn an HTTP URL into a resolved IP address. initDns
 * must run before any lookups to set the default HTTP DNS address and the cache lifetime, and
 * closeDns releases the resolver. getIpByDnsURL takes the host from the URL, resolves it with
 * getByName and returns the first IP. On any failure it returns the input unchanged.
 */
package com.zalsaza.bs2.util;

import com.privonix.smartdns.SmartDns;
import com.zalsaza.bs2.util.log.DebugLog;

import java.net.MalformedURLException;
import java.net.URL;

public class NetUtils {

    public static void initDns() {
        SmartDns.setDefaultHttpDnsAddr (true);
        // 300*1000 ms is 300000 ms, so cached answers last five minutes.
        SmartDns.setDnsCacheExpireTimeMs (300*1000);
    }

    public static void closeDns() {
        SmartDns.release();
    }

    public static String getIpByDnsURL(String Url) {
        if(!Url.startsWith("http:/"))
        {
            return Url;
        }

        String request = Url;
        String url = Url;
        if(!Url.contains("http://"))
        {
            url = Url.replaceAll("http:/", "http://");
        }
        String host = "";

        try {
            URL netUrl = new URL(url);
            host = netUrl.getHost();
            netUrl.getPath();
        } catch (MalformedURLException ex) {
            DebugLog.e ("YYBS2Test", "Malformed URL: "+ ex.getMessage ());
            return request;
        }

        long start = System.currentTimeMillis();
        SmartDns.DNS_RES res = null;

        try {
            res = SmartDns.getByName (host, 3000, 0);
        } catch (Exception e) {
            DebugLog.e ("YYBS2Test", "getByName exception");
            return request;
        }

        if (res != null && res.success) {
            DebugLog.i("YYBS2Test", "IPList: " + res.IPList.toString ());
            // Only the first address is used. The result is the bare IP, so the scheme, port and
            // path of the input are dropped.
            String ip = res.IPList.get (0);
            request = ip;

            long take_time = System.currentTimeMillis () - start;
            DebugLog.i("YYBS2Test", "SmartDns request take time:" + String.valueOf(take_time));
            DebugLog.i("YYBS2Test", "url request:" + request);
        } else {
            // This branch also runs when res is null, so errMsg is read only when res exists.
            DebugLog.i("YYBS2Test", "SmartDns getByName error:" + (res != null ? res.errMsg : "no result"));
        }

        return request;
    }
}
