/*
 * Answers network questions from the ConnectivityManager's active network: whether it is available
 * or connected, whether it is wifi or mobile, and which mobile generation it is, given as a NET_
 * code or its name. Other helpers read the operator name and the wifi MAC, find a local IPv4
 * address, turn an int address into dotted text, ping a host and open the wireless settings
 * screen. Failures of system services are caught and reported as no network, "", null or false
 * rather than thrown.
 */
package com.yy.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkUtils {

    /**
     * Codes returned by getNetworkType; getNetworkName maps them to "wifi", "2g", "3g", "4g" or
     * "unknown".
     */
    public static final int NET_INVALID = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;

    private static Context sContext;

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            // Any exception, such as a SecurityException when network-state permission is missing,
            // becomes null, which every caller reads as no network.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Available only means a connection is possible; the network may still be unconnected,
        // which isNetworkStrictlyAvailable checks.
        return info != null && info.isAvailable();
    }

    /** Connected, not just available. */
    public static boolean isNetworkStrictlyAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiActive(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isTrafficActive(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** NET_WIFI, NET_2G, NET_3G, NET_4G, or NET_INVALID without a connection. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NET_INVALID;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        // Only the listed legacy subtypes count as 2G and only LTE counts as 4G; every other
        // mobile subtype, including unknown ones, is reported as 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_4G;
            default:
                return NET_3G;
        }
    }

    public static String getNetworkName(Context context) {
        switch (getNetworkType(context)) {
            case NET_WIFI: return "wifi";
            case NET_2G: return "2g";
            case NET_3G: return "3g";
            case NET_4G: return "4g";
            default: return "unknown";
        }
    }

    /** The mobile operator's name, or "" when unknown. */
    public static String getOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getWifiMacAddr(Context context) {
        try {
            // WifiManager is taken from the application context; a missing service, connection
            // info or MAC gives "".
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /** The dotted form of an IPv4 address held little-endian in an int. */
    public static String getIpString(Integer ip) {
        int i = ip == null ? 0 : ip;
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >> 24) & 0xFF);
    }

    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> addrs = intf.getInetAddresses(); addrs.hasMoreElements(); ) {
                    InetAddress addr = addrs.nextElement();
                    // A 4-byte address is IPv4; the first non-loopback one in enumeration order is
                    // returned, or null when there is none.
                    if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /** Whether one ping to host answers. */
    public static boolean pingHost(String host) {
        try {
            // Asks ping for one packet with a 3-second deadline; the call blocks until the process
            // ends, so keep it off the main thread.
            Process p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "3", host});
            // Exit status 0 means a reply arrived; any other status, or an exception such as an
            // interrupt, gives false.
            return p.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static void showNetworkConfigDialog(Activity activity) {
        if (activity != null) {
            // Opens the system wireless settings screen; a null activity does nothing.
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }
}
