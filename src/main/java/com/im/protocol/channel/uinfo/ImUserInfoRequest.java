/*
 * Defines the client's requests for user details, buddies, buddy folders, add-buddy verification,
 * blacklist, location and message settings as nested subclasses of ImChannelBaseReq. Each class
 * stores its constructor arguments in fields. Its marshall pushes those fields one by one through
 * inherited push helpers and then returns super.marshall(), so the order of the push calls is the
 * order of the fields in the request body. Its reqType returns the class's static rtype constant,
 * which picks the command. Fields are read when marshall runs, not when the object is built, so a
 * field changed after construction is what gets sent.
 */
package com.im.protocol.channel.uinfo;

import com.im.protocol.channel.ImChannelRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Acts only as a container: it adds no members of its own, and every request below is a static
 * nested class, so callers build one with new ImUserInfoRequest.ImReqX(...) without an outer
 * instance.
 */
public class ImUserInfoRequest extends ImChannelRequest{	
		
	//描述：获取用户的详细资料信息
	//下联命令字：[0x000b,11]
	//上联命令字：[0x000b,11]
	public static class ImReqGetUserDetailInfo extends ImChannelBaseReq {		
		/**
		 * Public and not final, so callers may overwrite it between construction and marshall; the
		 * value current at marshall time is the one pushed.
		 */
		public int mUid;
		public ImReqGetUserDetailInfo (int uid) {
			this.mUid = uid;
		}
		@Override
		public byte[] marshall() {		
			this.pushInt( mUid);
			return super.marshall();
		}
		/**
		 * Returned by reqType and public static, so code outside this class can match a command
		 * number to this request type without building one.
		 */
		public static final int rtype = 11;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	//描述：批量获取用户基本信息
	//下联命令字：[0x000c,12]
	//上联命令字：[0x000c,12]
	public static class ImReqGetBatchUserBaseInfo extends ImChannelBaseReq {		
		/**
		 * Element type Integer is passed to pushCollection as Integer.class, because generic type
		 * arguments are erased at run time and the helper cannot learn it from the collection
		 * itself.
		 */
		public Collection<Integer> mUids;
		public Map<Integer, String> mMapContext;

		public ImReqGetBatchUserBaseInfo (Collection<Integer> uids, 
				Map<Integer, String> context) {
			this.mUids = uids;
			this.mMapContext = context;
		}
		@Override
		public byte[] marshall() {		
			// The uid collection goes before the context map, so a reader sees every uid first and
			// then the map. The map call passes only the value class, String.class; the keys are
			// Integer by the field's declared type.
			this.pushCollection(mUids,  Integer.class);
			this.pushMap(mMapContext, String.class);
			return super.marshall();
		}
		public static final int rtype = 12;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	//描述：	搜索好友（用帐号搜索）
	//下联命令字：	[0x000d,13]
	//上联命令字：	[0x000d,13]
	public static class ImReqSearchBuddy extends ImChannelBaseReq {		
		/**
		 * Holds an account number as an int rather than a uid; it is the only field this search
		 * request pushes.
		 */
		public int mImid;
		public ImReqSearchBuddy (int imid) {
			this.mImid = imid;	
		}
		@Override
		public byte[] marshall() {		
			this.pushInt( mImid);
			return super.marshall();
		}
		public static final int rtype = 13;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	//描述：添加好友，直接加好友
	//下联命令字：[0x000e,14]
	//上联命令字：[0x000e,14]
	public static class ImReqAddBuddy extends ImChannelBaseReq {		
		public int mUid;
		public int mGid;
		public String mLeftMsg;
		public ImReqAddBuddy (int uid, int gid, String leftMsg) {
			this.mUid = uid;
			this.mGid = gid;
			this.mLeftMsg = leftMsg;
		}
		@Override
		public byte[] marshall() {		
			// Body order is uid, gid, leave-message; for example, new ImReqAddBuddy(1001, 2, "hi")
			// pushes int 1001, then int 2, then the string "hi".
			this.pushInt( mUid);
			this.pushInt( mGid);
			this.pushString16( mLeftMsg);
			return super.marshall();
		}
		public static final int rtype = 14;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	//描述：用帐号及验证码搜索好友
	//下联命令字：[0x000f,15]
	//上联命令字：[0x000f,15]
	public static class ImReqAsnySearchBuddy2 extends ImChannelBaseReq {		
		/**
		 * Same account field as ImReqSearchBuddy, followed in the body by a key/value string pair.
		 */
		public int mImid;
		public String mIdentifyingCodeKey;
		public String mIdentifyingCodeValue;

		public ImReqAsnySearchBuddy2 (int imid, String identifyingCodeKey, String identifyingCodeValue) {
			this.mImid = imid;
			this.mIdentifyingCodeKey = identifyingCodeKey;
			this.mIdentifyingCodeValue = identifyingCodeValue;
		}
		@Override
		public byte[] marshall() {		
			// The int comes first, then the key string, then the value string; swapping the two
			// pushString16 calls would send the value where the key is read.
			this.pushInt(mImid);
			this.pushString16(mIdentifyingCodeKey);
			this.pushString16(mIdentifyingCodeValue);
			return super.marshall();
		}
		public static final int rtype = 15;	
		@Override
		public int reqType() {
			return rtype;
		}
	}

	//描述：	设置好友的所属分组ID、备注
	//下联命令字：	[0x0010,16]
	//上联命令字：	[0x0010,16]
	public static class ImReqSetAddBuddyInfo extends ImChannelBaseReq {		
		/**
		 * Package-private, unlike the public fields of several other requests here, so only code
		 * in this package can change it after construction.
		 */
		int mBuddyUid;
		int mFid;
		String mRemark;

		public ImReqSetAddBuddyInfo (int bid, int fid, String remark) {
			this.mBuddyUid = bid;
			this.mFid = fid;
			this.mRemark = remark;
		}
		@Override
		public byte[] marshall() {		
			// Pushes the buddy uid, then the folder id, then the remark string, matching the
			// constructor's argument order.
			this.pushInt( mBuddyUid);
			this.pushInt( mFid);
			this.pushString16( mRemark);
			return super.marshall();
		}
		public static final int rtype = 16;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	//描述：	获取某个好友的验证信息
	//下联命令字：	[0x0011,17]
	//上联命令字：	[0x0011,17]	
	public static class ImReqGetBuddyTacticsVerify extends ImChannelBaseReq {		
		/**
		 * The only body field; the request carries one int and nothing else.
		 */
		int mBuddyUid;
		
		public ImReqGetBuddyTacticsVerify (int buddyUid) {
			this.mBuddyUid = buddyUid;
		}
		@Override
		public byte[] marshall()  {		
			this.pushInt( mBuddyUid);
			return super.marshall();
		}
		public static final int rtype = 17;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	//描述：	向好友发送验证信息确认对方是否同意添加
	//下联命令字：	[0x0012,18]
	//上联命令字：	[0x0012,18]
	public static class ImReqAddBuddyVerify extends ImChannelBaseReq {		
		/**
		 * Five fields, all pushed by marshall in declaration order: two ints followed by three
		 * strings.
		 */
		int mBuddyUid;
		int mFldId;
		String mMsgLeft;
		String mKey;
		String mValue;

		public ImReqAddBuddyVerify (int buddyUid, int fldId, String msgLeft,
				String key, String value) {
			this.mBuddyUid = buddyUid;
			this.mFldId = fldId;
			this.mMsgLeft = msgLeft;
			this.mKey = key;
			this.mValue = value;
		}
		@Override
		public byte[] marshall() {		
			// Layout is int, int, string, string, string. ImReqAddBuddyVerify2 further down starts
			// with the same five fields and then adds a bool and a fourth string.
			this.pushInt( mBuddyUid);
			this.pushInt( mFldId);
			this.pushString16(mMsgLeft);
			this.pushString16(mKey);
			this.pushString16(mValue);
			return super.marshall();
		}
		public static final int rtype = 18;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	//描述：添加一个新的分组
	//下联命令字：	[0x0013,19]
	//上联命令字：	[0x0013,19]
	public static class ImReqAddFolder extends ImChannelBaseReq {		
		/**
		 * The new folder's name is the only thing sent; no folder id is pushed, unlike
		 * ImReqCreateFixedFolder, which sends an id before the name.
		 */
		String mFldNickname;
		public ImReqAddFolder (String fldNickname) {
			this.mFldNickname = fldNickname;
		}
		@Override
		public byte[] marshall() {		
			this.pushString16( mFldNickname);
			return super.marshall();
		}
		public static final int rtype = 19;	
		@Override
		public int reqType() {
			return rtype;
		}
	}

	//描述：删除某个分组
	//下联命令字：	[0x0014,20]
	//上联命令字：	[0x0014,20]
	public static class ImReqRemoveFolder extends ImChannelBaseReq {		
		/**
		 * Identifies the folder to remove; it is pushed as a single int.
		 */
		int mFid;
		public ImReqRemoveFolder (int fid) {
			this.mFid = fid;
		}
		@Override
		public byte[] marshall() {		
			this.pushInt( mFid);
			return super.marshall();
		}
		public static final int rtype = 20;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	//描述：将某个好友从某个分组中移到目标组里
	//下联命令字：	[0x0015,21]
	//上联命令字：	[0x0015,21]
	public static class ImReqMoveBuddyToFolder extends ImChannelBaseReq {		
		/**
		 * Pushed in the order buddy, source folder, destination folder; for example, new
		 * ImReqMoveBuddyToFolder(7, 1, 3) yields ints 7, 1, 3.
		 */
		int mBid;
		int mSrcFid;
		int mDstFid;
		public ImReqMoveBuddyToFolder (int bid, int srcFid, int dstFid) {
			this.mBid = bid;
			this.mSrcFid = srcFid;
			this.mDstFid = dstFid;
		}
		@Override
		public byte[] marshall() {		
			this.pushInt( mBid);
			this.pushInt( mSrcFid);
			this.pushInt( mDstFid);
			return super.marshall();
		}
		public static final int rtype = 21;	
		@Override
		public int reqType() {
			return rtype;
		}
	}

	//描述：删除好友
	//下联命令字：	[0x0016,22]
	//上联命令字：	[0x0016,22]
	public static class ImReqDelBuddy extends ImChannelBaseReq {		
		int mBid;
		int mFid;
		/**
		 * Takes only the buddy id; the second body field is fixed by the constructor.
		 */
		public ImReqDelBuddy (int bid) {
			this.mBid = bid;
			// mFid is set to 0 here, and no constructor or method in this class changes it, so
			// unless code in the package sets it directly, the body is always the buddy id
			// followed by int 0.
			this.mFid = 0;
		}
		@Override
		public byte[] marshall() {		
			this.pushInt( mBid);
			this.pushInt( mFid);
			return super.marshall();
		}
		public static final int rtype = 22;	
		@Override
		public int reqType() {
			return rtype;
		}
	}

	
	//描述：删除好友
	//下联命令字：[0x0017,23]
	//上联命令字：[0x0017,23]
	public static class ImReqDelBuddyEx extends ImChannelBaseReq {		
		/**
		 * Same two leading ints as ImReqDelBuddy, but here the folder id comes from the caller and
		 * a boolean is appended after it.
		 */
		int mBid;
		int mFid;
		boolean mDelMe;
		public ImReqDelBuddyEx (int bid, int fid, boolean delMe) {
			this.mBid = bid;
			this.mFid = fid;
			this.mDelMe = delMe;
		}
		@Override
		public byte[] marshall() {		
			this.pushInt( mBid);
			this.pushInt( mFid);
			// The boolean is pushed last, after both ints.
			this.pushBool(mDelMe);
			return super.marshall();
		}
		public static final int rtype = 23;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	//描述：设置分组顺序
	//下联命令字：	[0x0018,24]
	//上联命令字：	[0x0018,24]
	public static class ImReqSetFolderOrder extends ImChannelBaseReq {		
		/**
		 * Declared as ArrayList rather than Collection, so callers must pass an ArrayList. Its
		 * iteration order is the folder order that is sent.
		 */
		ArrayList<Integer> mFoldrOrder;
		int mOpId;
		boolean mNotifyUI;
		
		public ImReqSetFolderOrder (ArrayList<Integer> foldrOrder, 
				int opId, boolean notifyUI) {
			this.mFoldrOrder = foldrOrder;
			this.mOpId = opId;
			this.mNotifyUI = notifyUI;
		}
		@Override
		public byte[] marshall() {		
			// The collection is pushed first, before the op id and the notify flag, so its length
			// does not affect where those two fields start relative to the collection's end.
			this.pushCollection(mFoldrOrder, Integer.class);
			this.pushInt(mOpId);
			this.pushBool(mNotifyUI);
			return super.marshall();
		}
		public static final int rtype = 24;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	//描述：创建一个不可删除的分组
	//下联命令字：	[0x0019,25]
	//上联命令字：	[0x0019,25]
	public static class ImReqCreateFixedFolder extends ImChannelBaseReq {		
		/**
		 * The caller supplies this id; the request sends it ahead of the folder name.
		 */
		int mFolderId;
		String mFolderName;
		
		public ImReqCreateFixedFolder (int folderId, String folderName) {
			this.mFolderId = folderId;
			this.mFolderName = folderName;
		}
		@Override
		public byte[] marshall() {		
			this.pushInt( mFolderId);
			this.pushString16( mFolderName);
			return super.marshall();
		}
		public static final int rtype = 25;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	//描述：用户自己的状态改变
	//下联命令字：[0x001a,26]
	//上联命令字：[0x001a,26]
	public static class ImReqOwnStatusChanged extends ImChannelBaseReq {		
		/**
		 * A single int status; this class defines no mapping from statuses to meanings.
		 */
		int mStat;
		public ImReqOwnStatusChanged (int stat) {
			this.mStat = stat;
		}
		@Override
		public byte[] marshall() {		
			this.pushInt( mStat);
			return super.marshall();
		}
		public static final int rtype = 26;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	//描述：获取好友分组列表
	//下联命令字：	[0x001b,27]
	//上联命令字：	[0x001b,27]
	public static class ImReqGetBuddyList extends ImChannelBaseReq {		
	
		/**
		 * The class has no fields and does not override marshall, so the inherited marshall runs
		 * with nothing pushed by this class.
		 */
		public static final int rtype = 27;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	//描述：处理待验证的好友请求
	//下联命令字：	[0x001d,29]
	//上联命令字：	[0x001d,29]
	public static class ImReqOpWaitCheckBud2 extends ImChannelBaseReq {		
		/**
		 * Six public fields, pushed in declaration order; the last one is a single byte rather
		 * than an int.
		 */
		public int mPeerId;
		public int mFldId;
		public String mRemark;
		public String mMsg;
		public String mTranskey;
		public byte mOp;
		
		public ImReqOpWaitCheckBud2 (int peerId, int fldId, String remark,
				String msg, String transKey, byte op) {
			this.mPeerId = peerId;
			this.mFldId = fldId;
			this.mRemark = remark;
			this.mMsg = msg;
			this.mTranskey = transKey;
			this.mOp = op;
		}
		@Override
		public byte[] marshall()  {		
			this.pushInt( mPeerId);
			this.pushInt(mFldId);
			this.pushString16(mRemark);
			this.pushString16(mMsg);
			this.pushString16(mTranskey);
			// Pushed with pushByte, so the op value must fit in a Java byte (-128 to 127). The
			// constructor's byte parameter makes the caller narrow any larger int with a cast.
			this.pushByte(mOp);
			return super.marshall();
		}
		/**
		 * Uses 29 (0x1d); no class in this file returns 28.
		 */
		public static final int rtype = 29;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	//描述：添加好友之前检测分数验证
	//下联命令字：	[0x001e,30]
	//上联命令字：	[0x001e,30]
	public static class ImReqCheckScoreBeforeAddBuddy extends ImChannelBaseReq {		
		/**
		 * The only body field for the pre-add score check.
		 */
		public int mBuddyUid;

		public ImReqCheckScoreBeforeAddBuddy(int buddyUid) {
			this.mBuddyUid = buddyUid;
		}
		@Override
		public byte[] marshall() {		
			this.pushInt( mBuddyUid);
			return super.marshall();
		}
		public static final int rtype = 30;	
		@Override
		public int reqType() {
			return rtype;
		}
	}

	
	//描述：使用分数验证方式验证添加好友
	//下联命令字：	[0x001f,31]
	//上联命令字：	[0x001f,31]
	public static class ImReqAddBuddyByScoreVerify extends ImChannelBaseReq {		
		public int mBuddyUid;
		public String mKey;
		public String mValue;
		
		public ImReqAddBuddyByScoreVerify (int buddyUid, String key, String value) {
			this.mBuddyUid = buddyUid;
			this.mKey = key;
			this.mValue = value;
		}
		@Override
		public byte[] marshall() {		
			// Body is the buddy uid followed by a key string and a value string, the same shape as
			// ImReqAddBuddyByScoreVerify's constructor arguments.
			this.pushInt( mBuddyUid);
			this.pushString16( mKey);
			this.pushString16( mValue);
			return super.marshall();
		}
		public static final int rtype = 31;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	//描述：使用问题方式验证添加好友
	//下联命令字：	[0x0020,32]
	//上联命令字：	[0x0020,32]
	public static class ImReqAddBuddyByQuestion extends ImChannelBaseReq {		
		/**
		 * Uid and question id are both ints and are pushed before the message string.
		 */
		public int mBuddyUid;
		public int mQuestionId;
		public String mMsg;
		
		public ImReqAddBuddyByQuestion(int buddyUid, int questionId, String msg) {
			this.mBuddyUid = buddyUid;
			this.mQuestionId = questionId;
			this.mMsg = msg;
		}
		@Override
		public byte[] marshall() {		
			this.pushInt( mBuddyUid);
			this.pushInt( mQuestionId);
			this.pushString16( mMsg);
			return super.marshall();
		}
		public static final int rtype = 32;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：添加好友之前检测问答方式验证答案
	//下联命令字：	[0x0021,33]
	//上联命令字：	[0x0021,33]
	public static class ImReqCheckAnswreBeforeAddBuddy extends ImChannelBaseReq {		
		/**
		 * Same shape as ImReqAddBuddyByQuestion (int, int, string), but the string here is the
		 * answer rather than a message.
		 */
		public int mBuddyUid;
		public int mQuestionId;
		public String mAnswer;
		
		public ImReqCheckAnswreBeforeAddBuddy (int buddyUid, int questionId, String answer) {
			this.mBuddyUid = buddyUid;
			this.mQuestionId = questionId;
			this.mAnswer = answer;
		}
		@Override
		public byte[] marshall() {		
			this.pushInt( mBuddyUid);
			this.pushInt( mQuestionId);
			this.pushString16( mAnswer);
			return super.marshall();
		}
		public static final int rtype = 33;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	//描述：获取好友在线状态
	//下联命令字：	[0x0025,37]
	//上联命令字：	[0x0025,37]
	public static class ImReqGetBuddyOnlineStatus extends ImChannelBaseReq {		
		/**
		 * Any Collection of uids is accepted; the helper writes its elements in the collection's
		 * iteration order.
		 */
		public Collection<Integer> mBuddyUidList;
		public ImReqGetBuddyOnlineStatus (Collection<Integer> buddyUidList) {
			this.mBuddyUidList = buddyUidList;
		}
		@Override
		public byte[] marshall() {		
			this.pushCollection(mBuddyUidList, Integer.class);
			return super.marshall();
		}
		/**
		 * Uses 37 (0x25), although this class sits above the classes for 34, 35 and 36; where a
		 * class appears in the file has no effect on its command number.
		 */
		public static final int rtype = 37;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	//描述：获取申请我为好友者的处理结果
	//下联命令字：	[0x0022,34]
	//上联命令字：	[0x0022,34]
	public static class ImReqGetBuddiesAddMeResultlList extends ImChannelBaseReq {		
		
		/**
		 * No fields and no marshall override; this class contributes nothing to the body.
		 */
		public static final int rtype = 34;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	//描述：获取申请我为好友请求
	//下联命令字：	[0x0023,35]
	//上联命令字：	[0x0023,35]
	public static class ImReqGetAddMeReqList extends ImChannelBaseReq {		
		
		/**
		 * Like ImReqGetBuddiesAddMeResultlList, this class pushes no fields of its own.
		 */
		public static final int rtype = 35;	
		@Override
		public int reqType() {
			return rtype;
		}
	}

	//描述：获取请求添加好友的结果
	//下联命令字：	[0x0024,36]
	//上联命令字：	[0x0024,36]
	public static class ImReqGetPeerHandleMyAddFriendReq extends ImChannelBaseReq {		
		
		/**
		 * Body-less request; only the command number separates it from the other field-less
		 * requests.
		 */
		public static final int rtype = 36;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：将好友移入黑名单
	//下联命令字：	[0x0026,38]
	//上联命令字：	[0x0026,38]
	public static class ImReqMoveBuddyToBlackList extends ImChannelBaseReq {		
		/**
		 * Pushed alone as one int.
		 */
		public int mBuddyUid;
		
		public ImReqMoveBuddyToBlackList (int buddyUid) {
			this.mBuddyUid = buddyUid;
		}
		@Override
		public byte[] marshall() {		
			this.pushInt( mBuddyUid);
			return super.marshall();
		}
		public static final int rtype = 38;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：获取好友的频道列表
	//下联命令字：	[0x0028,40]
	//上联命令字：	[0x0028,40]
	public static class ImReqGetBuddyChannelList extends ImChannelBaseReq {		
		/**
		 * The uid collection is the entire body.
		 */
		public Collection<Integer> mBuddyUids;
		
		public ImReqGetBuddyChannelList (Collection<Integer> buddyUids) {
			this.mBuddyUids = buddyUids;
		}
		@Override
		public byte[] marshall() {		
			this.pushCollection(mBuddyUids, Integer.class);
			return super.marshall();
		}
		public static final int rtype = 40;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：更新自己的频道信息
	//下联命令字：	[0x0029,41]
	//上联命令字：	[0x0029,41]
	public static class ImReqUpdateMyChannelInfo extends ImChannelBaseReq {		
		/**
		 * Channel id first, then three strings.
		 */
		public int mChannelID;
		public String mData1;
		public String mData2;
		public String mData3;
		
		public ImReqUpdateMyChannelInfo (int channelID, String data1, String data2, String data3) {
			this.mChannelID = channelID;
			this.mData1 = data1;
			this.mData2 = data2;
			this.mData3 = data3;
		}
		@Override
		public byte[] marshall() {		
			this.pushInt( mChannelID);
			// These strings use pushString32, while most strings elsewhere in this file use
			// pushString16. Changing the helper changes how the string is encoded, even when the
			// text is the same.
			this.pushString32( mData1);
			this.pushString32( mData2);
			this.pushString32( mData3);
			return super.marshall();
		}
		public static final int rtype = 41;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：获取好友备注列表
	//下联命令字：	[0x002a,42]
	//上联命令字：	[0x002a,42]
	public static class ImReqGetBuddyRemarkList extends ImChannelBaseReq {		
		
		/**
		 * No fields; marshall is inherited unchanged.
		 */
		public static final int rtype = 42;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：更新好友备注
	//下联命令字：	[0x002b,43]
	//上联命令字：	[0x002b,43]
	public static class ImReqUpdateMyRemark extends ImChannelBaseReq {		
		public int mBuddyUid;
		public String mNewRemark;
		
		public ImReqUpdateMyRemark (int buddyUid, String newRemark) {
			this.mBuddyUid = buddyUid;
			this.mNewRemark = newRemark;
		}
		@Override
		public byte[] marshall() {		
			this.pushInt( mBuddyUid);
			// The remark goes through pushString32 here, but ImReqSetAddBuddyInfo sends its remark
			// through pushString16, so the two requests encode a remark differently.
			this.pushString32( mNewRemark);
			return super.marshall();
		}
		public static final int rtype = 43;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：根据uid获取好友备注
	//下联命令字：	[0x002c,44]
	//上联命令字：	[0x002c,44]
	public static class ImReqGetBuddyRemarkByUids extends ImChannelBaseReq {		
		/**
		 * Pushed as a single Integer collection.
		 */
		public Collection<Integer> mUids;
		
		public ImReqGetBuddyRemarkByUids (Collection<Integer> uids) {
			this.mUids = uids;
		}
		@Override
		public byte[] marshall() {		
			this.pushCollection(mUids, Integer.class);
			return super.marshall();
		}
		public static final int rtype = 44;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：设置添加好友是否需要验证
	//下联命令字：	[0x002d,45]
	//上联命令字：	[0x002d,45]
	public static class ImReqSetAddBuddyNeedVerify extends ImChannelBaseReq {		
		
		/**
		 * No flag or value is pushed, so the request body carries no setting.
		 */
		public static final int rtype = 45;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	//描述：设置添加好友的分数限制
	//下联命令字：	[0x002e,46]
	//上联命令字：	[0x002e,46]
	public static class ImReqSetAddBuddyScoreLimit extends ImChannelBaseReq {		
		/**
		 * A single int, pushed as given; the class applies no range check.
		 */
		public int mScore;
		
		public ImReqSetAddBuddyScoreLimit (int score) {
			this.mScore = score;
		}
		@Override
		public byte[] marshall() {		
			this.pushInt( mScore);
			return super.marshall();
		}
		public static final int rtype = 46;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：设置添加好友的问题限制
	//下联命令字：	[0x002f,47]
	//上联命令字：	[0x002f,47]
	public static class ImReqSetAddBuddyQuestionLimit extends ImChannelBaseReq {		
		public String mQuestion;
		public String mAnswer;
		
		public ImReqSetAddBuddyQuestionLimit (String question, String answer) {
			this.mQuestion = question;
			this.mAnswer = answer;
		}
		@Override
		public byte[] marshall() {		
			// The question is pushed before the answer.
			this.pushString16( mQuestion);
			this.pushString16( mAnswer);
			return super.marshall();
		}
		public static final int rtype = 47;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：设置添加好友的问题限制并需验证
	//下联命令字：	[0x0030,48]
	//上联命令字：	[0x0030,48]
	public static class ImReqSetAddBuddyQuestionLimitAndVerify extends ImChannelBaseReq {		
		public String mQuestion;
		public String mAnswer;
		
		public ImReqSetAddBuddyQuestionLimitAndVerify (String question, String answer) {
			this.mQuestion = question;
			this.mAnswer = answer;
		}
		@Override
		public byte[] marshall() {		
			// Same layout as ImReqSetAddBuddyQuestionLimit; only the command number returned by
			// reqType tells the two apart.
			this.pushString16( mQuestion);
			this.pushString16( mAnswer);
			return super.marshall();
		}
		public static final int rtype = 48;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：设置拒绝被添加为好友
	//下联命令字：	[0x0031,49]
	//上联命令字：	[0x0031,49]
	public static class ImReqSetRejectBeAdded extends ImChannelBaseReq {		
		
		/**
		 * Carries no fields; the command number is the whole request.
		 */
		public static final int rtype = 49;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：获取自己的加好友策略
	//下联命令字：	[0x0032,50]
	//上联命令字：	[0x0032,50]
	public static class ImReqGetMyAddBuddyTactics extends ImChannelBaseReq {		
		
		/**
		 * No body fields; marshall is inherited unchanged.
		 */
		public static final int rtype = 50;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：获取自己的帐号
	//下联命令字：	[0x01f5,501]
	//上联命令字：	[0x01f5,501]
	public static class ImReqGetMyImId extends ImChannelBaseReq {		
		
		/**
		 * The explicit no-argument constructor does nothing beyond the implicit super() call.
		 */
		public ImReqGetMyImId () {
			
		}
		public static final int rtype = 501;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：添加好友的时候获取短信验证码
	//下联命令字：	[0x00fa,250]
	//上联命令字：	[0x00fa,250]
	public static class ImReqGetSmsVerifyCode extends ImChannelBaseReq {	
		/**
		 * Task id set by the caller; it is the whole body.
		 */
		int mTaskId;
		
		public ImReqGetSmsVerifyCode (int taskId) {
			mTaskId = taskId;
		}
		@Override
		public byte[] marshall() {		
			this.pushInt(mTaskId);
			return super.marshall();
		}
		public static final int rtype = 250;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：添加好友时附带短信验证码的验证信息
	//下联命令字：	[0x00fb,251]
	//上联命令字：	[0x00fb,251]
	public static class ImReqAddBuddyVerify2 extends ImChannelBaseReq {		
		/**
		 * Extends the ImReqAddBuddyVerify field set with mIsBind and mSmsCode.
		 */
		int mBuddyUid;
		int mFldId;
		String mMsgLeft;
		String mKey;
		String mValue;
		boolean mIsBind;
		String mSmsCode;

		public ImReqAddBuddyVerify2 (int buddyUid, int fldId, String msgLeft,
				String key, String value, boolean isBind, String smsCode) {
			this.mBuddyUid = buddyUid;
			this.mFldId = fldId;
			this.mMsgLeft = msgLeft;
			this.mKey = key;
			this.mValue = value;
			this.mIsBind = isBind;
			this.mSmsCode = smsCode;
		}
		@Override
		public byte[] marshall() {		
			this.pushInt( mBuddyUid);
			this.pushInt( mFldId);
			this.pushString16(mMsgLeft);
			this.pushString16(mKey);
			this.pushString16(mValue);
			// The bool sits between the value string and the SMS code string, so the code is the
			// last field in the body.
			this.pushBool(mIsBind);
			this.pushString16(mSmsCode);
			return super.marshall();
		}
		public static final int rtype = 251;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：批量获取黑名单
	//下联命令字：	[0x00fc,252]
	//上联命令字：	[0x00fc,252]
	public static class ImReqGetBlackListBatch extends ImChannelBaseReq {		
		/**
		 * Task id, start position and count, pushed in that order; for example, (5, 0, 50) sends
		 * ints 5, 0, 50.
		 */
		int mTaskId;	
		int mBeginTs;
		int mReqNum;
		
		/**
		 * The beginId argument is stored in mBeginTs and pushed as the second int.
		 */
		public ImReqGetBlackListBatch (int taskId, int beginId, int reqNum) {
			this.mTaskId = taskId;
			this.mBeginTs = beginId;
			this.mReqNum = reqNum;
		}
		@Override
		public byte[] marshall() {		
			this.pushInt(mTaskId);
			this.pushInt(mBeginTs);
			this.pushInt(mReqNum);
			return super.marshall();
		}
		public static final int rtype = 252;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：批量删除黑名单 
	//下联命令字：	[0x00fd,253]
	//上联命令字：	[0x00fd,253]
	public static class ImReqDelBlackListBatch extends ImChannelBaseReq {		
		/**
		 * The constructor takes taskId first, and marshall also pushes the task id before the
		 * list, even though the list field is declared first.
		 */
		Collection<Integer> mBidList;	
		int mTaskId;
		
		public ImReqDelBlackListBatch (int taskId, Collection<Integer> bidList) {
			this.mBidList = bidList;
			this.mTaskId = taskId;
		}
		@Override
		public byte[] marshall() {		
			// Task id first, then the collection.
			this.pushInt(mTaskId);
			this.pushCollection(mBidList, Integer.class);
			return super.marshall();
		}
		public static final int rtype = 253;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	//描述：请求某人是否在好友或黑名单中
	//下联命令字：	[0x00fe,254]
	//上联命令字：	[0x00fe,254]
	public static class ImReqIsInBlackList extends ImChannelBaseReq {		
		/**
		 * The constructor's order (taskId, bid) is also the push order, not the field declaration
		 * order.
		 */
		int mBid;
		int mTaskId;
		
		public ImReqIsInBlackList (int taskId, int bid) {
			this.mBid = bid;
			this.mTaskId = taskId;
		}
		@Override
		public byte[] marshall() {		
			this.pushInt(mTaskId);
			this.pushInt(mBid);
			return super.marshall();
		}
		public static final int rtype = 254;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：更新自己的位置信息
	//下联命令字：	[0x00ff,255]
	//上联命令字：	[0x00ff,255]
	public static class ImReqUpdateLocation extends ImChannelBaseReq {		
		/**
		 * Four place strings followed by two floats.
		 */
		String mCountry;
		String mProvince;
		String mCity;
		String mDistrict;
		float mLng;
		float mLag;
				
		public ImReqUpdateLocation (String country, String province, String city,
				String district, float lng, float lag) {
			this.mCountry = country;
			this.mProvince = province;
			this.mCity = city;
			this.mDistrict = district;
			this.mLng = lng;
			this.mLag = lag;
		}
		@Override
		public byte[] marshall() {		
			// Country, province, city and district are pushed as strings in that order, before any
			// float.
			this.pushString16(mCountry);
			this.pushString16(mProvince);
			this.pushString16(mCity);
			this.pushString16(mDistrict);
			// mLng goes before mLag, matching the constructor's lng, lag order.
			this.pushFloat(mLng);
			this.pushFloat(mLag);
			return super.marshall();
		}
		public static final int rtype = 255;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：删除自己的位置信息
	//下联命令字：	[0x0100,256]
	//上联命令字：	[0x0100,256]
	public static class ImReqDelMyLocation extends ImChannelBaseReq {				
				
		/**
		 * This override does nothing beyond super.marshall(), so its result is the same as having
		 * no override.
		 */
		@Override
		public byte[] marshall() {		
			return super.marshall();
		}
		public static final int rtype = 256;	
		@Override
		public int reqType() {
			return rtype;
		}
	}

	
	//描述：获取附近的移动人士
	//下联命令字：	[0x0101,257]
	//上联命令字：	[0x0101,257]
	public static class ImReqGetNearbyUser extends ImChannelBaseReq {		
		/**
		 * The count is pushed first, then the two distance bounds in the order greater-than,
		 * smaller-than.
		 */
		int mGetMaxCount;
		int mDistGreaterThan;
		int mDistSmallerThan;	
		
		/**
		 * reqNum maps to mGetMaxCount, gt to mDistGreaterThan and lt to mDistSmallerThan.
		 */
		public ImReqGetNearbyUser (int reqNum, int gt, int lt) {
			this.mGetMaxCount = reqNum;
			this.mDistGreaterThan = gt;
			this.mDistSmallerThan = lt;
		}
		@Override
		public byte[] marshall() {		
			this.pushInt(mGetMaxCount);
			this.pushInt(mDistGreaterThan);
			this.pushInt(mDistSmallerThan);
			return super.marshall();
		}
		public static final int rtype = 257;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：获取移动人士位置信息
	//下联命令字：	[0x0102,258]
	//上联命令字：	[0x0102,258]
	public static class ImReqGetUserLbsInfo extends ImChannelBaseReq {		
		/**
		 * The id collection is the whole body.
		 */
		Collection<Integer> mBidList;
		public ImReqGetUserLbsInfo (Collection<Integer> bidList) {
			this.mBidList = bidList;
		}
		@Override
		public byte[] marshall() {		
			this.pushCollection(mBidList, Integer.class);
			return super.marshall();
		}
		public static final int rtype = 258;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：获取移动人士关系信息
	//下联命令字：	[0x0103,259]
	//上联命令字：	[0x0103,259]
	public static class ImReqGetUserLinkmanState extends ImChannelBaseReq {		
		int mTaskId;
		Collection<Integer> mBidList;
		public ImReqGetUserLinkmanState (int taskId, Collection<Integer> bidList) {
			this.mTaskId = taskId;
			this.mBidList = bidList;
		}
		@Override
		public byte[] marshall() {		
			// Task id first, then the id collection.
			this.pushInt(mTaskId);
			this.pushCollection(mBidList, Integer.class);
			return super.marshall();
		}
		public static final int rtype = 259;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：获取用户消息及关系相关的权限
	//下联命令字：	[0x0104,260]
	//上联命令字：	[0x0104,260]
	public static class ImReqGetUserMsgSetting extends ImChannelBaseReq {
		/**
		 * Both ints are caller-supplied.
		 */
		int mTaskId;
		int mUid;	
		
		public ImReqGetUserMsgSetting(int taskId, int uid) {
			this.mTaskId = taskId;
			this.mUid = uid;
		}
		@Override
		public byte[] marshall() {		
			// The uid is pushed first, then the task id, so for new ImReqGetUserMsgSetting(9,
			// 1234) the body is int 1234 followed by int 9.
			this.pushInt(mUid);
			this.pushInt(mTaskId);
			return super.marshall();
		}
		public static final int rtype = 260;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：设置聊天相关的权限
	//下联命令字：	[0x0105,261]
	//上联命令字：	[0x0105,261]
	public static class ImReqSetMyMsgSetting extends ImChannelBaseReq {		
		int mTaskId;
		/**
		 * Maps an int key to a byte value; Byte.class is passed with it so the helper knows the
		 * value type.
		 */
		Map<Integer, Byte> mMapSetInfo;
		
		public ImReqSetMyMsgSetting (int taskId, Map<Integer, Byte> mapSetInfo) {
			this.mTaskId = taskId;
			this.mMapSetInfo = mapSetInfo;
		}
		@Override
		public byte[] marshall() {		
			// Task id first, then the map.
			this.pushInt(mTaskId);
			this.pushMap(mMapSetInfo, Byte.class);
			return super.marshall();
		}
		public static final int rtype = 261;	
		@Override
		public int reqType() {
			return rtype;
		}
	}
	
	
	//描述：批量请求某些人是否在黑名单中
	//下联命令字：	[0x010c,268]
	//上联命令字：	[0x010c,268]
	public static class ImReqIsInBlackListBatch extends ImChannelBaseReq {		
		/**
		 * A Collection of ids, pushed after the task id.
		 */
		Collection<Integer> mBids;
		int mTaskId;
		
		public ImReqIsInBlackListBatch (int taskId, Collection<Integer> bids) {
			this.mBids = bids;
			this.mTaskId = taskId;
		}
		@Override
		public byte[] marshall() {		
			this.pushInt(mTaskId);
			this.pushCollection(mBids, Integer.class);
			return super.marshall();
		}
		/**
		 * Highest command number in the file besides ImReqGetMyImId's 501.
		 */
		public static final int rtype = 268;	
		@Override
		public int reqType() {
			return rtype;
		}
	}}
