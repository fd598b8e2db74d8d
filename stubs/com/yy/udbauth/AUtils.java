// Stand-in for the account sign-in SDK's AUtils: device facts put into sign-in requests and logs; unknown ones
// are null or 0.
package com.yy.udbauth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.security.MessageDigest;

public class AUtils {

	public static String getDeviceId(Context context) {
		return null;
	}

	public static String getIMEI(Context context) {
		return null;
	}

	public static String getMacAddress(Context context) {
		return null;
	}

	public static String getDeviceInfo(Context context) {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getDeviceManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getOSVersionName() {
		return Build.VERSION.RELEASE;
	}

	public static String getMNC(Context context) {
		return null;
	}

	public static String getMCC(Context context) {
		return null;
	}

	public static String getLibList(Context context) {
		return "";
	}

	public static int getCarrierType(Context context) {
		return 0;
	}

	public static String getPackageAndVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return context.getPackageName() + "_" + info.versionName;
		} catch (Exception e) {
			return context.getPackageName();
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The kind of account name: 1 mobile number, 2 e-mail, 0 other.
	 */
	public static int getType(String user) {
		if (user == null) {
			return 0;
		}
		if (user.matches("\\d{11}")) {
			return 1;
		}
		if (user.contains("@")) {
			return 2;
		}
		return 0;
	}

	public static String getSystemTime() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * SHA-1 of the password as lower-case hex.
	 */
	public static String getPasswdSha1(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
