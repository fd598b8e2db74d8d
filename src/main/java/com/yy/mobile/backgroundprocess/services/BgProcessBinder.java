/*
 * Owns one connection to the remote background service. It starts and binds the service, tracks an
 * idle, waiting or connected state, and keeps the service Messenger while bound. It also tells
 * registered listeners when the link comes up or drops. startRemoteProcessService acts only from
 * idle, so calls made while a bind is pending do nothing. sendMessage delivers only when
 * connected; otherwise it begins connecting and returns false, and the caller must resend after
 * onServiceConnectioned.
 */
package com.yy.mobile.backgroundprocess.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.yy.mobile.backgroundprocess.RemoteBackgroundProcess;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;

public class BgProcessBinder {

	private static final String TAG = "bgprocess:BgProcessBinder";

	private Messenger mServiceMessenger;
	private ConnectionState mConnectionState = ConnectionState.CONNECTION_IDLE;

	private Context mContext;

	/**
	 * Listeners notified on connect and disconnect; addBinderListener ignores duplicates.
	 */
	private ArrayList<IServiceBinderListener> mClients = new ArrayList<IServiceBinderListener>();

	public BgProcessBinder(Context context) {
		this.mContext = context;
	}

	public interface IServiceBinderListener {
		void onServiceConnectioned();

		void onServiceDisconnected();
	}

	enum ConnectionState{
		CONNECTION_IDLE,//空闲期间,不与服务端建立链接
		CONNECTION_CONNECTED,//表示已经建立链接
		CONNECTION_WAITING;//表示正在等待建立链接过程
	}

	public void addBinderListener(IServiceBinderListener l) {
		if (!mClients.contains(l)) {
			mClients.add(l);
		}
	}

	public void removeBinderListener(IServiceBinderListener l) {
		if (mClients.contains(l)) {
			mClients.remove(l);
		}

	}

	private final ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			MLog.debug(TAG, "Remote Process Service connected");
			mConnectionState = ConnectionState.CONNECTION_CONNECTED;
			mServiceMessenger = new Messenger(service);

			notifyBindEvent(true);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the Messenger and going back to idle lets the next
			// startRemoteProcessService or sendMessage start a fresh bind.
			mServiceMessenger = null;
			mConnectionState = ConnectionState.CONNECTION_IDLE;
			notifyBindEvent(false);
		}

	};

	/**
	 * 通知客户端与服务端的连接状态变化
	 * 
	 * @param connected
	 */
	private void notifyBindEvent(boolean connected) {
		for (IServiceBinderListener client : mClients) {
			if (client != null) {
				if (connected) {
					client.onServiceConnectioned();
				} else {
					client.onServiceDisconnected();
				}
			}
		}
	}

	public boolean isConnected() {
		return mConnectionState == ConnectionState.CONNECTION_CONNECTED;
	}

	public boolean isDisconnected() {
		return mConnectionState == ConnectionState.CONNECTION_IDLE;
	}

	public void startRemoteProcessService() {
		if (ConnectionState.CONNECTION_IDLE == mConnectionState) {
			startService();
			bindService();
		}
	}

	/**
	 * Starting the service as well as binding it keeps the service running after the binding is
	 * released.
	 */
	private void startService() {
		try {
			Intent intent = new Intent(mContext, RemoteBackgroundProcess.class);
			mContext.startService(intent);
		} catch (SecurityException e) {
			MLog.debug(TAG, "catch security exception while starting download service :" + e.toString());
		}
	}

	private void bindService() {
		try {
			Intent bindIntent = new Intent(mContext, RemoteBackgroundProcess.class);
			bindIntent.setAction(RemoteBackgroundProcess.class.getName());
			mContext.bindService(bindIntent, mConnection, Context.BIND_AUTO_CREATE);
			// The state becomes waiting only if bindService returns without throwing; the
			// connected callback later moves it to connected.
			mConnectionState = ConnectionState.CONNECTION_WAITING;
		} catch (Exception e) {
			mConnectionState = ConnectionState.CONNECTION_IDLE;
			MLog.debug(TAG, "doBindService()" + e.toString());
		}
	}

	public boolean sendMessage(Message msg) {
		MLog.debug(TAG, "sendMessage:" + msg.toString());
		boolean sendResult = false;
		if (mConnectionState != ConnectionState.CONNECTION_CONNECTED) {
			startRemoteProcessService();//启动连接建立过程
		} else {
			try {
				mServiceMessenger.send(msg);
				sendResult = true;
			} catch (RemoteException e) {
				MLog.debug(TAG, "sendMessage:" + e.toString());
				// A RemoteException counts as a lost link: the state returns to idle and listeners
				// get onServiceDisconnected, which dispatchers use to reconnect.
				mConnection.onServiceDisconnected(null);
			}

		}
		return sendResult;
	}

	public void unbindService() {
		// Skipped when idle, since no binding exists. Listeners are not told here, because
		// unbindService does not trigger onServiceDisconnected.
		if (mConnectionState != ConnectionState.CONNECTION_IDLE) {
			mContext.unbindService(mConnection);
			mServiceMessenger = null;
			mConnectionState = ConnectionState.CONNECTION_IDLE;
		}

	}

}
