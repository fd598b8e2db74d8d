/*
 * Formats IPv4 addresses and classifies the active connection as Wi-Fi, 2G or 3G, using
 * ConnectivityManager and the mobile subtype.
 */
package com.duowan.mobile.media.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.duowan.mobile.utils.YLog;

public class NetworkUtils {
	
	/**
	 * Type codes returned by getMyNetworkType, numbered 1 to 5 in declaration order.
	 */
	public static final int NET_WIFI = 1;
    public static final int NET_2G = NET_WIFI + 1;
    public static final int NET_3G = NET_2G + 1;
    public static final int NET_LEGACY = NET_3G + 1;
    public static final int UNKNOW_NETWORK_TYPE = NET_LEGACY + 1;
    
    public static String getIpString(byte[] ip)
    {
        // Needs at least four bytes, and masking turns signed bytes into 0–255, so -64 prints as
        // 192.
        return (ip[0] & 0xff) + "." + (ip[1] & 0xff) + "." + (ip[2] & 0xff) + "." + (ip[3] & 0xff);
    }

    public static String getIpString(int ip)
    {
        // The lowest byte becomes the first octet, so 0x0100A8C0 yields 192.168.0.1.
        return (ip & 0xff) + "." + (ip >>> 8 & 0xff) + "." + (ip >>> 16 & 0xff) + "." + (ip >>> 24 & 0xff);
    }
 
    public static int getMyNetworkType(Context context){
    	int myNetType = UNKNOW_NETWORK_TYPE;
    	
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = null;
        
        try{
            // A failure here is logged and treated like having no active network, which yields
            // UNKNOW_NETWORK_TYPE.
            net = cm.getActiveNetworkInfo();
        }catch(Exception e){
        	YLog.error("NetworkUtils","error on getActiveNetworkInfo, %s", e.toString());
        }
        if(net != null){
            final int UNKNOW = -1;
            int type = UNKNOW;
            int subType = 0;

            type = net.getType();

            // Wi-Fi returns at once, while an active network that is neither Wi-Fi nor mobile
            // keeps UNKNOW_NETWORK_TYPE.
            if(type == ConnectivityManager.TYPE_WIFI){
                return NET_WIFI;
            }

            if(type == ConnectivityManager.TYPE_MOBILE){
            	subType = net.getSubtype();
            	switch(subType){
				case TelephonyManager.NETWORK_TYPE_GPRS:
					// 2G
					myNetType = NET_2G;
					break;

				case TelephonyManager.NETWORK_TYPE_EDGE:
					// 2G
					myNetType = NET_2G;
					break;

				case TelephonyManager.NETWORK_TYPE_UMTS:
					// 3G
					myNetType = NET_3G;
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					// 3G
					myNetType = NET_3G;
					break;

				case TelephonyManager.NETWORK_TYPE_HSUPA:
					// 3G
					myNetType = NET_3G;
					break;

				case TelephonyManager.NETWORK_TYPE_HSPA:
					// 3G
					myNetType = NET_3G;
					break;

				case TelephonyManager.NETWORK_TYPE_CDMA:
					// 2G
					myNetType = NET_2G;
					break;

				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					// 3G
					myNetType = NET_3G;
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					// 3G
					myNetType = NET_3G;
					break;

				case 7:
					// 3G
					myNetType = NET_3G;
					break;

				// Any mobile subtype not listed above is reported as NET_2G.
				default:
					myNetType = NET_2G;
					break;

				} 
            }
        }
        return myNetType;
    }
}
