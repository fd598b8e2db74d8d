package com.yy.mobile.backgroundprocess.services;

import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.yy.mobile.backgroundprocess.services.downloadcenter.base.MessageDef;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;

/**
 * int类型的ServiceId
 */
public abstract class AbstractBackgroundService {
	private static final String TAG = "bgprocess:AbstractBackgroundService";

	private final int mServiceId;

	/**
	 * 用于回调发送各service处理结果
	 */
	private final ArrayList<Messenger> mClientMessengers = new ArrayList<Messenger>();
	protected IBackgroundProcessListener mProcessListener;
	
	public AbstractBackgroundService(int serviceId,IBackgroundProcessListener callback){
		this.mServiceId = serviceId;
		mProcessListener=callback;
                
	}

	public void handleMessage(Message msg) {

		if (msg != null) {
			int msgWhat = msg.what;

			if (msgWhat == MessageDef.ClientSendMessage.REGISTER) {
				if (msg.replyTo != null) {
					if (!mClientMessengers.contains(msg.replyTo)) {
						mClientMessengers.add(msg.replyTo);
					}
				}
			} else if (msgWhat == MessageDef.ClientSendMessage.UNREGISTER) {
				if (msg.replyTo != null && mClientMessengers.contains(msg.replyTo)) {
					mClientMessengers.remove(msg.replyTo);
				}

			}

		}
	}

	/**
	 * 处理广播事件
	 * @param intent
	 */
	public void handleBroadcastEvent(Intent intent){}
	
	public final int getServiceId() {
		return mServiceId;
	}

	protected void sendMessageToClients(Message msg) {
		if (msg != null) {

			// The backward loop is for when the list changes while looping
			for (int i = mClientMessengers.size() - 1; i >= 0; i--) {
				try {

					mClientMessengers.get(i).send(msg);
				} catch (RemoteException e) {

					// The client is dead. Remove it from the list; We are
					// going through the list from back to front so this is
					// safe to do inside the loop.
					MLog.debug(TAG, "service id:" + getServiceId() + " Client Messenger is not here, remove it");
					mClientMessengers.remove(i);
				}
			}
		}

	}

        public void onDestroy() {}
	
	

}
