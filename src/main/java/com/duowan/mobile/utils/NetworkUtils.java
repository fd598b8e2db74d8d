/*
 * Static helpers for networking on Android, mostly reading system services through the
 * application-wide context from context(). The only shared mutable state is the lazily created
 * Wi‑Fi lock, which lockWifi and unlockWifi reach through wifiLocker(). Connectivity checks
 * classify the active network. Operator lookups map the SIM operator code prefix to a
 * ChinaOperator label. getTunnelProxy reads the preferred APN's proxy address. The remaining
 * helpers convert between packed ints, byte arrays, dotted IP strings and hex, and ServerInfo
 * carries a server's address, ports and IspType across a Parcel.
 */
package com.duowan.mobile.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.duowan.mobile.YYApp;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NetworkUtils {

	private static Context context() {
		return YYApp.gContext;
	}

	private static final String TAG = NetworkUtils.class.toString();

	private static WifiManager.WifiLock sWifiLocker = null;

	/**
	 * Synchronized so that concurrent first calls create a single lock. From API level 9 it uses
	 * the high-performance Wi‑Fi mode; older levels fall back to WIFI_MODE_FULL.
	 */
	static synchronized WifiManager.WifiLock wifiLocker() {
		if (sWifiLocker == null) {
			YLog.debug(TAG, "Create WifiManager for %s",
					Build.VERSION.SDK_INT >= 9 ? "WIFI_MODE_HIPREF" : "WIFI_MODE_FULL");
			final WifiManager wm = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
			sWifiLocker = wm.createWifiLock(Build.VERSION.SDK_INT >= 9 ? WifiManager.WIFI_MODE_FULL_HIGH_PERF
					: WifiManager.WIFI_MODE_FULL, "YY");
		}
		return sWifiLocker;
	}

	public static void lockWifi() {
		YLog.debug(TAG, "lock wifi");
		// A WifiLock is reference-counted by default, so acquiring only when not held keeps the
		// count at one and lets a single unlockWifi call release it.
		if (!wifiLocker().isHeld()) {
			wifiLocker().acquire();
		}
	}

	public static void unlockWifi() {
		YLog.debug(TAG, "unlock wifi");
		if (wifiLocker().isHeld()) {
			wifiLocker().release();
		}
	}

	/**
	 * Check WIFI connection is active
	 * 
	 * @return true if active
	 */
	public static boolean isWifiActive() {

		Context context = context();
		ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = mgr.getActiveNetworkInfo();

		if (networkInfo == null || networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
			return false;
		}

		return true;
	}

	/**
	 * Stricter than isNetworkAvailable: a network that is still connecting returns false. When the
	 * check fails, the reason is logged, giving the network type and its available and connected
	 * flags, or noting that there is no active network.
	 */
	public static boolean isNetworkStrictlyAvailable() {
		final ConnectivityManager connectivityManager = (ConnectivityManager) context()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean status_ok = false;
		final NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
		if (ni != null && ni.isAvailable() && ni.isConnected()) {
			status_ok = true;
		} else {
			String info = "";
			if (ni != null) {
				info = "network type = " + ni.getType() + ", "
						+ (ni.isAvailable() ? "available" : "inavailable") + ", "
						+ (ni.isConnected() ? "" : "not") + " connected";
			} else {
				info = "no active network";
			}
			YLog.info("network", info);
		}
		return status_ok;
	}

	public static boolean isNetworkAvailable() {
		final ConnectivityManager connectivityManager = (ConnectivityManager) context()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
		// True when connected, or when available and still connecting, so a link that is being set
		// up already counts as usable.
		if (ni != null && (ni.isConnected() || (ni.isAvailable() && ni.isConnectedOrConnecting()))) {
			return true;
		}
		return false;
	}

	/**
	 * Builds a message dialog with no title. The positive button dismisses the dialog and opens
	 * the wireless settings. The negative button has no listener and only closes the dialog.
	 */
	public static void showNetworkConfigDialog(final Context c, int msgId, int posStrId, int negStrId) {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(c);
		dialog.setTitle(null);
		final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				openNetworkConfig(c);
			}
		};
		dialog.setPositiveButton(c.getString(posStrId), listener);
		dialog.setNegativeButton(c.getString(negStrId), null);
		dialog.setMessage(c.getString(msgId));
		dialog.show();
	}

	public static void openNetworkConfig(Context c) {
		Intent i = null;
		// Above API level 10 the public wireless-settings action is used. Older levels name the
		// settings activity's class directly.
		if (Build.VERSION.SDK_INT > 10) {
			// for android >= 3.0.
			i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		} else {
			i = new Intent();
			i.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
			i.setAction(Intent.ACTION_MAIN);
		}
		// Any launch failure, such as a missing settings activity, is swallowed, so the call has
		// no effect.
		try {
			c.startActivity(i);
		} catch (Exception e) {
			// ignore, as unable to launch setting.
		}
	}

	public static String getSimOperator(final Context c) {
		final TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimOperator();
	}

	// @formatter:off
	// 46000, CMCC (China Mobile)
	// 46001, UNICOM (China Unicom)
	// 46002, CMCC (China Mobile)
	// 46003, CTL (China Telecom)
	// 46005, CTL (China Telecom)
	// 46006, UNICOM (China Unicom)
	// 46007, CMCC (China Mobile)
	// @formatter:on
	public static class ChinaOperator {
		public static final String UNKNOWN = "Unknown";
		public static final String CMCC = "CMCC";
		public static final String UNICOM = "UNICOM";
		public static final String CTL = "CTL";
	}

	/**
	 * Matching is by prefix of the SIM operator code. For example, "46001..." gives UNICOM and
	 * "46020..." gives CMCC. Any code that matches none of the listed prefixes gives UNKNOWN.
	 */
	public static String getOperator(final Context c) {
		final String sim = getSimOperator(c);
		if (sim.startsWith("46003") || sim.startsWith("46005")) {
			return ChinaOperator.CTL;
		} else if (sim.startsWith("46001") || sim.startsWith("46006")) {
			return ChinaOperator.UNICOM;
		} else if (sim.startsWith("46000") || sim.startsWith("46002") || sim.startsWith("46007")
				|| sim.startsWith("46020")) {
			return ChinaOperator.CMCC;
		} else {
			return ChinaOperator.UNKNOWN;
		}
	}

	private final static int DEFAULT_PROXY_PORT = 80;
	private final static int MIN_PORT = 0;
	/**
	 * Ports outside MIN_PORT..MAX_PORT are replaced by DEFAULT_PROXY_PORT in getTunnelProxy.
	 */
	private final static int MAX_PORT = 65535; // (1 << 16) - 1;

	/**
	 * Get IP and port from preferred APN(access point name).
	 */
	public static InetSocketAddress getTunnelProxy() {
		InetSocketAddress proxy = null;
		final Context c = context();
		final int granted = c
				.checkCallingOrSelfPermission("android.permission.WRITE_APN_SETTINGS");

		if (granted != PackageManager.PERMISSION_DENIED) {
			final android.net.ConnectivityManager cm = (android.net.ConnectivityManager) c
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo netInfo = cm.getActiveNetworkInfo();
			if (netInfo == null || netInfo.getType() != ConnectivityManager.TYPE_WIFI) {
				final Uri uri = Uri.parse("content://telephony/carriers/preferapn");
				final Cursor cr = c.getContentResolver().query(uri, null, null, null, null);
				// Only the first row of the preferred-APN cursor is read.
				if (cr != null && cr.moveToNext()) {
					final String proxy_ = cr.getString(cr.getColumnIndex("proxy"));
					final String port_ = cr.getString(cr.getColumnIndex("port"));
					YLog.info("getTunnelProxy", getOperator(c) + ", proxy = " + proxy_ + ", port = "
							+ port_);
					if (proxy_ != null && proxy_.length() > 0) {
						// Port parsing examples: "8080" gives 8080, "70000" falls back to 80, and
						// an empty or null port throws inside the try and leaves 80.
						int port = DEFAULT_PROXY_PORT;
						// The cursor is closed here because this branch returns early; the other
						// paths close it after the if.
						cr.close();
						try {
							port = Integer.parseInt(port_);
							if (port < MIN_PORT || port > MAX_PORT) {
								port = DEFAULT_PROXY_PORT;
							}
						} catch (Exception e) {
							YLog.info("getTunnelProxy", "port is invalid, e = " + e);
						}
						try {
							// The InetSocketAddress constructor resolves the host name. If it
							// throws, proxy stays null and null is returned.
							proxy = new InetSocketAddress(proxy_, port);
						} catch (Exception e) {
							YLog.info("getTunnelProxy", "create address failed, e = " + e);
						}
						return proxy;
					}
				}
				if (cr != null) {
					cr.close();
				}
			}
		}
		return proxy;
	}

	static public byte[] getIPArray(int ip) {
		byte[] ipAddr = new byte[4];
		ipAddr[0] = (byte) (ip & 0xFF);
		ipAddr[1] = (byte) ((ip >>> 8) & 0xFF);
		ipAddr[2] = (byte) ((ip >>> 16) & 0xFF);
		ipAddr[3] = (byte) ((ip >>> 24) & 0xFF);
		return ipAddr;
	}

	static public String getIpString(final byte[] ips) {
		// The & 0xFF undoes sign extension, so the byte 0xC0 prints as 192 rather than -64.
		return (ips[0] & 0xFF) + "." + (ips[1] & 0xFF) + "." + (ips[2] & 0xFF) + "." + (ips[3] & 0xFF);
	}

	static public String getIpString(final int ip) {
		return (ip & 0xFF) + "." + ((ip >>> 8) & 0xFF) + "." + ((ip >>> 16) & 0xFF) + "."
				+ ((ip >>> 24) & 0xFF);
	}

	/**
	 * Picks one entry uniformly at random. An empty list makes nextInt(0) throw
	 * IllegalArgumentException.
	 */
	public static int getPort(final List<Integer> ports) {
		final Random random = new Random(System.currentTimeMillis());
		return ports.get(random.nextInt(ports.size()));
	}

	/**
	 * Reads four bytes from start as a little-endian int. Each shifted byte is masked because a
	 * negative byte sign-extends and would otherwise set the higher bits. For example, {0x01,
	 * 0x02, 0x03, 0xF4} gives 0xF4030201.
	 */
	public static int getLittleEndianInt(byte[] buffer, int start) {
		int i = buffer[start + 0] & 0xFF;
		i |= (buffer[start + 1] << 8) & 0xFF00;
		i |= (buffer[start + 2] << 16) & 0xFF0000;
		i |= (buffer[start + 3] << 24) & 0xFF000000;
		return i;
	}

	public static enum IspType {
		/**
		 * Values are distinct powers of two, except ISP_AUTO_DETECT, which is 0.
		 */
		ISP_AUTO_DETECT(0), ISP_CTL(1), ISP_CNC(2), ISP_CNII(4), ISP_EDU(8), ISP_WBN(16);

		public int value;

		IspType(int v) {
			value = v;
		}

		/**
		 * Overloads the built-in name-based valueOf. It returns null for any number that is not
		 * one of the six listed values.
		 */
		public static IspType valueOf(int value) {
			switch (value) {
			case 0:
				return ISP_AUTO_DETECT;
			case 1:
				return ISP_CTL;
			case 2:
				return ISP_CNC;
			case 4:
				return ISP_CNII;
			case 8:
				return ISP_EDU;
			case 16:
				return ISP_WBN;
			default:
				return null;
			}
		}
	}

	public static class ServerInfo implements Parcelable {
		public ServerInfo() {

		}

		/**
		 * Fields must be read in exactly the order writeToParcel writes them: ipv4, TCP ports, UDP
		 * ports, then the IspType value.
		 */
		public ServerInfo(Parcel in) {
			this.ipv4 = in.readInt();
			this.tcp_ports = new ArrayList<Integer>();
			in.readList(this.tcp_ports, Integer.class.getClassLoader());
			this.udp_ports = new ArrayList<Integer>();
			in.readList(this.udp_ports, Integer.class.getClassLoader());
			this.isp_type = IspType.valueOf(in.readInt());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int arg1) {
			out.writeInt(this.ipv4);
			out.writeList(this.tcp_ports);
			out.writeList(this.udp_ports);
			// The IspType is stored by its numeric value and mapped back by IspType.valueOf when
			// read.
			out.writeInt(this.isp_type.value);
		}

		public static final Parcelable.Creator<ServerInfo> CREATOR = new Parcelable.Creator<ServerInfo>() {
			public ServerInfo createFromParcel(Parcel in) {
				return new ServerInfo(in);
			}

			public ServerInfo[] newArray(int size) {
				return new ServerInfo[size];
			}
		};

		public Integer ipv4;
		public List<Integer> tcp_ports;
		public List<Integer> udp_ports;
		public IspType isp_type;
	}

	public static class NetworkType {
		/**
		 * Short suffixes returned by getNetworkType. Unknown is empty, so appending it adds
		 * nothing.
		 */
		public static final String Wifi = ",w";
		public static final String Mobile2G = ",2";
		public static final String Mobile3G = ",3";
		public static final String Unknown = "";
	}

	public static String getNetworkType(Context context) {
		String networkType = NetworkType.Unknown;

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = null;
		// A failure here is logged and treated like having no active network, which yields
		// NetworkType.Unknown.
		try {
			activeNetInfo = connectivityManager.getActiveNetworkInfo();
		} catch (Exception e) {
			YLog.error("TAG", "exception on get network info, ");
		}

		if (activeNetInfo != null) {
			int type = activeNetInfo.getType();
			if (type == ConnectivityManager.TYPE_WIFI) {
				networkType = NetworkType.Wifi;
			} else if (type == ConnectivityManager.TYPE_MOBILE) {
				int subType = activeNetInfo.getSubtype();

				// Only the listed mobile subtypes count as 3G. Every other mobile subtype,
				// including unlisted newer ones, falls to the 2G default. Non-Wi‑Fi, non-mobile
				// networks stay Unknown.
				switch (subType) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
					networkType = NetworkType.Mobile3G;
					break;

				default:
					networkType = NetworkType.Mobile2G;
					break;
				}
			}
		}
		return networkType;
	}

	public static final int UNKNOW_NETWORK_TYPE = 5;
	public static final int NET_3G = 3;
	public static final int NET_WIFI = 1;
	public static final int NET_2G = 2;
	public static final int NET_LEGACY = 4;

	/**
	 * Same classification as getNetworkType, but it returns the int codes below. Without an active
	 * network it returns UNKNOW_NETWORK_TYPE.
	 */
	public static int getMyNetworkType(Context context) {
		int networkType = UNKNOW_NETWORK_TYPE;

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			int type = activeNetInfo.getType();
			if (type == ConnectivityManager.TYPE_WIFI) {
				networkType = NET_WIFI;
			} else if (type == ConnectivityManager.TYPE_MOBILE) {
				int subType = activeNetInfo.getSubtype();

				switch (subType) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
					networkType = NET_3G;
					break;
				default:
					networkType = NET_2G;
					break;
				}
			}
		}
		return networkType;
	}

	/**
	 * Each byte becomes two lowercase hex digits, with a leading zero padded under 16. For
	 * example, {0x0A, (byte) 0xFF} gives "0aff". A null input gives "".
	 */
	public static String bytesToHexString(byte[] src) {
		if (src == null) {
			return "";
		}
		StringBuffer stringBuffer = new StringBuffer();

		for (byte b : src) {
			int v = b & 0xFF;
			if (v < 16) {
				stringBuffer.append("0");
			}
			stringBuffer.append(Integer.toHexString(v));
		}
		return stringBuffer.toString();
	}

	public static String getSimOperator() {
		final TelephonyManager tm = (TelephonyManager) context().getSystemService(
				Context.TELEPHONY_SERVICE);
		return tm.getSimOperator();
	}

	/**
	 * Same prefix mapping as getOperator(Context), but using the application context.
	 */
	public static String getOperator() {
		final String sim = getSimOperator();
		if (sim.startsWith("46003") || sim.startsWith("46005")) {
			return ChinaOperator.CTL;
		} else if (sim.startsWith("46001") || sim.startsWith("46006")) {
			return ChinaOperator.UNICOM;
		} else if (sim.startsWith("46000") || sim.startsWith("46002") || sim.startsWith("46007")
				|| sim.startsWith("46020")) {
			return ChinaOperator.CMCC;
		} else {
			return ChinaOperator.UNKNOWN;
		}
	}

	public static String getPhoneNumber() {
		TelephonyManager tMgr = (TelephonyManager) context().getSystemService(
				Context.TELEPHONY_SERVICE);
		String phoneNumber = tMgr.getLine1Number();

		return phoneNumber;
	}

	public static boolean hasSimCard() {
		TelephonyManager telephonyManager = (TelephonyManager) context().getSystemService(
				Context.TELEPHONY_SERVICE);
		// Only the READY state counts, so an absent, locked or unknown SIM all return false.
		return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * Returns "" when the context, the Wi‑Fi manager or the connection info is null. Otherwise it
	 * returns whatever getMacAddress reports.
	 */
	public static String getLocalMacAddress() {
		String macAddress = "";
		Context c = context();
		if (c == null) {
			return macAddress;
		}
		WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null) {
			return macAddress;
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null) {
			return macAddress;
		}
		macAddress = wifiInfo.getMacAddress();
		return macAddress;
	}

	/**
	 * Copies the bytes between position and limit into a new array. A null buffer gives an empty
	 * array.
	 */
	public static byte[] toBytes(ByteBuffer buffer) {
		int savePosition;
		int saveLimit;
		byte[] array;
		if (buffer == null) {
			array = new byte[0];
		} else {
			savePosition = buffer.position();
			saveLimit = buffer.limit();
			try {
				array = new byte[buffer.limit() - buffer.position()];
				if (buffer.hasArray()) {
					// For a backing array, arrayOffset is added because a sliced buffer's index 0
					// need not be the array's index 0.
					int start = buffer.arrayOffset() + savePosition;
					byte[] byteArray = buffer.array();
					System.arraycopy(byteArray, start, array, 0, array.length);
				} else {
					// The relative get advances the position. The finally block restores position
					// and limit, so the caller's buffer is left unchanged on every path.
					buffer.get(array);
				}
			} finally {
				buffer.position(savePosition);
				buffer.limit(saveLimit);
			}
		}
		return array;
	}
}
