/*
 * Turns raw report-module event data into typed event objects. It looks up the class registered
 * for the event code, creates it reflectively, lets it parse the bytes and passes it on through
 * sendEvnt.
 */
package com.im.report;

import com.duowan.mobile.utils.IMLog;
import com.im.base.EventHandler;
import com.im.base.ImImplBase;
import com.im.protocol.report.ImReportEvent.ImEvtReportBase;
import com.im.protocol.report.ImReportEvent.ImEvtReportWriteLog;
import com.im.protocol.report.ImReportEvent.evtType;

import java.util.TreeMap;

public class ImReportEventHandler extends EventHandler{
	
	private TreeMap<Integer, Class<? extends ImEvtReportBase>> mMapProtocol;
	
	public ImReportEventHandler(ImImplBase ImImpl) {
		super(ImImpl);
		mMapProtocol = new TreeMap<Integer, Class<? extends ImEvtReportBase>>();
		// Only the write-log code is registered, so crash, status and other codes are logged as
		// invalid.
		mMapProtocol.put(evtType.IM_ETREPORT_WRITE_LOG, ImEvtReportWriteLog.class);
	}

	@Override
	public void onEvent(int eType, byte[] data) {
		ImEvtReportBase evt = null;
		try {
			Class<? extends ImEvtReportBase> evtClass = mMapProtocol.get(eType);
			if (evtClass == null) {
				IMLog.error("ImModule", "invalid index = "+eType);
			} else {
				// Needs an accessible no-argument constructor. Reflective failures are printed and
				// the event is dropped.
				evt = evtClass.newInstance();
				evt.unmarshall(data);
				
				sendEvnt(evt);
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
