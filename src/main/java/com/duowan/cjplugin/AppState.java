package com.duowan.cjplugin;

import android.content.pm.PackageManager;

import java.io.File;

/**
 * Whether the shop's app (AppBase.YBClient) is there: installed on the device or, for an app the
 * framework loads itself (visible), copied into the plug-in folder; and whether its apk is ready.
 */
class AppState {

	private final YBPluginActivity activity;

	AppState(YBPluginActivity activity) {
		this.activity = activity;
	}

	AppBase getApp() {
		return AppBase.YBClient;
	}

	/** Where a framework-loaded app's apk is kept. */
	File pluginFile() {
		return new File(activity.getDir("dwplugin_apk", 0), getApp().name() + ".apk");
	}

	boolean isInstalled() {
		if (getApp().visible) {
			return pluginFile().exists();
		}
		try {
			activity.getPackageManager().getPackageInfo(getApp().packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	boolean isApkDownloaded() {
		return activity.downloadTask != null && activity.downloadTask.checkCompleted();
	}

	/** Installs the downloaded apk where there is one; whether it did. */
	boolean installIfDownloaded() {
		if (!isApkDownloaded()) {
			return false;
		}
		activity.installApk(activity.downloadTask.filePath);
		return true;
	}
}
