/*
 * The constructor binds the module to the given manager through ProtoModule, then uses register to
 * pair each of the five report event types in ReportEvent.evtType with the ReportEvent class of
 * the same kind.
 */
package com.bratevik.report;

import com.bratevik.base.ProtoModule;
import com.bratevik.outlet.ReportEvent;
import com.bratevik.protomgr.ProtoMgrImpl;

/**
 * The report module (module type 3): crash signals, link status, timed-out requests.
 */
public class ReportImpl extends ProtoModule implements IReport {

	public ReportImpl(ProtoMgrImpl mgr) {
		super(mgr);
		register(ReportEvent.evtType.ETREPORT_CRASH_SIG, ReportEvent.ETCrashSig.class);
		register(ReportEvent.evtType.ETREPORT_STATUS, ReportEvent.ETStatus.class);
		register(ReportEvent.evtType.ETREPORT_PROTO_TO, ReportEvent.ETReportTimeout.class);
		register(ReportEvent.evtType.ETREPORT_LINK_NOT_READY, ReportEvent.ETReportLinkNotReady.class);
		register(ReportEvent.evtType.ETREPORT_USER_ACTIVE_STATS, ReportEvent.ETReportUserActiveStats.class);
	}
}
