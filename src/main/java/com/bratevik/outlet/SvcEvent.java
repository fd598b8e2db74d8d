/*
 * Decodes events of module type 4 pushed to the client. EtSvcBase reads the event type code after
 * its superclass header, and each subclass pops its own fields after that. Constructors preset
 * mEvtType to the matching evtType code, but unmarshall replaces it with the value from the
 * payload. ETSvcBulliteUpdateBrocast reuses the whole ETSvcBulliteServiceRes layout and appends
 * one operator uid.
 */
package com.bratevik.outlet;

import com.bratevik.base.ProtoEvent;

public class SvcEvent {

	/**
	 * SvcEvent 事件類型
	 */
	public static class evtType {
		public static final int ETSVC_SERVICE_DATA = 1;		// 服務數據事件, 對應 EtSvcData
		public static final int ETSVC_SUBSCRIBE_RES = 2;	// 訂閱服務回應, 只是對訂閱服務請求的回應
		public static final int ETSVC_LOGIN_RES = 3;		// 登錄回應
		public static final int ETSVC_CHANNEL_STATE = 4;	// channel 狀態回應
		public static final int ETSVC_OPERATE_RES = 5;		// 操作回應
		public static final int ETSVC_BULLITE_SERVICE_RES = 6;//摘要滾動回應
		public static final int ETSVC_BULLITE_UPDATE_BROCAST = 7;//摘要頻道更新廣播
	}

	public static class EtSvcBase extends ProtoEvent {
		int mEvtType;//ES: SvcEvent.evtType

		public EtSvcBase() {
		}

		@Override
		public int eventType() {
			return mEvtType;
		}

		@Override
		public int modType() {
			// Same module number as SvcRequest.mtype and SvcBaseReq.modType.
			return 4;
		}

		@Override
		public void unmarshall(byte[] data) {//type
			super.unmarshall(data);
			// Overwrites the code set by the subclass constructor, so eventType reports what the
			// payload carried, not what the constructor chose.
			mEvtType = popInt();
		}
	}

	/**
	 * ETSVC_SERVICE_DATA 對應事件, 由服務器推下來的數據
	 */
	public static class ETSvcData extends EtSvcBase {
		public int mSvcType;
		public byte[] mData;

		public ETSvcData() {
			mEvtType = evtType.ETSVC_SERVICE_DATA;
		}

		@Override
		public void unmarshall(byte[] data) {//type,svcType,data
			super.unmarshall(data);
			mSvcType = popInt();
			// mData uses popBytes32, while ETSvcBulliteServiceRes.strContext uses popBytes; each
			// field must keep its matching variant.
			mData = popBytes32();
		}
	}

	/**
	 *   ETSVC_SUBSCRIBE_RES 對應的事件, 訂閱服務回應
	 */
	public static class ETSvcSubscribeRes extends EtSvcBase {
		public int mSuccessTypes[];
		public int mFailSvcTypes[];

		public ETSvcSubscribeRes() {
			mEvtType = evtType.ETSVC_SUBSCRIBE_RES;
		}

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			// Two arrays in a row: the success types come first, then the failed ones.
			mSuccessTypes = popIntArray();
			mFailSvcTypes = popIntArray();
		}
	}

	/*
	 *   ETSVC_LOGIN_RES 對應事件，登錄回應 
	 */
	public static class ETSvcLoginRes extends EtSvcBase {
		int mResCode;

		public ETSvcLoginRes() {
			mEvtType = evtType.ETSVC_LOGIN_RES;
		}

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
		}
	}

	/**
	 *  ETSVC_CHANNEL_STATE 對應事件，Channel狀態通知 
	 */
	public static class ETSvcChannelState extends EtSvcBase {
		public static final int STATE_INIT = 0;
		public static final int STATE_CONNECTING = 1;
		public static final int STATE_READY = 2;
		public static final int STATE_RECONNECTING = 3;
		public static final int STATE_ERROR = 4;
		public static final int STATE_CONNECTED = 5;

		/**
		 * Raw value from the payload; compare it with the STATE_ constants above.
		 */
		public int state;

		public ETSvcChannelState() {
			mEvtType = evtType.ETSVC_CHANNEL_STATE;
		}

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			state = popInt();
		}

	}

	/**
	 * ETSVC_OPERATE_RES 對應事件, 對應各種操作回應
	 */
	public static class ETSvcOperateRes extends EtSvcBase {
		public static final int SUCCESS			= 0;	//成功
		public static final int NO_LOGIN		= 1;	//未登錄
		public int resCode;
		public String context;	

		public ETSvcOperateRes() {
			mEvtType = evtType.ETSVC_OPERATE_RES;
		}

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			// context comes before resCode in the payload, although the fields are declared in the
			// other order.
			context = popString16UTF8();
			resCode = popInt();
		}
	}
	

	/**
	 *  ETSVC_BULLITE_SERVICE_RES 摘要滾動回應,包含摘要數據
	 */
	public static class ETSvcBulliteServiceRes extends EtSvcBase {
		public long topSid;
		public long subSid;
		public int timestamp;
		public byte[] strContext;
		public int lenUnzip;
		
		public ETSvcBulliteServiceRes() {
			mEvtType = evtType.ETSVC_BULLITE_SERVICE_RES;
		}

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			topSid = popInt2Long();
			subSid = popInt2Long();
			timestamp = popInt();
			strContext = popBytes();
			// lenUnzip follows the content bytes; strContext keeps the bytes as received and is
			// not unpacked here.
			lenUnzip = popInt();
		}
	}
	
	/**
	 * ETSVC_BULLITE_UPDATE_BROCAST 摘要頻道更新廣播
	 */
	public static class ETSvcBulliteUpdateBrocast extends ETSvcBulliteServiceRes {
		public long operaterUid;
		
		public ETSvcBulliteUpdateBrocast() {
			super();
			// Must come after super(), which sets the parent's code; the payload value read in
			// unmarshall still replaces it.
			mEvtType = evtType.ETSVC_BULLITE_UPDATE_BROCAST;
		}
		
		@Override
		public void unmarshall(byte[] data) {
			// Reads every parent field first, then the operator uid that follows them.
			super.unmarshall(data);
			operaterUid = popInt2Long();
		}
		
	}
}
