/*
 * Binds to and starts a remote service found by the action string in SERVICE_NAME, and exposes its
 * IRemoteService proxy. connectService calls bindService and startService with that action and
 * marks the manager connected at once. The proxy and the listener's OnServiceConnectComplete
 * arrive later, in onServiceConnected, so getRemoteService returns null until then.
 * mConnectComplete keeps repeated connect calls from binding twice and makes the disconnect calls
 * do nothing unless a connect happened. disconnectService only unbinds, leaving the started
 * service running, while exit also stops it.
 */
package com.duowan.lolbox.download.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.duowan.http.net.down.IOnServiceConnectComplete;
import com.duowan.lolbox.download.aidl.IRemoteService;
import com.duowan.lolbox.download.system.SysDownConfig;

/**
 * 服务管理器
 */
public class ServiceManager {

	private static final String TAG = "ServiceManager";
	/**
	 * Static, so setServiceName changes the action for every ServiceManager, but only for connect
	 * or disconnect calls made afterwards.
	 */
	private static String SERVICE_NAME = SysDownConfig.DEF_SERVICE_NAME;
	private IOnServiceConnectComplete mIOnServiceConnectComplete;
	private IRemoteService mRemoteService;

	public IRemoteService getRemoteService() {
		return mRemoteService;
	}

	public void setRemoteService(IRemoteService mRemoteService) {
		this.mRemoteService = mRemoteService;
	}
	
	/**
	 * 服务连接完成事件
	 * @return
	 */
	public IOnServiceConnectComplete getIOnServiceConnectComplete() {
		return mIOnServiceConnectComplete;
	}
	
	/**
	 * 服务连接完成事件
	 */
	public void setIOnServiceConnectComplete(
			IOnServiceConnectComplete mIOnServiceConnectComplete) {
		this.mIOnServiceConnectComplete = mIOnServiceConnectComplete;
	}
	
	/**
	 * 设置服务名称
	 * @param serviceName
	 */
	public static void setServiceName(String serviceName) {
		SERVICE_NAME = serviceName;
	}
	
	private ServiceConnection mServiceConnection;
	private Context mContext;
	/**
	 * Boxed Boolean, set to false in defaultParam before any connect call unboxes it.
	 */
	private Boolean mConnectComplete;

	/**
	 * 初始化
	 */
	public ServiceManager(Context mContext) {
		super();
		this.mContext = mContext;
		defaultParam();
	}

	/**
	 * 初始化默认属性
	 */
	private void defaultParam() {
		mServiceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Only logs: mRemoteService keeps its old proxy and mConnectComplete stays true,
				// so connectService will not rebind after the remote process dies.
				Log.i(TAG, "onServiceDisconnected");
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				Log.i(TAG, "onServiceConnected");
				// Stub.asInterface turns the raw binder into the AIDL proxy. The listener hears
				// about it only when both the proxy and a listener are present.
				mRemoteService = IRemoteService.Stub.asInterface(service);
				if (mRemoteService != null && mIOnServiceConnectComplete != null){
					mIOnServiceConnectComplete.OnServiceConnectComplete();
				}
			}
		};

		mConnectComplete = false;
		mRemoteService = null;
	}

	/**
	 * 连接服务
	 */
	public boolean connectService() {
		boolean ret = true;
		if (!mConnectComplete) {
			Intent intent = new Intent(SERVICE_NAME);
			if (mContext != null) {
				Log.i(TAG, "begin to connectService\t"
						+ mContext.getClass());
				mContext.bindService(intent, mServiceConnection,
						Context.BIND_AUTO_CREATE);
				mContext.startService(intent);
				// Set as soon as bindService is requested, before the connection exists, so it
				// means "bind issued", not "service ready".
				mConnectComplete = true;
			} else {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * 连接服务
	 */
	public boolean connectService(Intent intent) {
		boolean ret = true;
		if (!mConnectComplete) {
			// Overwrites the action on the caller's own Intent, so any extras it carries reach the
			// service while its action is forced to SERVICE_NAME.
			intent.setAction(SERVICE_NAME);
			if (mContext != null) {
				Log.i(TAG, "begin to connectService\t"
						+ mContext.getClass());
				mContext.bindService(intent, mServiceConnection,
						Context.BIND_AUTO_CREATE);
				mContext.startService(intent);
				mConnectComplete = true;
			} else {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * 断开服务
	 */
	public boolean disconnectService() {
		boolean ret = true;
		if (mConnectComplete) {
			Intent intent = new Intent(SERVICE_NAME);
			if (mContext != null) {
				Log.i(TAG, "begin to disconnectService"
						+ mContext.getClass());
				// The listener is told before unbinding, while getRemoteService still returns the
				// proxy.
				if (mIOnServiceConnectComplete != null){
					mIOnServiceConnectComplete.OnServiceDisConnectComplete();
				}
				mContext.unbindService(mServiceConnection);
				mRemoteService = null;
				mConnectComplete = false;
			} else {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * 断开并停止服务
	 */
	public void exit() {
		// Unlike disconnectService, this neither notifies the listener nor checks mContext, and it
		// also stops the started service.
		if (mConnectComplete) {
			Intent intent = new Intent(SERVICE_NAME);
			mContext.unbindService(mServiceConnection);
			mContext.stopService(intent);
			mRemoteService = null;
			mConnectComplete = false;
		}
	}

}
