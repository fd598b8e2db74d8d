/*
 * Classifies the active connection into the NET_* codes, checks whether a network is usable and
 * names a type code as text. getMyNetworkType reads the connection through getActiveNetwork with
 * the caller's context and maps mobile subtypes to 2G, 3G or 4G, while isNetworkAvailable uses the
 * application context from ImClient.
 */
package com.duowan.lolbox.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.duowan.imbox.ImClient;
import com.duowan.mobile.utils.YLog;

/**
 * NetworkUtil helper class.
 */
public class NetUtils {

	/**
	 * U know, for WIFI, 2G, 3G
	 */
	public static final int UNKNOW_NETWORK_TYPE = 5;
	
	// 网络类型
	public static final int NET_WIFI = 1;
	public static final int NET_2G = 2;
	public static final int NET_3G = 3;
	public static final int NET_LEGACY = 4;
	/**
	 * The codes are not ordered by speed (4G is 6, unknown is 5), so compare them only for
	 * equality.
	 */
	public static final int NET_4G = 6;
	
    private static Context context() {
        return ImClient.getApplicationContext();
    }

	/**
	 * Return U know, for WIFI, 2G, 3G, 4G ...
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static int getMyNetworkType(Context context) {
		// Stays UNKNOW_NETWORK_TYPE when there is no active network, when it is neither Wi-Fi,
		// WiMAX nor mobile, or when the mobile subtype is not one listed below.
		int myType = UNKNOW_NETWORK_TYPE;
		NetworkInfo active = NetUtils.getActiveNetwork(context);
		if (active != null) {
			int type = active.getType();
			if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_WIMAX) {
				// WIFI, Wimax type: 1, 6
				 myType = NET_WIFI;
			} else if (type == ConnectivityManager.TYPE_MOBILE) {
				// Mobile
				int subType = active.getSubtype();
				if (subType == TelephonyManager.NETWORK_TYPE_1xRTT
						|| subType == TelephonyManager.NETWORK_TYPE_UMTS
						|| subType == TelephonyManager.NETWORK_TYPE_HSDPA
						|| subType == TelephonyManager.NETWORK_TYPE_HSPA
						|| subType == TelephonyManager.NETWORK_TYPE_HSUPA
						|| subType == TelephonyManager.NETWORK_TYPE_EVDO_0
						|| subType == TelephonyManager.NETWORK_TYPE_EHRPD
						|| subType == TelephonyManager.NETWORK_TYPE_EVDO_A
						|| subType == TelephonyManager.NETWORK_TYPE_EVDO_B 
						|| subType == TelephonyManager.NETWORK_TYPE_HSPAP) {
					// 3G type: 1xRTT: 7, UMTS: 3, HSDPA: 8, HSPA: 10, HSUPA: 9, EV-DO0: 5, EVDO-A: 6, EVDO-B :12, EHRPD:14, HSPAP: 15
					myType = NET_3G;
				} else if (subType == TelephonyManager.NETWORK_TYPE_GPRS
						|| subType == TelephonyManager.NETWORK_TYPE_IDEN
						|| subType == TelephonyManager.NETWORK_TYPE_CDMA
						|| subType == TelephonyManager.NETWORK_TYPE_EDGE) {
					// 2G type: GPRS: 1, IDEN: 11, CDMA: 4, EDGE: 2
					myType = NET_2G;
				} else if(subType == TelephonyManager.NETWORK_TYPE_LTE) {
					// LTE is the only subtype mapped to 4G.
					myType = NET_4G;
				} else {
					// U know :) 2G,3G
					myType = UNKNOW_NETWORK_TYPE;
				}
			}
		}
		return myType;
	}
	
	public static NetworkInfo getActiveNetwork(Context context) {
		// An exception from getActiveNetworkInfo is logged and null returned, which
		// getMyNetworkType reports as the unknown type.
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo inf = null;
		try {
			inf = conn.getActiveNetworkInfo();
		} catch (Exception e) {
			YLog.error("NetworkUtils", "error on getActiveNetworkInfo, %s", e.toString());
		}
		return inf;
	}
	
	
	public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // True when the active network is connected, or is available and still connecting; false
        // with no active network.
        return ni != null && (ni.isConnected() || (ni.isAvailable() && ni.isConnectedOrConnecting()));
    }
	
    /**
     * Only 2G, 3G and 4G have their own label; every other code gets the default label.
     */
    public static String changeToStr(int type){
    	
    	StringBuffer str = new StringBuffer();
    	switch(type){	
	    	case NET_2G:
	    		str.append("2G网络");
				break;
	    	case NET_3G:
	    		str.append("3G网络");
				break;
	    	case NET_4G:
	    		str.append("4G网络");
				break;
	    	default:
	    		str.append("非WIFI");
	    }
    	return str.toString();
    }
	
}
