/*
 * Process-wide singleton that registers one broadcast receiver for connectivity changes and an
 * exit action. On each connectivity change, checkNetwork walks every downloader in
 * SimpleDownloader's map. Without network, running downloads are paused as network pauses. On
 * Wi-Fi, network-paused and failed downloads resume; on mobile data, Wi-Fi-only downloads are
 * paused and the rest resume. The exit action unregisters the receiver until register() is called
 * again.
 */
package com.duowan.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 监听网络变化、应用退出广播，检查下载状态
 *
 */
public class SimpleDownloaderNetwork {
    private SimpleDownloaderNetwork() {
    	
	}
    
    private static SimpleDownloaderNetwork mObj;
    BroadcastReceiver mReceiver;
    
    public static SimpleDownloaderNetwork getInstance()
    {
    	if (mObj == null)
    	{
    		mObj= new SimpleDownloaderNetwork();
    	}
    	
    	return mObj;
    }
    
    private BroadcastReceiver getReceiver()
    {
    	return new BroadcastReceiver() {
    		@Override
    		public void onReceive(Context context, Intent intent) {
    			// Skips non-connectivity broadcasts whose package is not this app's.
    			if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
    					&& !GlobalData.app.getPackageName().equals(intent.getPackage()))
    			{
    				SystemUtils.d("其他应用的下载广播...");
    				return;
    			}
    			
    			String action = intent.getAction();
    			// Exit unregisters the receiver; the next SimpleDownloader.init registers it again
    			// through register().
    			if (action.equals("action_exit")) {
    				if (mReceiver != null)
    				{
    					GlobalData.app.unregisterReceiver(mReceiver);
    					mReceiver = null;
    				}
    			}
    			else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
    			{
    				checkNetwork();
    			}
    		}
    	};
    }
    
    final void checkNetwork()
    {
    	HashMap map = SimpleDownloader.getDownloaderMap();
    	if (map.size() > 0)
		{
			Iterator iterator = map.keySet().iterator();
			// Network state is read once, so every downloader is judged against the same snapshot.
			boolean isAvailable = NetworkUtils.isAvailable();
			boolean isWifi = NetworkUtils.isWifi();
			SystemUtils.d("isAvailable:" + isAvailable + ", isWifi:" + isWifi);
			while (iterator.hasNext()) {
				// 暂停、发生错误的才继续
				String url = (String) iterator.next();
				SimpleDownloader downloader = (SimpleDownloader) map.get(url);
				if (isAvailable)
				{
					if (isWifi)
					{
						downloader.continueNetworkPause();
					}
					else
					{
						if (downloader.needWifi)
						{
							// Downloads that are already network-paused are paused again too, so
							// the notice is re-sent on each change.
							if (!downloader.isStop() || downloader.isTempPause()) {
								
								String content = "非Wifi网络，暂停下载" + downloader.fileName;
								String action = "点击查看";
								downloader.tempPause();
								downloader.sendNotification(content, action, true);
							}
						}
						else
						{
							downloader.continueNetworkPause();
						}
					}
				}
				else
				{
					// 正常下载情况没网络
					if (!downloader.isStop()) {
						
						String content = "没网络，暂停下载" + downloader.fileName;
						String action = "点击查看";
						downloader.tempPause();
						downloader.sendNotification(content, action, true);
					}
				}
			}
		}
    }
    
    public void register()
    {
    	// The null check keeps a single registration no matter how many downloaders call init.
    	if (mReceiver == null)
    	{
    		mReceiver = getReceiver();
    		IntentFilter filter = new IntentFilter();
    		filter.addAction("action_exit");
    		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    		GlobalData.app.registerReceiver(mReceiver, filter);
    	}
    }
}
