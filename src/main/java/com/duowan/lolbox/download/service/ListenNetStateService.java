/*
 * Watches connectivity changes and publishes the result in three ways: static flags, a toast plus
 * an app broadcast, and an optional callback. onCreate registers mReceiver for the system
 * CONNECTIVITY_ACTION and creates a Timer. Each broadcast schedules a NetworkXTask that runs at
 * once on the Timer thread. The task refreshes the static fields, compares the active network with
 * the last-seen state in isConnState and currentTypeName, and posts to mHandler only on a change
 * or when no network exists. Clients bind through NetStateServiceBinder to get this instance and
 * register a NetworkConnectStateCallBack.
 */
package com.duowan.lolbox.download.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ListenNetStateService extends Service{
	
	protected static final String TAG = ListenNetStateService.class.getSimpleName();
	public static final String CONNECTIVITY_CHANGE_ACTION = "com.duowan.lolvideo.CONNECTIVITY_CHANGE_ACTION";
	
	
	/**
	 * Static fields are shared by every instance and can be read by other classes without binding;
	 * NetworkXTask writes them from the Timer thread. info is null when there is no active
	 * network.
	 */
	public static NetworkInfo info;
	public static boolean is3GConnected = false;//是否正在使用3G手机移动网络
	public static boolean isWifiConnected = false;//是正在使用Wifi
	public static boolean isContected =true;
	
	/**
	 * Message codes handled by mHandler; NETCHANGE messages carry the network type name in obj.
	 */
	private static final int NOAVAILABLE = 0;
	private static final int NETCHANGE = 1;
	
	/**
	 * Last-seen connection state. Starting as true with type "wifi" means a first check that finds
	 * a connected Wi-Fi network reports no change and posts nothing.
	 */
	private boolean isConnState = true;
	private Binder binder = new NetStateServiceBinder();
	/**
	 * Compared ignoring case with NetworkInfo.getTypeName(), so "WIFI" and "wifi" count as the
	 * same type.
	 */
	private String currentTypeName ="wifi"; 
	
	private ConnectivityManager connectivityManager;
	/**
	 * Invoked from the Timer thread, not the main thread, so implementations must hand UI work
	 * back themselves.
	 */
	private NetworkConnectStateCallBack onNetworkConnectStateCallBack;
	private Timer mTimer;
	
	/**
	 * Activity注册当前实例
	 * @param onNetworkConnectStateCallBack
	 */
	public void setOnNetworkConnectStateCallBack(
			NetworkConnectStateCallBack onNetworkConnectStateCallBack) {
		// Replaces any earlier callback, because only one is held; passing null stops the
		// notifications.
		this.onNetworkConnectStateCallBack = onNetworkConnectStateCallBack;
	}



	/**
	 *  Class used for the client Binder.
	 */
	public class NetStateServiceBinder extends Binder{
		/**
		 * Returns the running service itself, so a bound client can call
		 * setOnNetworkConnectStateCallBack directly on it.
		 */
		public ListenNetStateService getService() {
			return ListenNetStateService.this;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Fetched before the receiver is registered, because the task reads connectivityManager as
		// soon as the first broadcast arrives.
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		//注册网络状态监听
		registerReceiver(mReceiver,mFilter);
		
		//启动定时器
		mTimer = new Timer();
	}

	//Handler
	private Handler mHandler = new Handler(){
		// Runs on the thread that created the service, because the Handler is built during field
		// initialisation, so the toasts are shown there rather than on the Timer thread.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case NOAVAILABLE:
				Toast.makeText(ListenNetStateService.this, "\u5f53\u524d\u6ca1\u6709\u53ef\u7528\u7f51\u7edc", Toast.LENGTH_SHORT).show();
				break;
			case NETCHANGE:
				// msg.obj must be non-null here; the task always passes the network type name as
				// obj.
				Toast.makeText(ListenNetStateService.this, "\u7f51\u7edc\u72b6\u6001\u5df2\u7ecf\u6539\u53d8,\u5f53\u524d\u7f51\u7edc\uff1a"+msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			
			// Sent after every handled message, whichever code it has, so listeners for
			// CONNECTIVITY_CHANGE_ACTION hear about it only when the task posted one.
			Intent intent = new Intent();
			intent.setAction(CONNECTIVITY_CHANGE_ACTION);
			sendBroadcast(intent);
		};
	};
	
	//网络状态变化接收器
	private BroadcastReceiver mReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				Log.d(TAG, "\u7f51\u7edc\u72b6\u6001\u5df2\u7ecf\u6539\u53d8");

				//启动Timer
				mTimer.schedule(new NetworkXTask(getApplicationContext()), new Date());
				
			}
		}
		
	};
	
	/**
	 * 同步网络的TimerTask
	 */
	class NetworkXTask extends TimerTask {
		private Context context;
		
		public NetworkXTask(Context context) {
			super();
			this.context = context;
		}

		@Override
		public void run() {
			// isConnectNet also refreshes is3GConnected and isWifiConnected as a side effect.
			if (isConnectNet()) {
				isContected = true;
			} else {
				isContected = false;
			}
			
			info = connectivityManager.getActiveNetworkInfo();
			// No active network: a NOAVAILABLE message is posted on every such run, not only on a
			// change. Setting isConnState to false makes the next connected network of any type
			// count as a change.
			if (info == null) {
				isConnState = false;
				//当前没有可用网络
				mHandler.sendEmptyMessage(NOAVAILABLE);
			}else {
				// A change is either a different connected state or a different type name.
				// Example: the last state was true with "wifi", and the new info is a connected
				// "MOBILE" network; the names differ, so both fields update and NETCHANGE carries
				// "MOBILE".
				if (isConnState != info.isConnected() || !currentTypeName.equalsIgnoreCase(info.getTypeName())) {
					isConnState = info.isConnected();
					currentTypeName = info.getTypeName();
					if (info != null && info.isAvailable()) {
						String name = info.getTypeName();
						Log.d(TAG, "\u5f53\u524d\u7f51\u7edc\u540d\u79f0\uff1a"+name);
						//当前网络可用
						mHandler.sendMessage(mHandler.obtainMessage(NETCHANGE, name));
					}else {
						// An unavailable network is only logged, so no toast or app broadcast
						// follows in this case.
						isConnState = false;
						//当前网络非可用
						Log.d(TAG, "\u6ca1\u6709\u53ef\u7528\u7f51\u7edc");

					}
				}
			}
			
			// Called on every run, whether or not anything changed; info may be null here.
			if(null != onNetworkConnectStateCallBack){
				onNetworkConnectStateCallBack.getNetworkInfoState(isContected,info);
			}
			
		}
		
		/**
		 * Returns true if the Wi-Fi or the mobile network reports CONNECTED. If both are missing
		 * or in any other state, it returns false.
		 */
		private boolean isConnectNet() {
			NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			boolean connected = true;
			if (mobileInfo != null && mobileInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
				is3GConnected = true;
			} else {
				is3GConnected = false;
			}
			
			if (wifiInfo != null && wifiInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
				isWifiConnected = true;
			} else {
				isWifiConnected = false;
			}
			
			if (!(wifiInfo != null && wifiInfo.getState().equals(NetworkInfo.State.CONNECTED)) && !(mobileInfo != null && mobileInfo.getState().equals(NetworkInfo.State.CONNECTED)))  {
				connected = false;
			}
			return connected;
		}
		
	}
	
	@Override
	public void onDestroy() {
		// The receiver is unregistered before the timer is cancelled, so no broadcast can schedule
		// a task on a cancelled Timer, which would throw IllegalStateException.
		super.onDestroy();
		//注销网络状态监听器
		unregisterReceiver(mReceiver);
		
		//停止定时器任务
		if (mTimer != null) {
			mTimer.cancel();
		}
	}
	
	/**
	 * 获取网络状态信息
	 */
	public interface NetworkConnectStateCallBack{
		public void getNetworkInfoState(boolean isNetContected,NetworkInfo info);
	}
	
}
