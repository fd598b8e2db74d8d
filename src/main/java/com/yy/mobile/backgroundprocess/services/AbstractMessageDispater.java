/*
 * Client side of messaging with the remote background service. Each dispatcher tags its messages
 * with its service id in arg1 and queues them until the shared binder is connected. Replies come
 * back through its own Messenger. All dispatchers share one static binder and a count of live
 * dispatchers: the first starts and binds the service, and the last cleanUpOnExit unbinds it. On
 * each connection, a dispatcher registers its reply Messenger and then flushes its queue.
 */
package com.yy.mobile.backgroundprocess.services;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.yy.mobile.backgroundprocess.services.downloadcenter.base.MessageDef;
import com.yy.mobile.util.log.MLog;

import java.util.LinkedList;

/**
 * 此模块用于一个Activity和BgRemoteService之间的消息传递
 * 
 */
public abstract class AbstractMessageDispater implements BgProcessBinder.IServiceBinderListener {
	private static final String TAG = "bgprocess:AbstractMessageDispater";

	private final Handler mHandler;
	private final Messenger mClientMessenger;

	/**
	 * Shared by every dispatcher and built from the context passed to the first constructor.
	 */
	private static BgProcessBinder sBgProcessBinder;

	private static int sActiveDispatcherCount;

	private int mServiceId;

	//  在service连接建立前，客户端可能想向服务端要求发送多个消息
	private final LinkedList<Message> mWaitingMsgList = new LinkedList<Message>();

	public AbstractMessageDispater(Context context, int serviceId) {
		this.mHandler = new ServerMessengerHandler();
		this.mClientMessenger = new Messenger(mHandler);

		this.mServiceId = serviceId;
		if (null == sBgProcessBinder) {
			sBgProcessBinder = new BgProcessBinder(context);
		}
		// Post-increment: only the dispatcher that raises the count from 0 to 1 starts the remote
		// service.
		if (sActiveDispatcherCount++ == 0) {
			sBgProcessBinder.startRemoteProcessService();
		}
		sBgProcessBinder.addBinderListener(this);

	}

	private void sendInitMessage(Message msg) {
		sBgProcessBinder.sendMessage(msg);
	}

	public void sendMessage(Message msg) {
		if (msg != null) {
			mWaitingMsgList.addLast(msg);
			handleMessageQueue();
		}
	}

	private void handleMessageQueue() {
		// A failed send puts the message back at the head to keep order. A failure also leaves the
		// binder not connected, either idle after a RemoteException or waiting after a restart, so
		// the loop ends rather than spinning.
		while (!mWaitingMsgList.isEmpty() && sBgProcessBinder.isConnected()) {
			Message msg = mWaitingMsgList.remove();
			boolean sendResult = sBgProcessBinder.sendMessage(msg);
			if (!sendResult) {
				mWaitingMsgList.addFirst(msg);
			}
		}

	}

	/**
	 * 用于从服务回调回来的消息进行相应处理
	 * 
	 * @param msg
	 */
	protected abstract void handleCallBackMessage(Message msg);

	private class ServerMessengerHandler extends Handler {
		public ServerMessengerHandler() {
			super();
		}

		@Override
		public void handleMessage(Message msg) {
			MLog.debug(TAG, "handleMessage:" + msg.toString());

			AbstractMessageDispater.this.handleCallBackMessage(msg);
		}

	}

	@Override
	public void onServiceConnectioned() {
		// Registration bypasses the queue, so the service has the reply Messenger before any
		// queued request reaches it.
		Message msg = createBaseMessage();
		msg.what = MessageDef.ClientSendMessage.REGISTER;
		msg.replyTo = mClientMessenger;
		sendInitMessage(msg);

		handleMessageQueue();
	}

	private int mRemoteServiceRetryCount = 5;

	@Override
	public void onServiceDisconnected() {
		/**
		 * 当service连接断开后，无论是服务端死亡或是异常断开，均将尝试重新连接服务端，重试次数为5
		 */
		if (mRemoteServiceRetryCount > 0) {
			// Each dispatcher gets five restarts in total, because this counter is never reset,
			// even after a successful reconnect.
			mRemoteServiceRetryCount--;
			sBgProcessBinder.startRemoteProcessService();
		}
	}

	/**
	 * 当当前Activity销毁或是这个服务不会继续使用时，调用此函数可完成销毁操作
	 */
	public void cleanUpOnExit() {
		if (sBgProcessBinder.isConnected()) {
			Message msg = createBaseMessage();
			msg.what = MessageDef.ClientSendMessage.UNREGISTER;
			msg.replyTo = mClientMessenger;
			sBgProcessBinder.sendMessage(msg);

		}

		// The count is clamped at zero so extra calls cannot drive it negative; the binder unbinds
		// when the last dispatcher leaves.
		if (--sActiveDispatcherCount <= 0) {
			sActiveDispatcherCount = 0;
			sBgProcessBinder.unbindService();
		}
		sBgProcessBinder.removeBinderListener(this);
	}

	private Message createBaseMessage() {
		Message msg = Message.obtain();
		msg.arg1 = mServiceId;
		return msg;
	}

}
