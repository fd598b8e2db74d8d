/*
 * Keeps the IM long connection alive by scheduling connection attempts on the proxy handler and
 * running them on a pool thread. Every trigger (connect(), the two-minute check and failure
 * retries) funnels into one debounced connectTask. That task skips the work when ImChannel is
 * already active or connecting, and otherwise calls connectInside. connectInside picks an IM
 * address and connects. On failure it moves to the next address, reports the failure and schedules
 * a backoff retry, counting attempts in the shared tryCount. init must be given the Application
 * before an attempt reaches the network check.
 */
package com.duowan.imbox.core;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.duowan.imbox.address.Address;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.event.ConnectStateEvent;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.imbox.wup.WupMaster;
import com.duowan.imbox.wup.proto.ProDoErrorReport;

import de.greenrobot.event.EventBus;

public class ConnectManager {
	/**
	 * Failed attempts since the last success or resetTryCount; it drives both the backoff schedule
	 * and the cutoff above 50.
	 */
	private static volatile int tryCount = 0;
	/**
	 * Two minutes in milliseconds: 2 * 60 * 1000 = 120000.
	 */
	private static final int CONNECT_CHEACK_INTERVAL = 2 * 60 * 1000;
	private static Application context;
	
	private static ConnectManager instance;
	/**
	 * Address used by the latest attempt, exposed through getCurrAddress.
	 */
	private Address address;
	
	/**
	 * Lazily creates the singleton; the first call also starts the periodic check from the
	 * constructor.
	 */
	public static ConnectManager getInstance() {
		if (instance == null) {
			synchronized (ConnectManager.class) {
				if (instance == null) {
					instance = new ConnectManager();
				}
			}
		}
		return instance;
	}
	
	public static void init(Application application) {
		context = application;
	}
	
	private ConnectManager() {
		// The check task reposts itself on each run, so once the instance exists it keeps firing
		// every two minutes.
		TaskExecutor.proxyHandler().postDelayed(connectCheackTask, CONNECT_CHEACK_INTERVAL);
	}
	
	/**
	 * Throws before any system service lookup when init was never called, because the static
	 * context is still null.
	 */
	private void checkInit() {
		if (context == null) throw new NullPointerException("context 为null，CoreServiceManager未初始化");
	}
	
	private NetworkInfo.State getNetworkState() {
		checkInit();
		NetworkInfo.State state;
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conn.getActiveNetworkInfo();

		// No active network, or one reported as unavailable, counts as DISCONNECTED.
		state = NetworkInfo.State.DISCONNECTED;
		if (networkInfo != null && networkInfo.isAvailable()) {
			if (networkInfo.isConnected()) {
				state = NetworkInfo.State.CONNECTED;
			} else if (networkInfo.isConnectedOrConnecting()) {
				state = NetworkInfo.State.CONNECTING;
			} else {
				state = NetworkInfo.State.DISCONNECTED;
			}
		}

		return state;
	}
	
	public void connect() {
		// Removing before posting coalesces bursts: several calls within 500 ms collapse into a
		// single run 500 ms after the last call.
		TaskExecutor.proxyHandler().removeCallbacks(connectTask);
		TaskExecutor.proxyHandler().postDelayed(connectTask, 500);
	}	
	
	public void connect(long delayedTime) {
		TaskExecutor.proxyHandler().removeCallbacks(connectTask);
		TaskExecutor.proxyHandler().postDelayed(connectTask, delayedTime);
	}
	
	private Runnable connectCheackTask = new Runnable() {
		
		public void run() {
			BoxLog.i("core", "执行长连接定时检查任务 " + System.currentTimeMillis());
			connect();
			TaskExecutor.proxyHandler().postDelayed(connectCheackTask, CONNECT_CHEACK_INTERVAL);
		}
	};
	
	public synchronized Address getCurrAddress(){
		return address;
	}
	
	public synchronized void resetTryCount() {
		tryCount = 0;
	}
	
	private synchronized void connectInside() {
		// After 51 failures no attempt is made at all until resetTryCount clears the counter.
		if (tryCount > 50) return;
		
		TaskExecutor.proxyHandler().removeCallbacks(connectTask);
		ImChannel.State channelState = ImChannel.getInstance().getState();
		if (channelState == ImChannel.State.ACTIVE || channelState == ImChannel.State.CONNECT_ING) {
			BoxLog.i("core", channelState == ImChannel.State.ACTIVE ? "当前连接已经激活" : "正在连接中");
		}
		final NetworkInfo.State networkState = getNetworkState();
		if (networkState == NetworkInfo.State.CONNECTED) {
			address = AddressManager.getInstance().getAddress(AddressType.IM);
			ImChannel.ConnectResult connectResult = ImChannel.getInstance().connect(address);
			BoxLog.i("core", "连接" + address + " 结果：" + connectResult.getCodeInfo());
			
			if (connectResult.code == ImChannel.ConnectResult.FAIL) {
				// Advances the address manager past the failed address so that the next attempt
				// can use a different one.
				AddressManager.getInstance().next(AddressType.IM, address);
				if (address != null){
                    ProDoErrorReport report = new ProDoErrorReport("im_address", address.getHostPort(), System.currentTimeMillis());
                    WupMaster.postPacket(false, null, report);
                }
                tryCount++;
                // Every fifth failure (5, 10, 15 ...) reports the connection as disabled.
                if (tryCount % 5 == 0) {
                	EventBus.getDefault().post(new ConnectStateEvent(ConnectStateEvent.STATE_DISABLED));
                }
                //设备连接没有权限 Permission denied 这种情况下不能自动去重试了
                String exMsg = connectResult.ex != null ? connectResult.ex.getMessage() : null;
                if (exMsg != null && exMsg.contains("Permission denied")) {
                	return;
                }
                //前4次，4秒后重连
				int delayTime = 0;
				// Backoff by failure count: failures 1-4 wait 4 s, 5-6 wait 8 s and 7-8 wait 10 s.
				// From the ninth failure on, delayTime stays 0, so only the two-minute check or an
				// outside connect() tries again.
				if (tryCount <= 4) {
					delayTime = 4;
				} else if(tryCount <= 6){//5-6次，8秒后重连
					delayTime = 8;
				} else if (tryCount <= 8) {//7-8次，10秒后重连
					delayTime = 10;
				}
				if (delayTime > 0) {
					BoxLog.w("core", delayTime + "秒后自动进行重连");
					connect(delayTime * 1000);
				}
			} else if (connectResult.code == ImChannel.ConnectResult.SUCCESS) {
				// Success clears the counter, so a later failure starts the backoff from 4 s
				// again.
				tryCount = 0;
				EventBus.getDefault().post(new ConnectStateEvent(ConnectStateEvent.STATE_AVAILABLE));
				
			}
		} else {
			BoxLog.i("core", "当前没有网络不进行长连接");
		}
	}
	
	private final Runnable connectTask = new Runnable() {
		
		@Override
		public void run() {
			// The handler only dispatches, and the blocking connect runs on a pool thread. The
			// state is checked again there, so a connection that came up in the meantime is not
			// redone.
			TaskExecutor.runInPoolThread(new Runnable() {
				
				@Override
				public void run() {
					ImChannel.State state = ImChannel.getInstance().getState();
					if (state != ImChannel.State.CONNECT_ING
							&& state != ImChannel.State.ACTIVE) {
						connectInside();
					}
				}
			});
		}
	};
}
