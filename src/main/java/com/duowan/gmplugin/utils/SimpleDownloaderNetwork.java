/*
 * Watches connectivity for all downloaders through one receiver created on first register. A
 * connectivity change runs checkNetwork over every downloader in SimpleDownloader's map, and an
 * "action_exit" broadcast from this app unregisters the receiver so a later register creates a new
 * one. checkNetwork resumes network-paused or failed downloads on Wi-Fi, or on any network when
 * Wi-Fi isn't required. It temp-pauses running downloads when the network is gone, or on a
 * non-Wi-Fi network for those that need Wi-Fi.
 */
package com.duowan.gmplugin.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SimpleDownloaderNetwork {
	private static SimpleDownloaderNetwork mObj = null;

	/**
	 * Created on the first call; later calls return the same instance.
	 */
	public static SimpleDownloaderNetwork getInstance() {
		if (mObj == null) {
			mObj = new SimpleDownloaderNetwork();
		}
		return mObj;
	}

	private SimpleDownloaderNetwork() {

	}

	private BroadcastReceiver mReceiver;// 网络切换广播接收
	private BroadcastReceiver getReceiver() {
			BroadcastReceiver _mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, final Intent intet) {
					String packageName = GlobalData.app.getPackageName();
					// Connectivity broadcasts are always handled; other intents only when their
					// package is this app.
					if (packageName.equals(intet.getPackage()) || ConnectivityManager.CONNECTIVITY_ACTION.equals(intet.getAction())) {
						String action = intet.getAction();
						if (action.equals("action_exit") && mReceiver != null) {
							GlobalData.app.unregisterReceiver(mReceiver);
							mReceiver = null;
						} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
							checkNetwork();
						}
					} else {
						SystemUtils.d("其他应用的下载广播...");
					}
				}
			};
		return _mReceiver;
	}
	
	private void checkNetwork(){
		HashMap<String, SimpleDownloader> downloaders = SimpleDownloader.getDownloaderMap();
		int size = downloaders.size();
		if (size > 0) {
			Set<String> keys = downloaders.keySet();
			Iterator<String> iterator = keys.iterator();
			boolean isAvailable = NetworkUtils.isAvailable();
			boolean isWifi = NetworkUtils.isWifi();
			SystemUtils.d("isAvailable:" + isAvailable + ", isWifi:" + isWifi);
			while (iterator.hasNext()) {
				String key = iterator.next();
				SimpleDownloader downloader = downloaders.get(key);
				if (isAvailable) {
					if (isWifi) {
						downloader.continueNetworkPause();
					} else {
						if (!downloader.needWifi) {
							downloader.continueNetworkPause();
						} else {
							// A user-stopped download isn't turned into a network pause, which
							// would let it resume automatically on Wi-Fi.
							if (downloader.isStop() && !downloader.isTempPause()) {
							} else {
								downloader.tempPause();
								downloader.sendNotification("非Wifi网络，暂停下载" + downloader.fileName, "点击查看", true);
							}
						}
					}
				} else {
					// With no network only running downloads are paused; stopped ones keep their
					// state.
					if (!downloader.isStop()) {
						downloader.tempPause();
						downloader.sendNotification("没网络，暂停下载" + downloader.fileName, "点击查看", true);
					}
				}
			}
		}
	}

	public void register() {
		// The null check means the repeated register calls from each downloader's init install
		// only one receiver.
		if (mReceiver == null) {
			mReceiver = getReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("action_exit");
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			GlobalData.app.registerReceiver(mReceiver, filter);// 注册网络广播接受器
		}
	}
}
