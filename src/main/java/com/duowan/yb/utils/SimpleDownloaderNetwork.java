/*
 * Watches connectivity for all SimpleDownloader instances through one process-wide receiver.
 * register() installs it for connectivity changes and for an "action_exit" broadcast. On a
 * connectivity change, checkNetwork() walks every cached downloader and either resumes it or
 * temporarily pauses it with a notice. The choice depends on whether the network is up and whether
 * that download needs Wi-Fi. "action_exit" unregisters the receiver, so a later register() can
 * install a new one.
 */
package com.duowan.yb.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.HashMap;
import java.util.Iterator;

public class SimpleDownloaderNetwork {

	private static SimpleDownloaderNetwork mObj;

	/**
	 * Lazily created singleton shared by every downloader's init().
	 */
	public static SimpleDownloaderNetwork getInstance() {
		if (mObj == null) {
			mObj = new SimpleDownloaderNetwork();
		}
		return mObj;
	}

	private SimpleDownloaderNetwork() {

	}

	/**
	 * Non-null while registered; register() and the exit handler keep it in step with the
	 * registration.
	 */
	BroadcastReceiver mReceiver;

	private BroadcastReceiver getReceiver() {
		BroadcastReceiver receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// System connectivity changes are always handled; other broadcasts only when addressed
				// to this package, so action_exit from other apps is ignored.
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
						|| GlobalData.app.getPackageName().equals(intent.getPackage())) {
					final String action = intent.getAction();
					if (action.equals("action_exit")) {
						if (mReceiver != null) {
							GlobalData.app.unregisterReceiver(mReceiver);
							mReceiver = null;
						}
					} else if (action
							.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
						checkNetwork();
					}
				} else {
					SystemUtils.d("其他应用的下载广播...");
				}

			}
		};
		return receiver;
	}

	/**
	 * The network state is read once before the loop, so every downloader is judged against the
	 * same snapshot. On mobile data, a Wi-Fi-only download that is running or already
	 * network-paused is paused with a notice. One paused by the user has no worker and a PAUSE
	 * state, so it is left untouched.
	 */
	final void checkNetwork() {
		HashMap mDownloaderMap = SimpleDownloader.getDownloaderMap();
		if (mDownloaderMap.size() <= 0) {
			return;
		}
		Iterator<String> iter = mDownloaderMap.keySet().iterator();

		final boolean isAvailable = NetworkUtils.isAvailable();
		final boolean isWifi = NetworkUtils.isWifi();
		SystemUtils.d("isAvailable:" + isAvailable + ", isWifi:" + isWifi);
		while (iter.hasNext()) {
			final String url = iter.next();
			SimpleDownloader downloader = (SimpleDownloader) mDownloaderMap
					.get(url);
			if (isAvailable) {
				// 网络恢复
				if (isWifi) {
					// 恢复所有下载
					downloader.continueNetworkPause();
				} else {
					if (!downloader.needWifi) {
						// 不必须wifi下载
						downloader.continueNetworkPause();
					} else if (downloader.isStop() == false
							|| downloader.isTempPause()) {
						// 暂停下载
						downloader.tempPause();
						downloader.sendNotification("非Wifi网络，暂停下载"
								+ downloader.fileName, "点击查看", true);
					}
				}
			} else if (downloader.isStop() == false) {
				downloader.tempPause();
				downloader.sendNotification("没网络，暂停下载" + downloader.fileName,
						"点击查看", true);
			}
		}
	}

	/**
	 * Repeated calls register nothing new while a receiver is held.
	 */
	public void register() {
		if (mReceiver == null) {
			mReceiver = getReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("action_exit");
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			GlobalData.app.registerReceiver(mReceiver, filter);
		}
	}
}
