package com.duowan.mobile.framework;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.duowan.mobile.YYApp;

/**
 * What the SDK tells the servers about the app it runs in: its context and version (from the
 * installed package), and the SDK's settings. It sets no app type (the device's default goes),
 * identifiers or flags.
 */
public class ClientInfo {

	/** The SDK's settings. */
	public static class Settings {
		/** Whether account data is saved to storage; otherwise it lives in memory only. */
		public boolean isPersistEnabled() {
			return true;
		}	}

	private static final ClientInfo sInstance = new ClientInfo();

	private final Settings settings = new Settings();

	public static ClientInfo getInstance() {
		return sInstance;
	}

	public static Context getContext() {
		return YYApp.gContext;
	}

	public Settings getSettings() {
		return settings;
	}

	public String getVersionName() {
		PackageInfo info = packageInfo();
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/** The version of the app: its version code. */
	public String getAppVersion() {
		PackageInfo info = packageInfo();
		return info == null ? "" : String.valueOf(info.versionCode);
	}

	/** The version the client calls itself by: its version name. */
	public String getClientVersion() {
		return getVersionName();
	}

	public String getAppType() {
		return "";
	}


	public String getClientIdentifier() {
		return "";
	}


	public int getLastLoginAppIdentifier() {
		return 0;
	}


	public int getClientFlags() {
		return 0;
	}


	private static PackageInfo packageInfo() {
		Context context = getContext();
		if (context == null) {
			return null;
		}
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}
}
