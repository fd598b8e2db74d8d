/*
 * Declares the report module's event classes. Each subclass sets its event type in its
 * constructor, and the shared base reports module type 3 for all of them. Where a subclass has a
 * field, it reads it from the body after the base class's own unmarshall has run. The
 * link-not-ready and user-activity events carry no fields, only their type.
 */
package com.bratevik.outlet;

import com.bratevik.base.ProtoEvent;

/**
 * Events of the report module (module type 3): crash signals, the link's status, timed-out
 * requests and user activity.
 */
public class ReportEvent {

	public static class evtType {
		public static final int ETREPORT_CRASH_SIG = 1;
		public static final int ETREPORT_STATUS = 3;
		public static final int ETREPORT_PROTO_TO = 4;
		public static final int ETREPORT_LINK_NOT_READY = 6;
		public static final int ETREPORT_USER_ACTIVE_STATS = 7;
	}

	/**
	 * Holds the event type that each subclass's constructor assigns, and eventType() returns it; a
	 * subclass that skipped the assignment would report type 0.
	 */
	public static class ETReportBase extends ProtoEvent {
		int mEvtType;

		@Override
		public int modType() {
			return 3;
		}

		@Override
		public int eventType() {
			return mEvtType;
		}
	}

	public static class ETCrashSig extends ETReportBase {
		public int signal;

		public ETCrashSig() {
			mEvtType = evtType.ETREPORT_CRASH_SIG;
		}

		/**
		 * Runs the base unmarshall first, then pops one int as the signal; ETStatus below reads
		 * its status the same way.
		 */
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			signal = popInt();
		}
	}

	public static class ETStatus extends ETReportBase {
		public int status;

		public ETStatus() {
			mEvtType = evtType.ETREPORT_STATUS;
		}

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			status = popInt();
		}
	}

	/** A request that got no answer in time, by the context it was sent with. */
	public static class ETReportTimeout extends ETReportBase {
		public String context;

		public ETReportTimeout() {
			mEvtType = evtType.ETREPORT_PROTO_TO;
		}

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			// The context is popped in the popString16UTF8 format, the same form ETIMUInfoKeyVal
			// uses for its context.
			context = popString16UTF8();
		}
	}

	public static class ETReportLinkNotReady extends ETReportBase {
		public ETReportLinkNotReady() {
			mEvtType = evtType.ETREPORT_LINK_NOT_READY;
		}
	}

	public static class ETReportUserActiveStats extends ETReportBase {
		public ETReportUserActiveStats() {
			mEvtType = evtType.ETREPORT_USER_ACTIVE_STATS;
		}
	}
}
