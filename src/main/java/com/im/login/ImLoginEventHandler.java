/*
 * Turns raw login events into typed objects. The constructor fills a table that maps event type
 * codes to event classes. onEvent looks up the class for the incoming code, creates an instance by
 * reflection, lets it unmarshall the payload bytes, and hands it to sendEvnt. An unknown code is
 * logged and the event is dropped.
 */
package com.im.login;

import android.util.SparseArray;

import com.duowan.mobile.utils.IMLog;
import com.im.base.EventHandler;
import com.im.protocol.login.ImLoginEvent;

/**
 * @ClassName: ImLoginEventHandler
 * @Description: 处理服务器回包。 处理服务器下发事件。
 * 
 */
public class ImLoginEventHandler extends EventHandler {

	private SparseArray<Class<? extends ImLoginEvent.ETImLoginEventBase>> mMapProtocol;

	public ImLoginEventHandler(ImLoginImpl login) {
		super(login);

		// The keys 1, 2, 3, 8, 9, 11, 100 and 101 are sparse, and SparseArray stores them without
		// a slot for each unused code in between. A new event type needs its own put here, or
		// onEvent rejects it as invalid.
		mMapProtocol = new SparseArray<Class<? extends ImLoginEvent.ETImLoginEventBase>>();
		mMapProtocol.put(1, ImLoginEvent.ImEvtLoginRes.class);
		mMapProtocol.put(2, ImLoginEvent.ImEvtLogout.class);
		mMapProtocol.put(8, ImLoginEvent.ImEvtOnlineStatChange.class);
		mMapProtocol.put(100, ImLoginEvent.ImEvtSyncServerTime.class);
		mMapProtocol.put(3, ImLoginEvent.ImEvtUauthUpdate.class);
		mMapProtocol.put(9, ImLoginEvent.ImEvtUploadLogReq.class);
		mMapProtocol.put(101, ImLoginEvent.ImEvtReportGMsgToken.class);
		mMapProtocol.put(11, ImLoginEvent.ImEvtUploadLogReq2.class);
	}

	@Override
	public void onEvent(int eType, final byte[] data) {
		try {
			final Class<? extends ImLoginEvent.ETImLoginEventBase> evtClass = mMapProtocol
					.get(eType);
			if (evtClass == null) {
				IMLog.error("ImModule", "invalid index = " + eType);
				return;
			}

			// newInstance needs an accessible no-argument constructor on every mapped class. If it
			// fails, the stack trace is printed and nothing is sent.
			final ImLoginEvent.ETImLoginEventBase evt = evtClass.newInstance();
			evt.unmarshall(data);

			sendEvnt(evt);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

}
