/*
 * Defines the report-module event codes and the events decoded from report data. The base class
 * reports module type 3 and returns whatever code a subclass stores in mEvtType, so each subclass
 * must set it in its constructor. The write-log event reads one UTF-8 string after the base
 * fields.
 */
package com.im.protocol.report;

import com.im.protobase.ProtoEvent;

public class ImReportEvent {

	public static class evtType {
        public static final int IM_ETREPORT_CRASH_SIG  = 1;	/* crash上报 */
        public static final int IM_ETREPORT_WRITE_LOG  = 2;	/* 本地日志写入 */
        public static final int IM_ETREPORT_STATUS  = 3;	/* 链接状态 */
        public static final int IM_ETREPORT_PROTO_TO  = 4;	/* 请求超时 */
        public static final int IM_ETREPORT_SENDHTTP_DATA  = 5;	/* http数据 */
        public static final int IM_ETREPORT_LINK_NOT_READY  = 6;
	};
	
	public static class ImEvtReportBase extends ProtoEvent {
		protected int mEvtType;
		
		@Override
		public int modType() {
			return 3;
		}
		
		@Override
		public int eventType() {
			return mEvtType;
		}
    }

    /**
	 * 上报日志
	 */
    public static class ImEvtReportWriteLog extends ImEvtReportBase {
    	
    	public String mMsg;
    	
    	public ImEvtReportWriteLog() {
    		mEvtType = evtType.IM_ETREPORT_WRITE_LOG;
    	}
    	
    	@Override
    	public void unmarshall(byte[] data){
    		super.unmarshall(data);
    		// Runs after super.unmarshall so the string is read from where the base fields end.
    		mMsg = popString16("utf-8");
    	}
    }
}
