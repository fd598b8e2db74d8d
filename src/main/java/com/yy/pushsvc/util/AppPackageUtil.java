/*
 * Static helpers that ask the Android system services about this app. They use the PackageManager
 * for metadata and activities, the ActivityManager for processes and services, and the WifiManager
 * and TelephonyManager for device identifiers. Most of them return a default when a service gives
 * nothing: 0, -1, the empty string or the package name. Several also catch exceptions and log them
 * through PushLog. The running-status values below are shared by getAppRunningStatus,
 * isAppInFrontground and isPackageRunning.
 */
package com.yy.pushsvc.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * Questions about the app's package and processes that the push service asks.
 * Running status: 0 not running, 1 running in the background, 2 in the foreground.
 */
public class AppPackageUtil {
	public static final int APP_NOT_RUNNING = 0;
	public static final int APP_IN_BACKGROUND = 1;
	public static final int APP_IN_FOREGROUND = 2;

	/**
	 * The "appKey" integer of the application metadata, 0 when missing.
	 */
	public static int getAppKey(Context ctx) {
		// Stays 0 when the lookup throws, when the metadata bundle is null (the exception is
		// caught below), or when the key is absent, since Bundle.getInt defaults to 0.
		int appKey = 0;
		try {
			ApplicationInfo app = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = app.metaData;
			appKey = metaData.getInt("appKey");
		} catch (Exception e) {
			PushLog.inst().log("AppPackageUtil.getAppKey error: " + StringUtil.exception2String(e));
		}
		return appKey;
	}

	public static int getAppRunningStatus(Context ctx) {
		return getAppRunningStatus(ctx, ctx.getPackageName());
	}

	public static int getAppRunningStatus(Context ctx, String pkgName) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// A missing ActivityManager or a null process list both count as not running.
		List<ActivityManager.RunningAppProcessInfo> procs = am == null ? null : am.getRunningAppProcesses();
		if (procs == null) {
			return APP_NOT_RUNNING;
		}
		int status = APP_NOT_RUNNING;
		// Only a process named exactly pkgName counts, so a process such as pkgName plus ":push"
		// does not. The first matching foreground process returns at once; a match at any other
		// importance gives background unless a later match is in the foreground.
		for (ActivityManager.RunningAppProcessInfo proc : procs) {
			if (proc.processName != null && proc.processName.equals(pkgName)) {
				if (proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return APP_IN_FOREGROUND;
				}
				status = APP_IN_BACKGROUND;
			}
		}
		return status;
	}

	public static boolean isAppInFrontground(Context ctx, String pkgName) {
		return getAppRunningStatus(ctx, pkgName) == APP_IN_FOREGROUND;
	}

	public static boolean isPackageRunning(Context ctx, String pkgName) {
		return getAppRunningStatus(ctx, pkgName) != APP_NOT_RUNNING;
	}

	public static String getCurrentProcessName(Context ctx) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procs = am == null ? null : am.getRunningAppProcesses();
		if (procs != null) {
			// Finds this process by its pid; when nothing matches or the list is unavailable, the
			// package name is used instead.
			for (ActivityManager.RunningAppProcessInfo proc : procs) {
				if (proc.pid == pid) {
					return proc.processName;
				}
			}
		}
		return ctx.getPackageName();
	}

	/**
	 * Pid of the process running the service of this class name, or -1 when it does not run.
	 */
	@SuppressWarnings("deprecation")
	public static int getServicePID(Context ctx, String svcClassName) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, so the search is not cut short by a
		// limit.
		List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo info : services) {
				// Matches on the class name only, from any package; the first match gives the pid.
				if (info.service != null && svcClassName.equals(info.service.getClassName())) {
					return info.pid;
				}
			}
		}
		return -1;
	}

	/**
	 * 1 when the service of this package and class name runs, 0 when not.
	 */
	@SuppressWarnings("deprecation")
	public static int isSvcRunning(Context ctx, String pkgName, String svcClassName) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			// Unlike getServicePID, this also requires the package to match, and it answers 1 or 0
			// rather than a pid.
			for (ActivityManager.RunningServiceInfo info : services) {
				if (info.service != null && pkgName.equals(info.service.getPackageName())
						&& svcClassName.equals(info.service.getClassName())) {
					return 1;
				}
			}
		}
		return 0;
	}

	public static boolean isActivityExist(Context ctx, String pkgName, String activityClassName) {
		if (activityClassName == null) {
			return false;
		}
		Intent intent = new Intent();
		// An explicit component is built, so resolveActivity finds only that exact activity of
		// that package.
		intent.setComponent(new ComponentName(pkgName, activityClassName));
		return ctx.getPackageManager().resolveActivity(intent, 0) != null;
	}

	@SuppressWarnings("deprecation")
	public static String getMac(Context ctx) {
		try {
			// Any failure, such as a missing service, falls through to the empty string after
			// logging.
			WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
			PushLog.inst().log("AppPackageUtil.getMac error: " + StringUtil.exception2String(e));
		}
		return "";
	}

	@SuppressWarnings("deprecation")
	public static String getDeviceIDFromMobile(Context ctx) {
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			// A null ID falls through to the empty string.
			String id = tm.getDeviceId();
			if (id != null) {
				return id;
			}
		} catch (Exception e) {
			PushLog.inst().log("AppPackageUtil.getDeviceIDFromMobile error: " + StringUtil.exception2String(e));
		}
		return "";
	}

	/**
	 * The operator of the SIM: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 none or other.
	 */
	public static int getCurrentSimType(Context ctx) {
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String op = tm.getSimOperator();
			if (op == null) {
				return 0;
			}
			// An operator code not listed here, including an empty one, falls through to 0.
			if (op.equals("46000") || op.equals("46002") || op.equals("46007")) {
				return 1;
			}
			if (op.equals("46001")) {
				return 2;
			}
			if (op.equals("46003")) {
				return 3;
			}
		} catch (Exception e) {
			PushLog.inst().log("AppPackageUtil.getCurrentSimType error: " + StringUtil.exception2String(e));
		}
		return 0;
	}
}
