/*
 * Builds the session requests the client serializes, each as a nested subclass of ProtoReq that
 * holds one request's fields and writes them in marshall. Each marshall pushes its own fields in a
 * fixed order and then calls its parent's marshall. SessBaseReq then pushes the top channel id
 * mSid and the context string before handing off to ProtoReq.marshall, which returns the bytes.
 * Two-level subclasses (direct kick-off, member permission update) pass through their parent's
 * fields the same way. reqType reports an id from ReqType; the microphone requests share one id
 * and are told apart by a leading command from MicCmdType.
 */
package com.bratevik.outlet;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.bratevik.base.ProtoReq;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class SessRequest {
	/**
	 * Ids returned by reqType. They are neither contiguous nor listed in numeric order, and
	 * SESS_MIC_REQ (28) is returned by every microphone request class, so a new id must be a
	 * number not already used here.
	 */
	public static class ReqType {
		public static final int SESS_JOIN_REQ = 1;

		public static final int SESS_CHANGESUBCHANNEL_REQ = 2;
		public static final int SESS_LEAVE_REQ = 3;
		public static final int SESS_ENQ_REQ = 4;
		public static final int SESS_DEQ_REQ = 5;
		public static final int SESS_SERVICEDATA_REQ = 6;
		public static final int SESS_ONLINE_REQ = 7;
		public static final int SESS_TEXTCHAT_REQ = 8;
		public static final int SESS_GET_VEDIO_INFO = 10;
		public static final int SESS_GET_MEDIA_INFO = 14;
		public static final int SESS_GET_CHINFO_REQ = 15;
		public static final int SESS_UINFO_PAGE_REQ = 16;
		public static final int SESS_SUBCHINFO_REQ = 17;
		public static final int SESS_ONECHAT_REQ = 18;
		public static final int SESS_PULL_ADMIN_REQ = 19;
		public static final int SESS_UINFO_REQ = 12;
		public static final int SESS_APP_SUBSCRIBE = 11;

		public final static int 	SESS_MIC_REQ = 28;
		public static final int SESS_SUB_BROADCAST_REQ 			= 29;
		public static final int SESS_PULL_SUBCH_ADMIN_REQ 		= 30;
		public static final int SESS_CLIENT_BROADCAST_REQ 		= 31;
		public static final int SESS_UPDATE_CHANNEL_INFO_REQ 	= 113;

		public static final int SESS_SET_APPID 					= 104;
		public static final int SESS_STATE_REPORT 				= 110;
		public static final int SESS_TRANSMIT_DATA 				= 111;
		public static final int SESS_USER_CHAT_CTRL_REQ 		= 112;
		public static final int SESS_UPDATE_CHANNEL_ROLER 		= 120;
		public static final int SESS_DISMISS_SUBCHANNEL 		= 119;
		
		public static final int SESS_CREATE_SUBCHANNEL 			= 118;
		public static final int SESS_BROADCAST_IMG				= 117;
		
		public static final int SESS_DISABLE_VOICE_REQ 			= 116;
		public static final int SESS_DIRECT_KICK_OFF_REQ 		= 115;
		public static final int SESS_KICK_OFF_REQ 				= 114;

		public static final int SESS_DISABLE_TEXT_REQ 			= 124;
		public static final int SESS_GET_SUNCHANNLE_DISABLE_INFO = 125;
		
		public static final int SESS_CHANNEL_TEXT_CTRL			= 126;
		public static final int SESS_GET_USER_PERMISSION		= 127;
		public static final int SESS_UPDATE_CHANNEL_MEMBER_WITH_USER_PERMISSION = 128;
		
		public static final int SESS_BAN_ID						= 121;
		public static final int SESS_BAN_DEVICE					= 122;
	}

	/**
	 * Base of every request class here; none overrides modType, so all report module type 1 and
	 * are distinguished only by reqType.
	 */
	public static class SessBaseReq extends ProtoReq {
		public static final int mtype = 1;
		/**
		 * Starts as an empty string, so marshall has a value to push even when setCtx is never
		 * called; setCtx(null) replaces it with null.
		 */
		protected String mContext = "";
		/**
		 * Top-level channel id, set directly by constructors or through setSid; a constructor that
		 * does neither leaves it at 0, and 0 is what marshall pushes.
		 */
		protected long mSid;

		@Override
		public int modType() {
			return mtype;
		}

		public void setCtx(String ctx) {
			mContext = ctx;
		}
		public void setSid(long sid){
			mSid = sid;
		}

		/**
		 * Runs after each subclass has pushed its own fields, so the sid and context are pushed
		 * after them, just before ProtoReq.marshall produces the result.
		 */
		@Override
		public byte[] marshall() {
			pushInt(mSid);
			pushString16(mContext);
			return super.marshall();
		}
	}

	public static class SessJoinReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_JOIN_REQ;
		/**
		 * Property keys for setProps; the map accepts any int key, and these are the three named
		 * ones.
		 */
		public static final int JOIN_REQ_PASSWD = 0;
		public static final int JOIN_REQ_CONTEXT = 1;
		public static final int JOIN_REQ_MULTI_KICK = 2;

		private long mAsid;
		private long mSubSid;
		/**
		 * SparseArray keeps its keys sorted, so marshall writes properties in ascending key order,
		 * whatever order setProps was called in.
		 */
		private SparseArray<byte[]> mProps = new SparseArray<byte[]>();

		public SessJoinReq(long sid, long asid, long subSid) {
			mSid = sid;
			mAsid = asid;
			mSubSid = subSid;
		}

		/**
		 * A null value is dropped instead of stored, so it never reaches the count; a second call
		 * with the same key replaces the earlier bytes.
		 */
		public void setProps(int key, byte[] val) {
			if (null != val) {
				mProps.put(key, val);
			}
		}

		@Override
		public int reqType() {
			return rtype;
		}

		/**
		 * Pushes asid and subSid, then a property count and that many key/bytes pairs. For
		 * example, setProps(JOIN_REQ_MULTI_KICK, a) followed by setProps(JOIN_REQ_PASSWD, b)
		 * writes count 2, then key 0 with b, then key 2 with a, followed by the base sid and
		 * context.
		 */
		@Override
		public byte[] marshall() {
			pushInt(mAsid);
			pushInt(mSubSid);
			int size = mProps.size();
			pushInt(size);
			for (int i = 0; i < size; i++) {
				int key = mProps.keyAt(i);
				pushInt(key);
				pushBytes(mProps.get(key));
			}
			return super.marshall();
		}
	}

	public static class SessChangeSubChanReq extends SessBaseReq{
		public static final int rtype = ReqType.SESS_CHANGESUBCHANNEL_REQ;
		private long mSubSid;
		private byte[] mPasswd;

		/**
		 * The password array is stored by reference and pushed as given at marshall time; a null
		 * array is passed on to pushBytes unchanged.
		 */
		public SessChangeSubChanReq(long sid,long subsid,byte[] passwd){
			mSid = sid;
			mSubSid = subsid;
			mPasswd = passwd;
		}

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			pushInt(mSubSid);
			pushBytes(mPasswd);
			return super.marshall();
		}
	}

	/**
	 * Has no body of its own; only the base sid and context are pushed.
	 */
	public static class SessLeaveReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_LEAVE_REQ;

		public SessLeaveReq(long sid) {
			mSid = sid;
		}

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			return super.marshall();
		}
	}

	/**
	 * Has no fields and no constructor, so the sid comes only from setSid; without that call, 0 is
	 * pushed along with the context.
	 */
	public static class SessEnQReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_ENQ_REQ;

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			return super.marshall();
		}
	}

	/**
	 * Same shape as SessEnQReq, reporting the dequeue id instead.
	 */
	public static class SessDeQReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_DEQ_REQ;

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			return super.marshall();
		}
	}

	public static class SessOnlineReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_ONLINE_REQ;
		private long mRootSid;

		public SessOnlineReq(long sid, long rootSid) {
			mSid = sid;
			mRootSid = rootSid;
		}

		@Override
		public int reqType() {
			return rtype;
		}

		/**
		 * The root sid is pushed ahead of the base sid, so the two channel ids appear in that
		 * order.
		 */
		@Override
		public byte[] marshall() {
			pushInt(mRootSid);
			return super.marshall();
		}
	}

	public static class TextChatReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_TEXTCHAT_REQ;
		private String mChat;

		public TextChatReq(long sid, String chat) {
			mSid = sid;
			mChat = chat;
		}

		@Override
		public int reqType() {
			return rtype;
		}

		/**
		 * Encodes the text as UTF-16LE, two bytes per char unit, so "hi" becomes 4 bytes. A null
		 * chat throws NullPointerException from getBytes. UTF-16LE is a charset every Java
		 * platform must support, so the catch branch is not expected to run; if it did, no text
		 * would be pushed and marshall would go on with the base fields.
		 */
		@Override
		public byte[] marshall() {
			try {
				pushBytes(mChat.getBytes("utf-16LE"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return super.marshall();
		}
	}

	public static class SessGetVideoInfoReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_GET_VEDIO_INFO;
		/**
		 * Values for the userType constructor argument; MOBILE_OTHER sits at 255, apart from the 0
		 * to 4 run.
		 */
		public static final int PC_YY = 0;
		public static final int WEB_YY = 1;
		public static final int ANDROID_YY = 2;
		public static final int IOS_YY = 3;
		public static final int ALL_YY = 4;

		public static final int MOBILE_OTHER = 255;

		private int mAppId;
		private long mSubSid;
		private int mUserType;//用户主体类型，pc，web，android，ios
		public SessGetVideoInfoReq(long sid,long subSid,int appId,int userType) {
			mSid = sid;
			mSubSid = subSid;
			mAppId = appId;
			mUserType = userType;
		}
		@Override
		public int reqType() {
			return rtype;
		}

		/**
		 * Wire order is appId, subSid, userType, which differs from the constructor's argument
		 * order (sid, subSid, appId, userType).
		 */
		@Override
		public byte[] marshall() {
			pushInt(mAppId);
			pushInt(mSubSid);
			pushInt(mUserType);
			return super.marshall();
		}
	}

	public static class SessGetMediaInfoReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_GET_MEDIA_INFO;

		private long mCurrentSid;

		public SessGetMediaInfoReq(long sid,long currentSid) {
			mSid = sid;
			mCurrentSid = currentSid;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mCurrentSid);
			return super.marshall();
		}

	}
	public static class SessGetChInfoReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_GET_CHINFO_REQ;
		public SessGetChInfoReq(long sid) {
			mSid = sid;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			return super.marshall();
		}

	}

	public static class SessUinfoPageReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_UINFO_PAGE_REQ;
		public long mSubSid;
		public int mPos;
		public int mNum;
		/**
		 * Sets only the page fields; mSid keeps whatever setSid gives it, 0 otherwise.
		 */
		public SessUinfoPageReq(long subSid,int pos,int num) {
			mSubSid = subSid;
			mPos = pos;
			mNum = num;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		/**
		 * Pushes subchannel, start position and entry count, in that order.
		 */
		@Override
		public byte[] marshall() {
			pushInt(mSubSid);
			pushInt(mPos);
			pushInt(mNum);
			return super.marshall();
		}
	}

	public static class SessGetSubChInfoReq extends SessBaseReq{

		public static final int rtype = ReqType.SESS_SUBCHINFO_REQ;

		public long[] mSubsids;
		public boolean mIsAll;
		public short[] mKeys;
		/**
		 * Leaves mKeys null, and marshall hands that null to pushShortArray as it is.
		 */
		public SessGetSubChInfoReq(long topsid,long [] subsids,boolean isAll){
			mSid = topsid;
			mSubsids = subsids;
			mIsAll = isAll;
			mKeys = null;
		}
		public SessGetSubChInfoReq(long topsid,long [] subsids,boolean isAll, short[] keys){
			mSid = topsid;
			mSubsids = subsids;
			mIsAll = isAll;
			mKeys = keys;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		/**
		 * Subchannel ids first, then the all flag, then the key list, then the base fields.
		 */
		@Override
		public byte[] marshall() {
			pushIntArray(mSubsids);
			pushBool(mIsAll);
			pushShortArray(mKeys);
			return super.marshall();
		}

	}

	public static class SessOneChatReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_ONECHAT_REQ;
		public long mToUid;
		public String mChat;

		/**
		 * Sets only the target and text; mSid is 0 unless setSid is called.
		 */
		public SessOneChatReq(long toUid, String chat) {
			mToUid = toUid;
			mChat = chat;
		}

		@Override
		public int reqType() {
			return rtype;
		}

		/**
		 * Pushes the target uid, then the UTF-16LE text through pushBytes32 rather than the
		 * pushBytes used by TextChatReq, so the two chat forms are not interchangeable. A null
		 * chat throws NullPointerException, and the catch branch behaves as in TextChatReq.
		 */
		@Override
		public byte[] marshall() {
			pushInt(mToUid);
			try {
				pushBytes32(mChat.getBytes("utf-16LE"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return super.marshall();
		}
	}

	public static class SessPullAdminReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_PULL_ADMIN_REQ;
		public SessPullAdminReq(long sid) {
			mSid = sid;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			return super.marshall();
		}

	}

	public static class SessGetMicListReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_MIC_REQ;
		/**
		 * Public and non-final; marshall pushes it before any other field, so reassigning it
		 * changes which mic command is sent under the same request id.
		 */
		public int mic_cmd = MicCmdType.MIC_CMD_GET_MIC_LIST;
		
		public SessGetMicListReq(long sid) {
			super();
			this.mSid = sid;
		}
		
		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			pushInt(mic_cmd);
			return super.marshall();
		}
	}

	/**
	 * Queue move carries the command, a direction flag, then the uid of the user being moved.
	 */
	public static class SessMoveQueueReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_MIC_REQ;
		public int mic_cmd = MicCmdType.MIC_CMD_MOVE_QUEUE;
		public boolean mDown;
		public long mUid;
		/**
		 * Leaves mSid at 0; the three-argument constructor sets it.
		 */
		@Deprecated
		public SessMoveQueueReq(boolean isDown, long uid) {
			super();
			mDown = isDown;
			mUid = uid;
		}
		public SessMoveQueueReq(long sid, boolean isDown, long uid) {
			super();
			mDown = isDown;
			mUid = uid;
			this.mSid = sid;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mic_cmd);
			pushBool(mDown);
			pushInt(mUid);
			return super.marshall();
		}
	}

	public static class SessMicJoinReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_MIC_REQ;
		public int mic_cmd = MicCmdType.MIC_CMD_JOIN_MIC;
		/**
		 * Leaves mSid at 0; the sid constructor sets it.
		 */
		@Deprecated
		public SessMicJoinReq() {
			super();
		}
		public SessMicJoinReq(long sid) {
			super();
			this.mSid = sid;
		}

		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mic_cmd);
			return super.marshall();
		}
	}

	public static class SessMicLeaveReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_MIC_REQ;
		public int mic_cmd = MicCmdType.MIC_CMD_LEAVE_MIC;
		@Deprecated
		public SessMicLeaveReq() {
			super();
		}
		public SessMicLeaveReq(long sid) {
			super();
			this.mSid = sid;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mic_cmd);
			return super.marshall();
		}
	}
	/**
	 * Kick-off pushes the command followed by the target uid.
	 */
	public static class SessMicKickOffReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_MIC_REQ;
		public int mic_cmd = MicCmdType.MIC_CMD_KICKOFF;
		public long muid;
		@Deprecated
		public SessMicKickOffReq(long uid) {
			super();
			muid = uid;
		}
		public SessMicKickOffReq(long sid, long uid) {
			super();
			muid = uid;
			this.mSid = sid;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mic_cmd);
			pushInt(muid);
			return super.marshall();
		}
	}

	/**
	 * Pushes the command followed by muid, with the same layout as SessMicKickOffReq.
	 */
	public static class SessMicTuorenReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_MIC_REQ;
		public int mic_cmd = MicCmdType.MIC_CMD_TUOREN;
		public long muid;
		@Deprecated
		public SessMicTuorenReq(long uid) {
			super();
			muid = uid;
		}
		public SessMicTuorenReq(long sid, long uid) {
			super();
			muid = uid;
			this.mSid = sid;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mic_cmd);
			pushInt(muid);
			return super.marshall();
		}
	}

	/**
	 * Same command-plus-uid layout, with MIC_CMD_MOVE_TOP.
	 */
	public static class SessMicMoveTopReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_MIC_REQ;
		public int mic_cmd = MicCmdType.MIC_CMD_MOVE_TOP;
		public long muid;
		@Deprecated
		public SessMicMoveTopReq(long uid) {
			super();
			muid = uid;
		}
		public SessMicMoveTopReq(long sid, long uid) {
			super();
			muid = uid;
			this.mSid = sid;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mic_cmd);
			pushInt(muid);
			return super.marshall();
		}
	}

	/**
	 * Pushes the command followed by the mute flag.
	 */
	public static class SessMicMuteReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_MIC_REQ;
		public int mic_cmd = MicCmdType.MIC_CMD_MUTE;
		public boolean mute;
		@Deprecated
		public SessMicMuteReq(boolean isMute) {
			super();
			mute = isMute;
		}
		public SessMicMuteReq(long sid, boolean isMute) {
			super();
			mute = isMute;
			this.mSid = sid;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mic_cmd);
			pushBool(mute);
			return super.marshall();
		}
	}

	/**
	 * Sends only the command; no extra fields follow it.
	 */
	public static class SessMicDoubleTimeReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_MIC_REQ;
		public int mic_cmd = MicCmdType.MIC_CMD_DOUBLE_TIME;
		@Deprecated
		public SessMicDoubleTimeReq() {
			super();
		}
		public SessMicDoubleTimeReq(long sid) {
			super();
			this.mSid = sid;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mic_cmd);
			return super.marshall();
		}
	}

	/**
	 * Pushes the command followed by the disable flag; mdisable is package-private, unlike the
	 * public fields of the other mic requests.
	 */
	public static class SessMicDisableReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_MIC_REQ;
		public int mic_cmd = MicCmdType.MIC_CMD_DISABLE;
		boolean mdisable;
		@Deprecated
		public SessMicDisableReq(boolean disable) {
			super();
			mdisable = disable;
		}
		public SessMicDisableReq(long sid, boolean disable) {
			super();
			mdisable = disable;
			this.mSid = sid;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mic_cmd);
			pushBool(mdisable);
			return super.marshall();
		}
	}
	/**
	 * Sends only the command, like the double-time request.
	 */
	public static class SessMicKickAllReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_MIC_REQ;
		public int mic_cmd = MicCmdType.MIC_CMD_KICKALL;
		@Deprecated
		public SessMicKickAllReq() {
			super();
		}
		public SessMicKickAllReq(long sid) {
			super();
			this.mSid = sid;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mic_cmd);
			return super.marshall();
		}
	}

	/**
	 * bAdd, invitee and mic_first have no constructor arguments; callers assign them before
	 * marshall, otherwise false and 0 are pushed.
	 */
	public static class SessInviteModChorusMic extends SessBaseReq {
		public static final int rtype = ReqType.SESS_MIC_REQ;
		private int mic_cmd = MicCmdType.MIC_CMD_INVITE_MODCHORUS;;
		public boolean bAdd;
		public long invitee;
		public long mic_first;
		@Deprecated
		public SessInviteModChorusMic() {
			super();
		}
		public SessInviteModChorusMic(long sid) {
			super();
			this.mSid = sid;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mic_cmd);
			pushBool(bAdd);
			pushInt(invitee);
			pushInt(mic_first);
			return super.marshall();
		}
	}
	
	/**
	 * Same layout as SessInviteModChorusMic; only the command value differs.
	 */
	public static class SessAdminModChorusMic extends SessBaseReq {
		public static final int rtype = ReqType.SESS_MIC_REQ;
		private int mic_cmd = MicCmdType.MIC_CMD_ADMIN_MODCHORUS;;
		public boolean bAdd;
		public long invitee;
		public long mic_first;
		@Deprecated
		public SessAdminModChorusMic() {
			super();
		}
		public SessAdminModChorusMic(long sid) {
			super();
			this.mSid = sid;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mic_cmd);
			pushBool(bAdd);
			pushInt(invitee);
			pushInt(mic_first);
			return super.marshall();
		}
	}
	/**
	 * Pushes the command, the int result set through res, then mic_first.
	 */
	public static class SessInviteChorusMicRes extends SessBaseReq {
		public static final int rtype = ReqType.SESS_MIC_REQ;
		private int mic_cmd = MicCmdType.MIC_CMD_INVITE_CHORUS_RES;;
		public int res;
		public long mic_first;
		@Deprecated
		public SessInviteChorusMicRes() {
			super();
		}
		public SessInviteChorusMicRes(long sid) {
			super();
			this.mSid = sid;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mic_cmd);
			pushInt(res);
			pushInt(mic_first);
			return super.marshall();
		}
	}

	/**
	 * Mic command values 0 to 13, pushed as the first field by each mic request class; every value
	 * is used by exactly one class.
	 */
	public static class MicCmdType{
		public final static int MIC_CMD_JOIN_MIC = 0;
		public final static int MIC_CMD_LEAVE_MIC = 1;
		public final static int MIC_CMD_KICKOFF = 2;
		public final static int MIC_CMD_TUOREN = 3;
		public final static int MIC_CMD_MOVE_TOP = 4;
		public final static int MIC_CMD_MUTE = 5;
		public final static int MIC_CMD_DOUBLE_TIME = 6;
		public final static int MIC_CMD_DISABLE = 7;
		public final static int MIC_CMD_KICKALL = 8;
		public final static int MIC_CMD_INVITE_MODCHORUS = 9;
		public final static int MIC_CMD_INVITE_CHORUS_RES = 10;
		public final static int MIC_CMD_ADMIN_MODCHORUS = 11;
		public final static int MIC_CMD_MOVE_QUEUE = 12;
		public final static int MIC_CMD_GET_MIC_LIST = 13;
	}

	/**
	 * No constructor; callers fill mCmd with one of the CMD_ values (1, 3 or 4) and mAppIds before
	 * marshall.
	 */
	public static class SessAppSubcribeReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_APP_SUBSCRIBE;
		public static final int CMD_APPSUB_BYAPPID = 1;
		public static final int CMD_APPCANCL_BYAPPID = 3;
		public static final int CMD_APPCANCL_ALL = 4;
		public int mCmd;
		public int [] mAppIds;

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			pushInt(mCmd);
			pushIntArray(mAppIds);

			return super.marshall();
		}

	}

	/**
	 * uids is a public array with no constructor; it is handed to pushIntArray as whatever it
	 * holds when marshall runs, including null if never assigned.
	 */
	public static class SessUinfoReq extends SessBaseReq {

		public static final int rtype = ReqType.SESS_UINFO_REQ;
		public long[] uids;

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			pushIntArray(uids);
			return super.marshall();
		}

	}

	public static class SessSetAppidReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_SET_APPID;
		public int [] mAppIds;
		public SessSetAppidReq(long sid, int [] appId) {
			mAppIds = appId;

		}
		@Override
		public int reqType() {
			return rtype;
		}

		/**
		 * Only the app id array precedes the base sid and context.
		 */
		@Override
		public byte[] marshall() {
			pushIntArray(mAppIds);
			return super.marshall();
		}

	}
	public static class SessUserChatCtrlReq extends SessBaseReq{
		public static final int rtype = ReqType.SESS_USER_CHAT_CTRL_REQ;
		public long mUid;
		public long mSubSid;
		/**
		 * topSid becomes the base mSid, while uid and subSid are pushed by marshall ahead of it.
		 */
		public SessUserChatCtrlReq(long uid,long topSid,long subSid) {
			mUid = uid;
			mSid = topSid;
			mSubSid = subSid;

		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mUid);
			pushInt(mSubSid);
			return super.marshall();
		}

	}

	public static class SessStateReport extends SessBaseReq {
		public static final int rtype = ReqType.SESS_STATE_REPORT;
		/**
		 * Keys for the state map; the map accepts any int key.
		 */
		public static final int shouldHaveVideo = 0;
		public static final int receivedVideoStream = 1;
		public SparseIntArray state = new SparseIntArray();
		public long mSubSid;
		public SessStateReport(long topSid, long subSid) {
			mSid = topSid;
			mSubSid = subSid;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		/**
		 * Pushes subSid, the entry count, then key/value pairs in ascending key order. For
		 * example, state.put(receivedVideoStream, 1) and then state.put(shouldHaveVideo, 1) writes
		 * count 2, then 0 and 1, then 1 and 1.
		 */
		@Override
		public byte[] marshall() {
			pushInt(mSubSid);
			int len = state.size();
			pushInt(len);
			for (int i = 0; i < len; i++) {
				int key = state.keyAt(i);
				int value = state.valueAt(i);
				pushInt(key);
				pushInt(value);
			}
			return super.marshall();
		}
	}
	public static class SessTransmitData extends SessBaseReq{
		public static final int rtype = ReqType.SESS_TRANSMIT_DATA;
		public String mDstServerName;
		public boolean mBwrapperRouter;
		public int mInnerUri;
		public byte[] mPayload;
		public SessTransmitData(long topSid, String dstServerName,boolean bWrapperRouter , int innerUri, byte [] payload) {
			mSid = topSid;
			mDstServerName = dstServerName;
			mBwrapperRouter = bWrapperRouter;
			mInnerUri = innerUri;
			mPayload = payload;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		/**
		 * Destination name as a string, router flag, inner uri, then the payload through
		 * pushBytes32.
		 */
		@Override
		public byte[] marshall() {
			pushString16(mDstServerName);
			pushBool(mBwrapperRouter);
			pushInt(mInnerUri);
			pushBytes32(mPayload);
			return super.marshall();
		}
	}
	
	public static class SessSubBroadcastReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_SUB_BROADCAST_REQ;
		private boolean mSub;
		private int mSvcType;

		public SessSubBroadcastReq(long sid, boolean bSub, int svcType) {
			super();
			mSid = sid;
			mSub = bSub;
			mSvcType = svcType;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		/**
		 * Subscribe flag first, then the service type.
		 */
		@Override
		public byte[] marshall() {
			pushBool(mSub);
			pushInt(mSvcType);
			return super.marshall();
		}

	}
	
	public static class SessPullSubChAdminReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_PULL_SUBCH_ADMIN_REQ;
		public ArrayList<Long> mSubSids = new ArrayList<Long>();

		/**
		 * Copies the caller's list element by element, so later changes to that list do not affect
		 * this request; a null list throws NullPointerException in the loop.
		 */
		public SessPullSubChAdminReq(long sid, ArrayList<Long> subSids) {
			super();
			mSid = sid;
			for(Long subSid:subSids){
				mSubSids.add(subSid);
			}
		}
		@Override
		public int reqType() {
			return rtype;
		}
		/**
		 * mSubSids is public and can be set to null after construction; that case writes a count
		 * of 0 with no ids, otherwise the count is followed by each id in list order.
		 */
		@Override
		public byte[] marshall() {
			if(mSubSids==null){
				pushInt(0);
			}
			else {
				pushInt(mSubSids.size());
				for(Long subSid : mSubSids){
					pushInt(subSid);
				}
			}
			return super.marshall();
		}

	}

	public static class SessClientBroadcastReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_CLIENT_BROADCAST_REQ;
		boolean toEntireChannel;
		public long[] targetSubSids = null;
		public byte [] payLoad = null;

		public SessClientBroadcastReq(long sid, boolean toEntireCh, long[] targetsubSids, byte[] payload) {
			super();
			mSid = sid;
			toEntireChannel = toEntireCh;
			targetSubSids = targetsubSids;
			payLoad = payload;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		/**
		 * Whole-channel flag, target subchannel ids, then the payload through pushBytes32.
		 */
		@Override
		public byte[] marshall() {
			pushBool(toEntireChannel);
			pushIntArray(targetSubSids);
			pushBytes32(payLoad);
			return super.marshall();
		}
	}
	
	public static class SessGetSubChannelDisableInfo extends SessBaseReq {
		public static final int rtype = ReqType.SESS_GET_SUNCHANNLE_DISABLE_INFO;
		private long mSubSid;

		public SessGetSubChannelDisableInfo(long sid, long subSid) {
			super();
			mSid = sid;
			mSubSid = subSid;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mSubSid);
			return super.marshall();
		}

	}
	
	/**
	 * Same layout as SessDisableVoiceReq: subchannel, disable flag, target uid, reason bytes.
	 */
	public static class SessDisableUserTextReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_DISABLE_TEXT_REQ;
		private long mSubSid;
		private boolean mDisable;
		private long mBeOperated;
		private byte[] mReason = null;
		public SessDisableUserTextReq(long sid, long subSid, boolean disable, long beOperated, byte []reason) {
			super();
			mSid = sid;
			mSubSid = subSid;
			mDisable = disable;
			mBeOperated = beOperated;
			mReason = reason;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mSubSid);
			pushBool(mDisable);
			pushInt(mBeOperated);
			pushBytes(mReason);
			return super.marshall();
		}

	}

	/**
	 * Differs from SessDisableUserTextReq only in the id reqType returns.
	 */
	public static class SessDisableVoiceReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_DISABLE_VOICE_REQ;
		private long mSubSid;
		private boolean mDisable;
		private long mBeOperated;
		private byte[] mReason = null;
		public SessDisableVoiceReq(long sid, long subSid, boolean disable, long beOperated, byte [] reason) {
			super();
			mSid = sid;
			mSubSid = subSid;
			mDisable = disable;
			mBeOperated = beOperated;
			mReason = reason;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mSubSid);
			pushBool(mDisable);
			pushInt(mBeOperated);
			pushBytes(mReason);
			return super.marshall();
		}

	}

	/**
	 * Reuses SessKickOffReq's fields and marshall; only reqType changes, to 115 instead of 114.
	 */
	public static class SessDirectKickOffReq extends SessKickOffReq {
		public static final int rtype = ReqType.SESS_DIRECT_KICK_OFF_REQ;

		public SessDirectKickOffReq(long sid, long subSid, long beRemoved, int secs, byte[] reason) {
			super(sid, subSid, beRemoved, secs, reason);
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			return super.marshall();
		}

	}
	/**
	 * Pushes subchannel, removed uid, the secs duration, then the reason bytes.
	 */
	public static class SessKickOffReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_KICK_OFF_REQ;
		private long mSubSid;
		private long mBeRemoved;
		private int mSecs;
		private byte[] mReason = null;

		public SessKickOffReq(long sid, long subSid, long beRemoved, int secs, byte[] reason) {
			mSid = sid;
			mSubSid = subSid;
			mBeRemoved = beRemoved;
			mSecs = secs;
			mReason = reason;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mSubSid);
			pushInt(mBeRemoved);
			pushInt(mSecs);
			pushBytes(mReason);
			return super.marshall();
		}

	}

	public static class SessUpdateChInfoReq extends SessBaseReq {
		public static final int rtype = ReqType.SESS_UPDATE_CHANNEL_INFO_REQ;
		private long mSubSid;
		private SparseArray<byte[]> mProps = new SparseArray<byte[]>();

		public SessUpdateChInfoReq(long sid, long subSid) {
			mSid = sid;
			mSubSid = subSid;
		}

		/**
		 * The short key is widened to an int key in the SparseArray; marshall narrows it back, so
		 * negative shorts survive the round trip.
		 */
		public void setProps(short key, byte[] val) {
			if (null != val) {
				mProps.put(key, val);
			}
		}

		@Override
		public int reqType() {
			return rtype;
		}

		/**
		 * Writes subSid, the count, then each property as a short key and its bytes in ascending
		 * key order. For example, keys 7 and 3 are written as 3 then 7.
		 */
		@Override
		public byte[] marshall() {
			pushInt(mSubSid);
			int size = mProps.size();
			pushInt(size);
			for (int i = 0; i < size; i++) {
				int key = mProps.keyAt(i);
				pushShort((short)key);								// 需要明确转化为short，不然会变成int32来写
				pushBytes(mProps.get(key));
			}
			return super.marshall();
		}
	}
	
	/**
	 * No constructor argument sets mSid, so the base sid is 0 unless setSid is called.
	 */
	public static class SessBroadcastImageReq extends SessBaseReq {
		private static final int rtype = ReqType.SESS_BROADCAST_IMG;
		byte[] mData = null;
		int mReserve1;
		int mReserve2;
		long mUniqueSeq;
		public SessBroadcastImageReq(int reserve1, int reserve2, long uniqueSeq, byte [] data) {
			mReserve1 = reserve1;
			mReserve2 = reserve2;
			mUniqueSeq = uniqueSeq;
			mData = data;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		/**
		 * uniqueSeq goes through pushInt64, while the other long values in these requests go
		 * through pushInt.
		 */
		@Override
		public byte[] marshall() {
			pushInt(mReserve1);
			pushInt(mReserve2);
			pushInt64(mUniqueSeq);
			pushBytes(mData);
			return super.marshall();
		}

	}
	
	public static class SessCreateSubChannelReq extends SessBaseReq {
		private static final int rtype = ReqType.SESS_CREATE_SUBCHANNEL;
		public byte[] name;
		public boolean limit = false;
		public boolean pub = false;
		public byte[] passwd = null;
		public long pid;
		public int mTemplatedId;
		/**
		 * Default read from SDKParam.VoiceQC.quality when the object is created; it can be
		 * overwritten before marshall because the field is public.
		 */
		public int qc = SDKParam.VoiceQC.quality;
		public SessCreateSubChannelReq(long sid, byte[] channleName, long parentId, int templateId, byte[] password) {
			name = channleName;
			pid = parentId;
			mTemplatedId = templateId;
			passwd = password;
			super.setSid(sid);
		}
		@Override
		public int reqType() {
			return rtype;
		}
		/**
		 * Wire order is name, limit, pub, password, parent id, quality, template id, which differs
		 * from the constructor's argument order.
		 */
		@Override
		public byte[] marshall() {
			pushBytes(name);
			pushBool(limit);
			pushBool(pub);
			pushBytes(passwd);
			pushInt(pid);
			pushInt(qc);
			pushInt(mTemplatedId);
			return super.marshall();
		}
	}
	
	public static class SessDismissSubChannelReq extends SessBaseReq {
		private static final int rtype = ReqType.SESS_DISMISS_SUBCHANNEL;
		public long mSubsid;
		public SessDismissSubChannelReq(long sid, long subSid) {
			super.setSid(sid);
			mSubsid = subSid;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mSubsid);
			return super.marshall();
		}
	}
	
	public static class SessUpdateChannelRolerReq extends SessBaseReq {
		private static final int rtype = ReqType.SESS_UPDATE_CHANNEL_ROLER;
		public long channelId;
		public long muid;
		public int mTargetRoler;
		public int mOrigRoler;
		public SessUpdateChannelRolerReq(long sid, long subsid, long uid, int origRoler, int targetRoler) {
			super.setSid(sid);
			channelId = subsid;
			muid = uid;
			mTargetRoler = targetRoler;
			mOrigRoler = origRoler;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		/**
		 * Pushes the target role before the original role, the reverse of the constructor's
		 * argument order.
		 */
		@Override
		public byte[] marshall() {
			pushInt(channelId);
			pushInt(muid);
			pushInt(mTargetRoler);
			pushInt(mOrigRoler);
			return super.marshall();
		}
	}
	public static class SessBanIDReq extends SessBaseReq {
		private static final int rtype = ReqType.SESS_BAN_ID;
		public long mUid = 0;
		public byte[] mReason = null;
		public boolean mBan = true;
		public SessBanIDReq(long sid, long uid, boolean bBan, byte[] reason) {
			mUid = uid;
			mBan = bBan;
			mReason = reason;
			super.setSid(sid);
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			// Uid, ban flag, then the reason bytes.
			pushInt(mUid);
			pushBool(mBan);
			pushBytes(mReason);
			return super.marshall();
		}
	}
	public static class SessBanDeviceReq extends SessBaseReq {
		private static final int rtype = ReqType.SESS_BAN_DEVICE;
		public long mUid = 0;
		public byte[] mReason = null;
		public boolean mBan = true;
		public SessBanDeviceReq(long sid, long uid, boolean bBan, byte[] reason) {
			mUid = uid;
			mBan = bBan;
			mReason = reason;
			super.setSid(sid);
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			// The cast keeps only the low 32 bits of mUid, so a uid above Integer.MAX_VALUE
			// arrives as a different, possibly negative, value.
			pushInt((int) mUid);
			pushBool(mBan);
			pushBytes(mReason);
			return super.marshall();
		}			
	}
	public static class SessSubChannelTextCtrlReq extends SessBaseReq {
		private static final int rtype = ReqType.SESS_CHANNEL_TEXT_CTRL;
		/**
		 * Values for textCtrl; they are public and non-final, so other code can reassign them.
		 */
		public static int ALLUSER_TEXT_ENABLE = 1;
		public static int ALLUSER_TEXT_DISABLE = 2;
		public static int GUEST_TEXT_DISABLE = 3;
		public long mSubSid;
		public int mTextCtrl;
		public SessSubChannelTextCtrlReq(long sid, long subsid, int textCtrl) {
			super.setSid(sid);
			mSubSid = subsid;
			mTextCtrl = textCtrl;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mSubSid);
			pushInt(mTextCtrl);
			return super.marshall();
		}			
	}
	public static class SessGetUserPermReq extends SessBaseReq {
		private static final int rtype = ReqType.SESS_GET_USER_PERMISSION;
		public long mUid = 0;
		public SessGetUserPermReq(long sid, 
						long uid)  {
			mUid = uid;
			super.setSid(sid);
		}
		@Override
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			// As in SessBanDeviceReq, the cast keeps only the low 32 bits of the uid.
			pushInt((int) mUid);
			return super.marshall();
		}
	}
	public static class SessUpdateChMemeberPerm extends SessUpdateChannelRolerReq {
		private static final int rtype = ReqType.SESS_UPDATE_CHANNEL_MEMBER_WITH_USER_PERMISSION;
		public boolean mUserPerm;
		public SessUpdateChMemeberPerm(long sid, long subsid, long uid, int origRoler, int targetRoler, boolean userPerm) {
			super(sid, subsid, uid, origRoler, targetRoler);
			mUserPerm = userPerm;
		}
		@Override
		public int reqType() {
			return rtype;
		}
		/**
		 * The permission flag is pushed first, then the parent's channel, uid and roles, then the
		 * base sid and context.
		 */
		@Override
		public byte[] marshall() {
			pushBool(mUserPerm);
			return super.marshall();
		}
	}
}
