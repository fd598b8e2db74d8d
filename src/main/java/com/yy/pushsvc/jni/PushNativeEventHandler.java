/*
 * Turns an event type and its bytes into a decoded message, then passes that message to the push
 * service on the main thread.
 */
package com.yy.pushsvc.jni;

import com.yy.pushsvc.Marshallable;
import com.yy.pushsvc.PushService;
import com.yy.pushsvc.msg.EventType;
import com.yy.pushsvc.util.PushLog;

public class PushNativeEventHandler implements INativeEventHandler {
	public PushService mContext;

	public PushNativeEventHandler(PushService context) {
		mContext = context;
	}

	@Override
	public void onEvent(int type, byte[] buff) {
		// newMessage returns null for types that have no message class, such as 13 or 4, so those
		// events are only logged and dropped.
		Marshallable msg = EventType.newMessage(type);
		if (msg != null){
			msg.unmarshall(buff);
			mContext.sendEventToServiceOnMainThread(type, msg);
		} else {
			PushLog.inst().log("PushNativeEventHandler.onEvent error invalid msg type=" + type);
		}
	}

}
