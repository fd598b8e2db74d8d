/*
 * Defines the integer request codes of one instant-messaging channel module, and the request
 * classes that carry them onto the wire. The codes are plain constants grouped in the nested
 * reqType class. ImChannelBaseReq fixes the module type that every channel request reports through
 * modType. Each concrete request adds its own code through reqType() and writes its fields in
 * marshall() before handing off to ProtoReq. A caller builds a request object and then calls
 * marshall() to get the bytes; modType() and reqType() together identify which request those bytes
 * hold.
 */
package com.im.protocol.channel;

import com.im.protobase.ProtoReq;

/**
 * Only a container: it has no state and no methods of its own, just the nested code table and the
 * request classes.
 */
public class ImChannelRequest {

	/**
	 * Holds only int constants and is never instantiated here. A request subclass picks one of
	 * these values as its rtype. The values are not declared in numeric order, so before adding a
	 * new code, scan the whole class for a clash.
	 */
	public static class reqType {
		/**
		 * Used by ImReqOnline below as its rtype, so changing this value changes what that request
		 * reports from reqType().
		 */
		public final static int IMCHAN_ONLINE_REQ = 0;
		public final static int IMCHAN_TEXT_REQ = 2;
		public final static int IMCHAN_PULL_IM_MSG  = 3;
		public final static int IMCHAN_LOGIN_PULL_IM_MSG = 4;
		public final static int IMCHAN_UPLOAD_SEQ_READ_CLI = 5;
		public final static int IMCHAN_MUTUAL_LOGIN_SYNC_READ_INFO = 6;
		public final static int IMCHAN_SET_GET_UNREAD_MSG_INFO = 7;
		public final static int IMCHAN_USR_DETAIL_INFO_REQ = 11;
		public final static int IMCHAN_BATCH_USER_BASE_INFO_REQ = 12;
		public final static int IMCHAN_SEARCH_BUDDY_REQ = 13;
		public final static int IMCHAN_ADD_BUDDY_REQ = 14;
		public final static int IMCHAN_ASYN_SEARCH_BUDDY_2 = 15;
		public final static int IMCHAN_SET_BUDDY_INFO_BEFORE_ADD_BUDDY = 16;
		public final static int IMCHAN_GET_BUDDY_CELUE_VERIFY= 17;

		public final static int IMCHAN_ADD_BUDDY_VERIFY = 18;
		public final static int IMCHAN_ADD_FOLDER = 19;
		public final static int IMCHAN_REMOVE_FOLDER = 20;

		public final static int IMCHAN_MOVE_BUDDY = 21;
		public final static int IMCHAN_DEL_BUDDY = 22;
		public final static int IMCHAN_DEL_BUDDY_EX = 23;
		public final static int IMCHAN_SET_FOLDER_ORDER = 24;
		public final static int IMCHAN_CREATE_FIXED_FOLDER = 25;
		public final static int IMCHAN_OWN_STATUS_CHANGED = 26;
		public final static int IMCHAN_GET_BUDDY_LIST = 27;
		public final static int IMCHAN_SEARCH_BUDDY_BY_IMID = 28;

		public final static int IMCHAN_CHECK_SCORE_BEFORE_SEND_ADD_BUDDY_REQ = 30;
		public final static int IMCHAN_ADD_BUDDY_SCORE_VERIFY = 31;
		public final static int IMCHAN_ADD_BUDDY_BY_QUESTION = 32;
		public final static int IMCHAN_CHECK_ANSWER_BEFORE_ADD_BUDDY = 33;
		public final static int IMCHAN_GET_Buddy_APPLICANTS_LIST = 34;
		/**
		 * Out of order: 29 sits between 34 and 35, so reading the list top to bottom skips it when
		 * you look for a free value.
		 */
		public final static int IMCHAN_WAIT_CHECK_LIST_OP_CODE = 29;

		public static final int IMCHAN_GET_WAIT_CHECK_LIST = 35;
		public static final int IMCHAN_GET_PEER_OPERATION_LIST = 36;

		public static final int IMCHAN_GET_BUDDY_ONLINE_STAT = 37;
		public static final int IMCHAN_ADD_BUDDY_TO_BLACK_LIST = 38;

		public final static int IMCHAN_GET_BUDDY_SIMPLE_INFO_WITH_MASK = 39;
		public final static int IMCHAN_GET_BUDDY_CHANNEL_LIST = 40;
		public final static int IMCHAN_UPDATE_MY_CHANNEL_INFO = 41;
		public final static int IMCHAN_GET_BUDDY_REMARK_LIST = 42;
		public final static int IMCHAN_UPDATE_MY_REMARK = 43;
		public final static int IMCHAN_GET_BUDDY_REMARK_BY_UIDS = 44;
		public final static int IMCHAN_SET_ADD_BUDDY_NEED_VERIFY = 45;
		public final static int IMCHAN_SET_ADD_BUDDY_SCORE_LIMIT = 46;
		public final static int IMCHAN_SET_ADD_BUDDY_QUESTION_LIMIT = 47;
		public final static int IMCHAN_SET_ADD_BUDDY_QUESTION_LIMIT_AND_VERIFY = 48;
		public final static int IMCHAN_SET_ADD_BUDDY_REJECT_BE_ADDED = 49;

		public final static int IMCHAN_GET_MY_OWN_TACTICS = 50;

		public final static int IMCHAN_GET_GROUP_PROPERTY = 51;
		public final static int IMCHAN_GET_FOLDER_PROPERTY = 52;
		public final static int IMCHAN_GET_GROUP_SIMPLE_PROPERTY = 53;
		public final static int IMCHAN_GET_FOLDER_SIMPLE_PROPERTY = 54;
		public final static int IMCHAN_GET_GCHAT_MSG_LAST_PAGE = 55;
		public final static int IMCHAN_GET_GCHAT_HISTORY_MSG = 56;
		public final static int IMCHAN_GET_GID_BY_GALAIS_ID = 57;
		public final static int IMCHAN_GET_GCHAT_UNREAD_MSG_CNT_BY_TS = 58;
		public final static int IMCHAN_GET_ALL_GROUP_READ_CNT = 59;
		public final static int IMCHAN_GET_GCHAT_UNREAD_MSG_BY_TS = 60;

		public final static int IMCHAN_GET_GROUP_LIST = 61;
		public final static int IMCHAN_GET_TOKEN = 62;
		public final static int IMCHAN_UPLOAD_GRP_CHAT_MSG_READ_INFO = 63;

		/**
		 * The codes jump from 63 to 80 here. The block for 71 to 78 is declared further down,
		 * after 146.
		 */
		public static final int IMCHAN_SEND_GROUP_CHAT_MSG = 80;
		public static final int IMCHAN_ACCEPT_INVITATION = 81;
		public static final int IMCHAN_REJECT_INVITATION = 82;
		public static final int IMCHAN_GET_GCHAT_POP_INFO = 83;
		public static final int IMCHAN_SYNC_GCHAT_READ_INFO = 84;
		public static final int IMCHAN_GET_GRP_FLD_BAN_LIST = 85;
		public static final int IMCHAN_GET_GRP_OFFLINE_ACTION = 86;
		public static final int IMCHAN_GRP_APPROVE_JOIN_REQUEST = 87;
		public static final int IMCHAN_GRP_REJECT_JOIN_REQUEST = 88;
		public static final int IMCHAN_ADD_USER_TO_FOLDER = 89;
		public static final int IMCHAN_ACCEPT_INVITATION_FROM_CHANNEL = 90;
		public static final int IMCHAN_REJECT_INVITATION_FROM_CHANNEL = 91;
		public static final int IMCHAN_SET_GROUP_ALIAS = 92;
		public static final int IMCHAN_UPDATE_GROUP_PROPS = 93;
		public static final int IMCHAN_REPORT_GMSG_TOKEN = 94;
		public static final int IMCHAN_SET_GMEMBER_INFO = 95;
		public static final int IMCHAN_GET_DETAIL_GMEMINFO = 96;
		public static final int IMCHAN_INVITE_PRIGROUP = 97;
		public static final int IMCHAN_QUIT_PRIGROUP = 98;
		public static final int IMCHAN_LOGIN_PULL_IM_MSGV2 = 99;
		public static final int IMCHAN_PULL_HISTORY_FRIENDMSG = 100;
		public static final int IMCHAN_SET_CLOSE_TYPE = 101;

		/**
		 * From 102 the codes run without gaps up to 148, split over three blocks of declarations.
		 */
		public final static int IMCHAN_NEW_GROUP = 102;
		public final static int IMCHAN_SET_GROUP_PROPERTY = 103;
		public final static int IMCHAN_ADD_GROUPORFOLDER_ADMIN = 104;
		public final static int IMCHAN_REVOKE_GROUPORFOLDER_ADMIN = 105;
		public final static int IMCHAN_GET_GROUPORFOLDER_ROLELIST = 106;
		public final static int IMCHAN_KICK_USER_OUTOF_GROUPORFOLDER = 107;
		public final static int IMCHAN_BIND_CHANNELID_WITH_GROUP = 108;
		public final static int IMCHAN_GET_BIND_CHANNELID_WITH_GROUP_INFO = 109;
		public final static int IMCHAN_GET_GROUP_MEMBER_PAGES = 110;
		public final static int IMCHAN_GET_GROUP_PAGE_MEMBERS = 111;
		public final static int IMCHAN_GET_IMPORT_CHANNEL_TIMES = 112;
		public final static int IMCHAN_IMPORT_CHANNEL_MEMBER_TOGROUP = 113;
		public final static int IMCHAN_GET_APP_GROUP_LIST = 114;
		public final static int IMCHAN_NEW_APP_GROUP = 115;
		public final static int IMCHAN_JOIN_APP_GROUP = 116;
		public final static int IMCHAN_GRP_APPROVE_JOIN_APP_REQUEST = 117;
		public final static int IMCHAN_GRP_REJECT_JOIN_APP_REQUEST = 118;
		public final static int IMCHAN_ACCEPT_APP_INVITATION = 119;
		public final static int IMCHAN_ACCEPT_APP_INVITATION_FROM_CHANNEL = 120;
		public final static int IMCHAN_REJECT_APP_INVITATION = 121;
		public final static int IMCHAN_REJECT_APP_INVITATION_FROM_CHANNEL = 122;
		public final static int IMCHAN_KICK_USER_OUTOF_APP_GROUPORFOLDER = 123;
		public final static int IMCHAN_QUIT_APP_GROUP_OR_FOLDER = 124;

		/**
		 * Named with an IMCHAT prefix unlike its neighbours, but it takes part in the same 102 to
		 * 148 run of channel codes.
		 */
		public final static int IMCHAT_DELETE_APP_GROUP = 125;
		public final static int IMCHAN_ADD_APP_GROUPORFOLDER_ADMIN = 126;
		public final static int IMCHAN_REVOKE_APP_GROUPORFOLDER_ADMIN = 127;
		public final static int IMCHAN_INVITE_JOIN_GRPFLD = 128;
		public final static int IMCHAN_INVITE_JOIN_APP_GRPFLD = 129;
		public final static int IMCHAN_SEND_GROUP_CHAT_PUSH_MSG = 130;
		public final static int IMCHAN_NEW_APP_PRIVATE_GROUP = 131;
		public final static int IMCHAN_QUIT_APP_PRIVATE_GROUP = 132;
		public final static int IMCHAN_INVITE_JOIN_APP_PRIVATE_GROUP = 133;
		public final static int IMCHAN_KICK_USER_OUTOF_APP_APP_PRIVATE_GROUP = 134;

		public static final int IMCHAN_NEW_GROUPFOLDER = 135;
		public static final int IMCHAN_GET_GROUPFOLDERLIST = 136;
		public static final int IMCHAN_COPY_GRPFLD_MEMBERS = 137;
		public static final int IMCHAN_DELETE_GROUPFOLER = 138;
		public static final int IMCHAN_ADD_APP_GROUPORFOLDER_ADMIN_BATCH = 139;
		public static final int IMCHAN_REVOKE_APP_GROUPORFOLDER_ADMIN_BATCH = 140;
		public static final int IMCHAN_PULL_JOIN_APP_GRPFLD = 141;
		public static final int IMCHAN_APPROVE_PULL_JOIN_APP_GRPFLD = 142;
		public static final int IMCHAN_REJECT_PULL_JOIN_APP_GRPFLD = 143;
		public static final int IMCHAN_JOIN_APP_FOLDER = 144;
		public static final int IMCHAN_ADD_USER_TO_APP_FOLDER = 145;
		public static final int IMCHAN_DELETE_APP_GROUPFOLER = 146;
		
		/**
		 * The 71 to 78 range is declared here, after 146, and 73 is listed last, so a search by
		 * value has to cover this block as well.
		 */
		public static final int IMCHAN_JOIN_GROUP = 71;
		public static final int IMCHAN_QUIT_GROUP_OR_FOLDER = 72;
		public static final int IMCHAN_SET_GROUP_MSG_RECV_MODE = 74;
		public static final int IMCHAN_JOIN_GROUP_WITH_VERIFY = 75;
		public static final int IMCHAN_REPORT_GFOLDER_LIST_UPDATE = 76;
		public static final int IMCHAN_GET_GROUP_ALIAS = 77;
		public static final int IMCHAN_GET_GROUP_LOGO_URL = 78;
		public static final int IMCHAN_JOIN_FOLDER = 73;
		
		/**
		 * Hex 0x96 is decimal 150, one past IMCHAN_DELETE_APP_GROUPFOLER (146) and its neighbours
		 * in value rather than in position.
		 */
		public static final int IMCHAN_SEND_GROUP_PRIVATE_CHAT_MSG = 0x96;

		/**
		 * Declared before 250, although its value 251 is higher.
		 */
		public static final int IMCHAN_ADD_BUDDY_VERIFY2 = 251;
		public static final int IMCHAN_GET_SMS_VERIFY_CODE = 250; //发送验证短信得到sms code

		public static final int IMCHAN_GET_BLACKLIST_BATCH = 252;
		public static final int IMCHAN_DEL_BLACKLIST_BATCH = 253;
		public static final int IMCHAN_IS_IN_BLACKLIST = 254;

		/**
		 * Decimal 268 follows directly after IMCHAN_GET_LATEST_CONTACT, whose hex value 0x10B is
		 * 267.
		 */
		public static final int IMCHAN_IS_IN_BLACKLIST_BATCH = 268;

		/**
		 * Hex values from here: 0xFF is 255, which follows IMCHAN_IS_IN_BLACKLIST (254), and the
		 * run goes on to 0x10B (267) one step at a time.
		 */
		public static final int IMCHAN_UPDATE_LOCATION = 0xFF;
		public static final int IMCHAN_DELETE_LOCATION = 0x100;
		public static final int IMCHAN_GET_NEARBY_USERS = 0x101;
		public static final int IMCHAN_GET_USER_LBS = 0x102;
		public static final int IMCHAN_GET_USER_LINKSTATE = 0x103;
		public static final int IMCHAN_GET_USER_MSG_SETTINGS = 0x104;
		public static final int IMCHAN_SET_MY_MSG_SETTING = 0x105;
		public static final int IMCHAN_GET_USER_RECENT_MSG = 0x106;
		public static final int IMCHAN_GET_STRANGER_TEXT_TYPE = 0x107;
		public static final int IMCHAN_RESET_STRANGER_TEXT_TYPE = 0x108;
		public static final int IMCHAN_SUB_NEAR_USER_BCST = 0x109;
		public static final int IMCHAN_CA_VERIFY = 0x10A;
		public static final int IMCHAN_GET_LATEST_CONTACT = 0x10B;

		/**
		 * Hex 0x1F5 is decimal 501, the highest code in the table.
		 */
		public static final int IMCHAN_GET_MY_IMID = 0x1F5;
		
		/**
		 * Hex 0xc9 is decimal 201, which falls inside the gap between 148 and 250 even though it
		 * is declared last.
		 */
		public static final int IMCHAN_GET_MPHONE_PHOTO = 0xc9;
	}

	/**
	 * Common parent of every request in this file. It supplies the module type, while subclasses
	 * supply the request code and the payload.
	 */
	public static class ImChannelBaseReq extends ProtoReq {
		/**
		 * A static constant, so it is the same for every subclass. Code that needs the module
		 * without creating an instance can read it directly.
		 */
		public static final int mtype = 100;

		@Override
		public int modType() {
			return mtype;
		}
	}

	/**
	 * Carries a single status byte. Build it with the status, then call marshall() to get the
	 * encoded request.
	 */
	public static class ImReqOnline extends ImChannelBaseReq {
		/**
		 * Taken from reqType.IMCHAN_ONLINE_REQ (0), so reqType() returns 0 for this request while
		 * modType() returns 100.
		 */
		public static final int rtype = reqType.IMCHAN_ONLINE_REQ;
		/**
		 * Set once by the constructor and never changed afterwards; any byte value is accepted
		 * without checks.
		 */
		private byte mStatus;

		/**
		 * Stores the status byte for marshall() to write later; nothing is pushed at construction
		 * time.
		 */
		public ImReqOnline(byte status) {
			mStatus = status;
		}

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			// The status byte is the only field pushed. It must be pushed before super.marshall()
			// runs, since that call yields the result.
			pushByte(mStatus);
			// Delegates to ProtoReq, which returns the bytes that include the status pushed on the
			// line above.
			return super.marshall();
		}
	}

}
