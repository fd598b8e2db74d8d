/*
 * Report module whose incoming events are decoded by the handler it installs at construction.
 */
package com.im.report;

import com.im.base.ImImplBase;
import com.im.protomgr.ImProtoMgrImpl;

public class ImReportImpl extends ImImplBase {
	
	public ImReportImpl(ImProtoMgrImpl ProtoMgr){
		super(ProtoMgr);
		mEvtHander = new ImReportEventHandler(this);
	}
}
