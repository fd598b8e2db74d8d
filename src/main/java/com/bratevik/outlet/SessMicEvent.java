/*
 * Decodes microphone-queue events for a session. Each nested class extends ETSessMic, lets the
 * base read the shared header (sub-event code and channel id), and then pops its own trailing
 * fields in payload order. ETSessMic.unmarshall asks isMicListChanged and isMutiMicListChanged,
 * which default to false and are overridden to true by some subclasses. When a check returns true,
 * it queries LorlaTor.queryInfo for that channel and replaces micList or mutiMicList with the
 * decoded uids. SessMicEvtType names the sub-event codes carried in mMicEvtType.
 */
package com.bratevik.outlet;

import android.util.SparseIntArray;

import com.bratevik.jni.LorlaTor;

import java.util.ArrayList;
import java.util.List;

public class SessMicEvent {

	public static class ETSessMic extends SessEvent.ETSessBase {
		public int mMicEvtType;
		public long channel_id = 0;
		/**
		 * Stays empty unless an override of isMicListChanged returns true and the query reply has
		 * at least 10 bytes; in that case it is replaced by the uids list of the decoded
		 * SessQuery.SessMicInfo.
		 */
		public List<Long> micList = new ArrayList<Long>();
		/**
		 * Filled the same way as micList, but only when isMutiMicListChanged returns true, from a
		 * SessMutiMicInfo reply.
		 */
		public List<Long> mutiMicList = new ArrayList<Long>();

		public ETSessMic(){
			// Every mic subclass starts with this code, since none of them assigns mEvtType
			// itself.
			mEvtType = 10002;
		}
		public int micEvtType() {
			return mMicEvtType;
		}

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			// Sub-event code; SessMicEvtType names its values.
			mMicEvtType = popInt();
			// The channel id is popped as a long but is passed to queryInfo below as an int.
			channel_id = popInt2Long();

			// This is a virtual call, so for a subclass the refresh runs inside its
			// super.unmarshall, before that subclass pops its own fields; only the header values,
			// including channel_id, are available at this point.
			if (isMicListChanged()) {
				// refresh the mic list from the SDK
				byte[] infodata = LorlaTor.queryInfo(1, SessQuery.SESS_QUERY_MIC_INFO, (int) channel_id);
				// A null or shorter reply leaves micList as it was, which is empty for a freshly
				// built event; SessMicInfo applies the same 10-byte minimum itself.
				if (infodata != null && infodata.length >= 10) {
					SessQuery.SessMicInfo micinfo = new SessQuery.SessMicInfo();
					micinfo.unmarshall(infodata);
					// Takes the decoded object's list itself instead of adding its uids into the
					// existing list.
					micList = micinfo.uids;
				}

			}
			// Checked independently of the plain list, so ETSessMicKickAll, which returns true
			// from both checks, triggers two queries.
			if (isMutiMicListChanged()) {
				// refresh the muti mic list from the SDK
				byte[] infodata = LorlaTor.queryInfo(1, SessQuery.SESS_QUERY_MUTI_MIC_INFO, (int) channel_id);
				if (infodata != null && infodata.length >= 10) {
					SessQuery.SessMutiMicInfo mutiMicinfo = new SessQuery.SessMutiMicInfo();
					mutiMicinfo.unmarshall(infodata);
					mutiMicList = mutiMicinfo.uids;
				}
			}
		}

		/**
		 * Default for events that leave the plain mic list alone; subclasses whose events change
		 * it override this to return true.
		 */
		public boolean isMicListChanged() {
			return false;
		}

		public boolean isMutiMicListChanged() {
			return false;
		}
	}

	/**
	 * Adds no fields and overrides neither check, so it decodes only the shared header and
	 * refreshes no list.
	 */
	public static class ETSessMicSync extends ETSessMic {
	}

	public static class ETSessMicDisable extends ETSessMic {
		public long admin_uid = 0;
		public Boolean is_disable = false;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			// Each subclass pops its fields right after the base ones, in this exact order;
			// reordering the pops would assign values to the wrong fields.
			admin_uid = popInt2Long();
			is_disable = popBool();
		}
	}
	
	public static class ETSessMicKick extends ETSessMic {
		public long admin_uid = 0;
		public long uid = 0;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			admin_uid = popInt2Long();
			uid = popInt2Long();
		}
		public boolean isMicListChanged() {
			return true;
		}
	}
	
	public static class ETSessMicKickAll extends ETSessMic {
		public long admin_uid = 0;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			admin_uid = popInt2Long();
		}
		public boolean isMicListChanged() {
			return true;
		}
		
		@Override
		public boolean isMutiMicListChanged() {
			return true;
		}
	}
	
	
	public static class ETSessMicDrag extends ETSessMic {
		public long admin_uid = 0;
		public long uid = 0;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			admin_uid = popInt2Long();
			uid = popInt2Long();
		}
	}
	
	public static class ETSessMicLeave extends ETSessMic {
		public List<Long> uids = new ArrayList<Long>();
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			// A count-prefixed uid array is copied into this event's own uids list, which is
			// separate from micList; micList is refreshed from the query during super.unmarshall.
			long[] arrayUids = popIntArray2Long();
			for (long it : arrayUids) {
				uids.add(it);
			}
		}
		
		public boolean isMicListChanged() {
			return true;
		}
	}
	
	public static class ETSessMicAdd extends ETSessMic {
		public long uid = 0;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			uid = popInt2Long();
		}
		public boolean isMicListChanged() {
			return true;
		}
	}
	
	public static class ETSessMicAddBatch extends ETSessMic {
		public List<Long> uids = new ArrayList<Long>();
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			// Same decoding as ETSessMicLeave: the uid array is copied into this event's own list.
			long[] arrayUids = popIntArray2Long();
			for (long it : arrayUids) {
				uids.add(it);
			}
		}
		
		public boolean isMicListChanged() {
			return true;
		}
	}
	
	public static class ETSessMicDoubleTime extends ETSessMic {
		public long admin_uid = 0;
		public long uid = 0;
		public int time = 0;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			admin_uid = popInt2Long();
			uid = popInt2Long();
			time = popInt();
		}
	}
	
	public static class ETSessMicMute extends ETSessMic {
		public long uid = 0;
		public Boolean is_mute = false;
		public int time = 0;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			uid = popInt2Long();
			is_mute = popBool();
			time = popInt();
		}
	}
	
	public static class ETSessMicMove extends ETSessMic {
		public long uid = 0;
		public Boolean is_down = false;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			uid = popInt2Long();
			is_down = popBool();
		}
		public boolean isMicListChanged() {
			return true;
		}
	}
	
	public static class ETSessMicTurn extends ETSessMic {
		public long uid = 0;
		public int time = 0;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			uid = popInt2Long();
			time = popInt();
		}
		public boolean isMicListChanged() {
			return true;
		}
	}
	
	public static class ETSessMicTimeout extends ETSessMic {
		public long uid = 0;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			uid = popInt2Long();
		}
	}
	
	public static class ETSessMicChange extends ETSessMic {

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
		}
		public boolean isMicListChanged() {
			return true;
		}
	}
	
	public static class ETSessMicNotify extends ETSessMic {
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
		}
		public boolean isMicListChanged() {
			return true;
		}
	}
	
	public static class ETSessMicStatusAck extends ETSessMic {
		public SparseIntArray speakers;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
		}
	}
	
	public static class ETSessMicClear extends ETSessMic {
		public long admin = 0;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			admin = popInt2Long();
		}
		public boolean isMicListChanged() {
			return true;
		}
	}
	
	public static class ETSessMicMove2top extends ETSessMic {
		public long admin = 0;
		public long uid = 0;
		public int from = 0;
		public int to = 0;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			admin = popInt2Long();
			uid = popInt2Long();
			from = popInt();
			to = popInt();
		}
		public boolean isMicListChanged() {
			return true;
		}
	}
	
	public static class ETSessMicUserMax extends ETSessMic {
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
		}
	}
	
	public static class ETSessMicMutiInvite extends ETSessMic {
		public long uid = 0;//invite who to mic
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			uid = popInt2Long();
		}

		@Override
		public boolean isMutiMicListChanged() {
			return true;
		}
	}
	
	public static class ETSessMicReplyMutiInvi extends ETSessMic {
		public long uid = 0;//who reply to mic
		public boolean accept = false;//true:accept,false:reject
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			uid = popInt2Long();
			accept = popBool();
		}

		@Override
		public boolean isMutiMicListChanged() {
			return true;
		}
	}
	
	public static class ETSessMicPush2MutiMic extends ETSessMic {
		public long admin = 0;
		public boolean add = false;//true: add to mutiMic, false: remove from mutiMic
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			admin = popInt2Long();
			add = popBool();
		}

		@Override
		public boolean isMutiMicListChanged() {
			return true;
		}
	}
	
	/**
	 * Pops one uid but overrides neither check, so no list is refreshed for this event.
	 */
	public static class ETSessMicOverMutiMicLimit extends ETSessMic {		
		public long first = 0;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			first = popInt2Long();
		}
	}
	
	public static class ETSessMicTopMutiMicLeave extends ETSessMic {		
		public long first = 0;//uid 		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			first = popInt2Long();
		}

		@Override
		public boolean isMutiMicListChanged() {
			return true;
		}
	}
	
	/**
	 * res is read before cmd, both after the header; neither list is refreshed.
	 */
	public static class ETSessMicOperaFailed extends ETSessMic {
		public int res;
		public int cmd;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			res = popInt();
			cmd = popInt();
		}
	}
	
	public static class ETSessMicTimeChange extends ETSessMic {
		public int new_time = 0;
		public long uid = 0;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			new_time = popInt();
			// Here new_time comes before uid in the payload, whereas ETSessMicMute and
			// ETSessMicTurn pop uid first.
			uid = popInt2Long();
		}

	}
	
	/**
	 * Sub-event codes, numbered 0 through 23 without gaps.
	 */
	public static class SessMicEvtType {
		public static final int MIC_REFRESH = 0;
		public static final int MIC_CHANGE = 1;
		public static final int MIC_ADD = 2;
		public static final int MIC_ADDBATCH = 3;
		public static final int MIC_SYNC = 4;
		public static final int MIC_DISABLE = 5;

		public static final int MIC_KICKOFF = 6;
		public static final int MIC_DOUBLETIME = 7;
		public static final int MIC_TURN = 8;

		public static final int MIC_TIMEOUT = 9;

		public static final int MIC_LEAVE = 10;
		public static final int MIC_DRAG = 11;

		public static final int MIC_MUTE = 12;
		public static final int MIC_CLEAR = 13;

		public static final int MIC_MOVE = 14;
		public static final int MIC_MOVE2TOP = 15;
		public static final int MIC_OVER_MIC_USER_MAX = 16;
		public static final int MIC_MUTI_INVITE = 17;//request someone to mic
		public static final int MIC_REPLY_MUTI_INVITE = 18;//reply to the above request
		
		public static final int MIC_PUSH_TO_MUTI_MIC = 19;//change someone to/from muti mic
		
		public static final int MIC_OVER_MUTI_MIC_LIMIT = 20;
		public static final int MIC_TOP_MUTI_MIC_LEAVE = 21;
		
		public static final int MIC_TIME_CHANGE = 22;
		
		public static final int MIC_OPERA_FAILED = 23;
	}
}
