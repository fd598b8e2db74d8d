package com.bratevik.outlet;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.bratevik.base.Marshallable;
import com.bratevik.base.ProtoEvent;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Events of the login module (module type 0), each told apart by its event type and read from
 * the event body by unmarshall in the order of its fields.
 */
public class LoginEvent {

	public static class evtType {
		public static final int ETLOGIN_LOGOUT = 2;
		public static final int ETLOGIN_SEND_HTTP_DATA = 5;
		public static final int ETLOGIN_DC_CHANGED = 7;
		public static final int ETLOGIN_SVC_DATA = 8;
		public static final int ETLOGIN_MY_INFO = 11;
		public static final int ETLOGIN_LIST_KEY_VAL = 12;
		public static final int ETLOGIN_UINFO_LOGO = 13;
		public static final int ETLOGIN_USER_INFO_RES = 14;
		public static final int ETLOGIN_IM_UINFO_KEY_VAL = 15;
		public static final int ETLOGIN_UINFO_MOD_RES = 16;
		public static final int ETLOGIN_ADD_SLIST_RES = 17;
		public static final int ETLOGIN_REMOVE_SLIST_RES = 18;
		public static final int ETLOGIN_KICKOFF = 19;
		public static final int ETLOGIN_LINK_CONN_ERR = 20;
		public static final int ETLOGIN_UINFO_KEY_VAL = 21;
		public static final int ETLOGIN_MULTI_REQ_CHANNEL_INFO_RES = 22;
		public static final int ETLOGIN_LEAVE_GUILD_RES = 23;
		public static final int ETLOGIN_MY_INFO_ANONYM = 29;
		public static final int ETLOGIN_MY_CHAN_LIST = 31;
		public static final int ETLOGIN_AUTH_RES = 40;
		public static final int ETLOGIN_DEBUG_STATUS = 1000;
		public static final int ETLOGIN_TRANSMIT_DATA = 10002;
		public static final int ETLOGIN_PING_SDK_WITH_DATA_BIN_RES = 10005;
		public static final int ETLOGIN_REPORT_AP_RTT = 10006;
		public static final int ETLOGIN_GET_CHANNEL_VP_INFO = 10011;
		public static final int ETLOGIN_SESS_REQUEST_OPER_RES = 10012;
	}

	public static class ETLoginBase extends ProtoEvent {
		int mEvtType;

		@Override
		public int modType() {
			return 0;
		}

		@Override
		public int eventType() {
			return mEvtType;
		}
	}

	/**
	 * Properties by key: ints (uint32 key, uint32 value) and byte strings (uint32 key, bytes),
	 * each list led by its count. A key that is absent reads as 0 or as empty bytes.
	 */
	public static class UInfoKeyVal extends Marshallable {
		public SparseIntArray intVal = new SparseIntArray();
		public SparseArray<byte[]> strVal = new SparseArray<byte[]>();

		public int getIntVal(int key) {
			return intVal.get(key, 0);
		}

		public byte[] getStrVal(int key) {
			return strVal.get(key, new byte[0]);
		}

		@Override
		public void unmarshall(ByteBuffer buf) {
			super.unmarshall(buf);
			popKeyVals();
		}

		void popKeyVals() {
			int n = popInt();
			for (int i = 0; i < n; i++) {
				int key = popInt();
				intVal.put(key, popInt());
			}
			n = popInt();
			for (int i = 0; i < n; i++) {
				int key = popInt();
				strVal.put(key, popBytes());
			}
		}
	}

	/** A channel of the user's list: its top sid and asid, then its properties. */
	public static class ChListKeyVal extends UInfoKeyVal {
		long sid;
		long asid;

		public long getSid() {
			return sid;
		}

		public long getAsid() {
			return asid;
		}

		@Override
		void popKeyVals() {
			sid = popInt2Long();
			asid = popInt2Long();
			super.popKeyVals();
		}
	}

	/** A user's properties by name, as the IM user info answer gives them. */
	public static class IMUInfo {
		public Map<String, byte[]> val = new HashMap<String, byte[]>();
	}

	/** The properties of the sub channels of one top channel, with the answer's code. */
	public static class SubSidsProps {
		public int resCode;
		public TreeMap<Long, SparseArray<byte[]>> subSid2props = new TreeMap<Long, SparseArray<byte[]>>();
	}

	public static class ETLogout extends ETLoginBase {
		public ETLogout() {
			mEvtType = evtType.ETLOGIN_LOGOUT;
		}
	}

	public static class LoginSendHttpData extends ETLoginBase {
		public byte[] url;
		public byte[] data;

		public LoginSendHttpData() {
			mEvtType = evtType.ETLOGIN_SEND_HTTP_DATA;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			url = popBytes();
			data = popBytes32();
		}
	}

	public static class LoginDCChanged extends ETLoginBase {
		public int type;

		public LoginDCChanged() {
			mEvtType = evtType.ETLOGIN_DC_CHANGED;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			type = popInt();
		}
	}

	public static class LoginSvcData extends ETLoginBase {
		public LoginSvcData() {
			mEvtType = evtType.ETLOGIN_SVC_DATA;
		}
	}

	/** The signed-in user's properties. */
	public static class ETMyInfo extends ETLoginBase {
		public UInfoKeyVal uinfo;

		public ETMyInfo() {
			mEvtType = evtType.ETLOGIN_MY_INFO;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			uinfo = popMarshallable(UInfoKeyVal.class);
		}
	}

	public static class ETMyInfoAnonym extends ETLoginBase {
		public ETMyInfoAnonym() {
			mEvtType = evtType.ETLOGIN_MY_INFO_ANONYM;
		}
	}

	/** The user's channel list; mType tells which request asked for it, mUid whose it is. */
	public static class ETListKeyVal extends ETLoginBase {
		public int mType;
		public long mUid;
		public ChListKeyVal[] chLists = new ChListKeyVal[0];

		public ETListKeyVal() {
			mEvtType = evtType.ETLOGIN_LIST_KEY_VAL;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			mType = popInt();
			mUid = popInt2Long();
			chLists = new ChListKeyVal[popInt()];
			for (int i = 0; i < chLists.length; i++) {
				chLists[i] = popMarshallable(ChListKeyVal.class);
			}
		}
	}

	public static class ETUInfoLogo extends ETLoginBase {
		public ETUInfoLogo() {
			mEvtType = evtType.ETLOGIN_UINFO_LOGO;
		}
	}

	public static class ETUserInfoRes extends ETLoginBase {
		public ETUserInfoRes() {
			mEvtType = evtType.ETLOGIN_USER_INFO_RES;
		}
	}

	public static class ETUInfoKeyVal extends ETLoginBase {
		public ETUInfoKeyVal() {
			mEvtType = evtType.ETLOGIN_UINFO_KEY_VAL;
		}
	}

	/** Users' properties by name, answering the request of the context it carries. */
	public static class ETIMUInfoKeyVal extends ETLoginBase {
		String mContext;
		public int resCode;
		public IMUInfo[] uinfos = new IMUInfo[0];

		public ETIMUInfoKeyVal() {
			mEvtType = evtType.ETLOGIN_IM_UINFO_KEY_VAL;
		}

		public String getCtx() {
			return mContext;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			mContext = popString16UTF8();
			resCode = popInt();
			uinfos = new IMUInfo[popInt()];
			for (int i = 0; i < uinfos.length; i++) {
				uinfos[i] = new IMUInfo();
				int n = popInt();
				for (int j = 0; j < n; j++) {
					String key = popString16UTF8();
					uinfos[i].val.put(key, popBytes());
				}
			}
		}
	}

	/** The answer to a change of the user's properties, with the changed ones. */
	public static class ETUInfoModRes extends ETLoginBase {
		public int resCode;
		public byte[] limit_end_time;
		public SparseArray<byte[]> props = new SparseArray<byte[]>();

		public ETUInfoModRes() {
			mEvtType = evtType.ETLOGIN_UINFO_MOD_RES;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			resCode = popInt();
			limit_end_time = popBytes();
			int n = popInt();
			for (int i = 0; i < n; i++) {
				int key = popInt();
				props.put(key, popBytes());
			}
		}
	}

	/** A channel added to the favourites. */
	public static class ETAddSListRes extends ETLoginBase {
		public long sid;
		public byte[] nick;

		public ETAddSListRes() {
			mEvtType = evtType.ETLOGIN_ADD_SLIST_RES;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			sid = popInt2Long();
			nick = popBytes();
		}
	}

	public static class ETRemoveSListRes extends ETLoginBase {
		public long sid;

		public ETRemoveSListRes() {
			mEvtType = evtType.ETLOGIN_REMOVE_SLIST_RES;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			sid = popInt2Long();
		}
	}

	/** The account signed in elsewhere: the reason's code and text. */
	public static class ETLoginKickoff extends ETLoginBase {
		public int uReason;
		public byte[] strReason;

		public ETLoginKickoff() {
			mEvtType = evtType.ETLOGIN_KICKOFF;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			uReason = popInt();
			strReason = popBytes();
		}
	}

	public static class ETLoginLinkConnErr extends ETLoginBase {
		public ETLoginLinkConnErr() {
			mEvtType = evtType.ETLOGIN_LINK_CONN_ERR;
		}
	}

	/**
	 * Properties of sub channels by top channel: for each top sid its answer code and its sub
	 * channels, each with its properties (uint16 key, bytes).
	 */
	public static class ETMultiReqChannelInfoRes extends ETLoginBase {
		public TreeMap<Long, SubSidsProps> topSid2SubSidsProps = new TreeMap<Long, SubSidsProps>();

		public ETMultiReqChannelInfoRes() {
			mEvtType = evtType.ETLOGIN_MULTI_REQ_CHANNEL_INFO_RES;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			int tops = popInt();
			for (int i = 0; i < tops; i++) {
				long topSid = popInt2Long();
				SubSidsProps value = new SubSidsProps();
				value.resCode = popInt();
				int subs = popInt();
				for (int j = 0; j < subs; j++) {
					long subSid = popInt2Long();
					SparseArray<byte[]> props = new SparseArray<byte[]>();
					int n = popInt();
					for (int k = 0; k < n; k++) {
						int key = popShort() & 0xffff;
						props.put(key, popBytes());
					}
					value.subSid2props.put(subSid, props);
				}
				topSid2SubSidsProps.put(topSid, value);
			}
		}
	}

	public static class ETLeaveGuildRes extends ETLoginBase {
		public ETLeaveGuildRes() {
			mEvtType = evtType.ETLOGIN_LEAVE_GUILD_RES;
		}
	}

	public static class ETMyChanList extends ETLoginBase {
		public ETMyChanList() {
			mEvtType = evtType.ETLOGIN_MY_CHAN_LIST;
		}
	}

	/** The answer of the authentication server: its code and the sign-in SDK's data. */
	public static class LoginResNGEvent extends ETLoginBase {
		public int uSrvResCode;
		public byte[] strAuthData;

		public LoginResNGEvent() {
			mEvtType = evtType.ETLOGIN_AUTH_RES;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			uSrvResCode = popInt();
			strAuthData = popBytes32();
		}
	}

	public static class ETDebugStatus extends ETLoginBase {
		public int status;

		public ETDebugStatus() {
			mEvtType = evtType.ETLOGIN_DEBUG_STATUS;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			status = popInt();
		}
	}

	/** Data the server sends through the login link, by its URI. */
	public static class ETLoginTransmitData extends ETLoginBase {
		public int uri;

		public ETLoginTransmitData() {
			mEvtType = evtType.ETLOGIN_TRANSMIT_DATA;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			uri = popInt();
		}
	}

	/** The answer to a ping with data: when it was asked, when the SDK got it, when it came. */
	public static class ETLoginPingSdkWithDataBinRes extends ETLoginBase {
		public long reqTime;
		public long cppRecvTime;
		public long resTime;
		public byte[] binData;

		public ETLoginPingSdkWithDataBinRes() {
			mEvtType = evtType.ETLOGIN_PING_SDK_WITH_DATA_BIN_RES;
		}

		@Override
		public byte[] marshall() {
			pushInt64(reqTime);
			pushInt64(cppRecvTime);
			pushInt64(resTime);
			pushBytes32(binData);
			return super.marshall();
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			reqTime = popInt64();
			cppRecvTime = popInt64();
			binData = popBytes32();
		}
	}

	public static class ETLoginReportApRtt extends ETLoginBase {
		public ETLoginReportApRtt() {
			mEvtType = evtType.ETLOGIN_REPORT_AP_RTT;
		}
	}

	public static class ETGetChannelVpInfo extends ETLoginBase {
		public ETGetChannelVpInfo() {
			mEvtType = evtType.ETLOGIN_GET_CHANNEL_VP_INFO;
		}
	}

	public static class ETLoginSessRequestOperRes extends ETLoginBase {
		public ETLoginSessRequestOperRes() {
			mEvtType = evtType.ETLOGIN_SESS_REQUEST_OPER_RES;
		}
	}
}
