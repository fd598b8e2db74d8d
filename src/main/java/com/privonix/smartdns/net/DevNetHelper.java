package com.privonix.smartdns.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.privonix.smartdns.SDnsCommon;

/**
 * What the device tells about its network: the type (0 none, 1 Wi-Fi, 2 mobile, 3 other), the
 * ISP of its SIM, and the network as a key of the caches.
 */
public class DevNetHelper {

	public static final int NET_NONE = 0;
	public static final int NET_WIFI = 1;
	public static final int NET_MOBILE = 2;
	public static final int NET_OTHER = 3;

	public static int getNetworkType(Context context) {
		if (context == null) {
			return NET_NONE;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NET_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NET_WIFI;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return NET_MOBILE;
		}
		return NET_OTHER;
	}

	/** The ISP of the SIM's operator code (MCC+MNC); ISP_UNKNWON when unknown. */
	public static String getISP(Context context) {
		String op = null;
		if (context != null) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			op = tm == null ? null : tm.getSimOperator();
		}
		if (op == null) {
			return "ISP_UNKNWON";
		}
		if (op.equals("46000") || op.equals("46002") || op.equals("46007") || op.equals("46008")) {
			return "ISP_YiDong";
		}
		if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
			return "ISP_LianTong";
		}
		if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
			return "ISP_DianXin";
		}
		return "ISP_UNKNWON";
	}

	/** The current network: the Wi-Fi's SSID or the operator's name, its type and the ISP. */
	public static SDnsCommon.NetworkHPInfo getNetworkInfo(Context context) {
		int type = getNetworkType(context);
		String name = "";
		if (type == NET_WIFI) {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wi = wm == null ? null : wm.getConnectionInfo();
			if (wi != null && wi.getSSID() != null) {
				name = wi.getSSID();
			}
		} else if (type == NET_MOBILE) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null && tm.getNetworkOperatorName() != null) {
				name = tm.getNetworkOperatorName();
			}
		}
		return new SDnsCommon.NetworkHPInfo(name, type, getISP(context));
	}
}
