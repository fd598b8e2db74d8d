/*
 * Decodes replies to session queries. SESS_QUERY_MIC_INFO and SESS_QUERY_MUTI_MIC_INFO select
 * which reply ETSessMic requests from LorlaTor.queryInfo, and SessMicInfo and SessMutiMicInfo turn
 * those bytes into uid lists. Each decoder catches and logs its own exceptions, so a malformed
 * reply leaves the object partly or wholly unfilled instead of throwing.
 */
package com.bratevik.outlet;

import com.duowan.mobile.utils.YLog;
import com.bratevik.base.Marshallable;
import com.bratevik.base.ProtoPacket;

import java.util.ArrayList;
import java.util.List;

/**
 * Session Module 的查詢
 *
 */
public class SessQuery {
	public static final int SESS_QUERY_MIC_INFO = 0x01;
	public static final int SESS_QUERY_MUTI_MIC_INFO = 0x02;
	
	//micInfo:uids+time
	public static class SessMicInfo extends ProtoPacket{
		public int time;
		public List<Long> uids = new ArrayList<Long>();
		
		@Override
		public void unmarshall(byte[] data) {//uids+time
			// Replies under 10 bytes are skipped entirely, leaving time at 0 and uids empty; a
			// null array would throw at data.length.
			if (data.length >= 10) {
				super.unmarshall(data);
				try {
					long[] arrayUids = popIntArray2Long();
					// time is popped before any uid is copied, so a failure at this pop leaves
					// uids empty even though the array was already read.
					time = popInt();
					
					for (long lUid : arrayUids) {
						uids.add(lUid);
					}
				} catch (Exception ex) {
					YLog.error("LORLATOR", "exception on SessMicInfo.unmarshall e=%s", ex.toString());
				}
			}
		}
	}
	
	//mutiMicInfo:uids
	public static class SessMutiMicInfo extends ProtoPacket {
		public List<Long> uids = new ArrayList<Long>();
		
		@Override
		public void unmarshall(byte[] data) {
			if (data.length >= 10) {
				super.unmarshall(data);
				try {
					long[] arrayUids = popIntArray2Long();				
					for (long lUid : arrayUids) {
						uids.add(lUid);
					}
				} catch (Exception ex) {
					YLog.error("LORLATOR", "exception on SessMutiMicInfo.unmarshall e=%s", ex.toString());
				}
			}
		}
	}
	
	public static class SessUserRole extends Marshallable{
		public List<SessEvent.SubChannelRoler> mRolers = new ArrayList<SessEvent.SubChannelRoler>();
		
		@Override
		public void unmarshall(byte[] data) {
			try {
				super.unmarshall(data);
				// Count of (sub-channel id, role) pairs. There is no length guard here, and if a
				// pop throws partway the list keeps the entries already added; for example, a
				// count of 3 with only two complete entries leaves two in mRolers.
				int len = popInt();
				for (int i = 0; i < len; i++) {
					SessEvent.SubChannelRoler roler = new SessEvent.SubChannelRoler();
					roler.mSubSid = popInt2Long();
					roler.mRoler = popShort();	
					mRolers.add(roler);
				}
				
			}catch (Exception ex) {
				YLog.error("LORLATOR", "exception on SessUserRole.unmarshall e=%s", ex.toString());
			}
		}
	}
}
