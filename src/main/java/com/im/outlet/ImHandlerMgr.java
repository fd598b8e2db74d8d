/*
 * Turns protocol events into Android messages for registered handlers. A protocol layer calls
 * onEvent with a ProtoEvent. onEvent branches on the event's module type and then its event type,
 * casts the event to the matching concrete class, boxes or widens the fields it needs, and calls
 * notify2UIThread with a message code and those values. notify2UIThread walks the shared handler
 * set. Each handler whose canHandleMessage accepts the code gets a Message whose what is the code
 * and whose obj is the value array. Handlers join and leave through add and remove on the object
 * returned by instance().
 */
package com.im.outlet;

import android.os.Message;

import com.duowan.mobile.utils.IMLog;
import com.im.base.IMLogHelper;
import com.im.base.NumberUtils;
import com.im.protobase.IWatcher;
import com.im.protobase.ProtoEvent;
import com.im.protocol.base.ImGroupProtocol;
import com.im.protocol.channel.ImChannelEvent;
import com.im.protocol.channel.appchannel.ImAppChannelEvent;
import com.im.protocol.channel.chat.ImChatEvent;
import com.im.protocol.channel.group.ImGroupEvent;
import com.im.protocol.channel.sysmsg.ImSysMsgEvent;
import com.im.protocol.channel.uinfo.ImUserInfoEvent;
import com.im.protocol.login.ImLoginEvent;
import com.im.protocol.report.ImReportEvent;
import com.yy.mobile.YYHandler;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Acts as the IWatcher that receives protocol events. Its only state is the handler set, so every
 * event reaching onEvent fans out to whichever handlers are registered at that moment.
 */
public class ImHandlerMgr implements IWatcher {

	/**
	 * Handlers to notify. CopyOnWriteArraySet lets add and remove run while notify2UIThread
	 * iterates: each loop walks a snapshot taken when it started, so it cannot hit a
	 * ConcurrentModificationException. A handler equal to one already present is stored only once.
	 */
	private CopyOnWriteArraySet<YYHandler> mHandlers = new CopyOnWriteArraySet<YYHandler>();
	/**
	 * The single shared instance, created on the first call to instance() and kept from then on.
	 */
	private static ImHandlerMgr mInstance = null;

	/**
	 * Private so that instance() is the only way to get an object, which makes every caller share
	 * one handler set.
	 */
	private ImHandlerMgr() {
	}

	/**
	 * Creates the instance on first use and returns that same object on every later call. Being
	 * protected, it is reachable only from this package or a subclass.
	 */
	protected static ImHandlerMgr instance() {
		if (mInstance == null) {
			mInstance = new ImHandlerMgr();
		}

		return mInstance;
	}

	/**
	 * Registers a handler for later notifications. Adding an equal handler again changes nothing,
	 * so it still receives one message per matching event.
	 */
	protected void add(YYHandler h) {
		mHandlers.add(h);
	}

	/**
	 * Stops future deliveries to a handler; removing one that was never added does nothing. A
	 * notify2UIThread loop already running keeps its snapshot, and this call does not withdraw
	 * messages already queued on the handler.
	 */
	protected void remove(YYHandler h) {
		mHandlers.remove(h);
	}
	
	/**
	 * Overload for codes that carry no values. The cast makes params itself null rather than a
	 * one-element array holding null, so handlers receive msg.obj == null, as for code 30004 in
	 * the login branch.
	 */
	public boolean notify2UIThread(int what) {
		return notify2UIThread(what, (Object[])null);
	}

	/**
	 * Delivers one code to every interested handler. It is synchronized on this object, so calls
	 * from two threads cannot interleave, and each call queues its messages for all handlers
	 * before the next call starts. The same params array goes into every message without copying,
	 * so a handler that changes it changes what later handlers see. The array order is the
	 * contract with handlers: obj[0] is the first value passed. It returns true whether or not any
	 * handler matched.
	 */
	public synchronized boolean notify2UIThread(int what, Object... params) {
		for (YYHandler handler : mHandlers) {
			// Only handlers that accept the code get a message; a code that no handler accepts is
			// dropped, and nothing is logged for it.
			if (handler.canHandleMessage(what)) {
				// Logs each matching delivery, once per accepting handler, only while
				// ImModule.getRequestAndEventLogFlag() returns true.
				if (ImModule.getRequestAndEventLogFlag()) {
					IMLog.info("ImModuleTestLog", "message=%d", what);
				}
				// obtainMessage ties the message to this handler, so sendMessage below queues it
				// on that handler's own looper. This method does not wait for the message to be
				// handled.
				Message msg = handler.obtainMessage();
				msg.what = what;
				msg.obj = params;
				// The result of sendMessage is not checked; the loop goes on to the next handler
				// either way.
				handler.sendMessage(msg);
			}
		}
		return true;
	}

	/**
	 * Entry point for protocol events. The pair of modType and eventType picks one branch, and
	 * each branch casts evt to the class that pair carries. A pair delivered with a different
	 * class throws ClassCastException before any handler is told. Pairs matching no case, and
	 * module types other than 0, 100 and 3, produce no message.
	 */
	@Override
	public void onEvent(final ProtoEvent evt) {
		// A null event is logged and dropped instead of failing on modType().
		if (evt == null) {
			IMLog.error("ImModule", "onEvent ProtoEvent = null");
			return;
		}

		// login module
		if (evt.modType() == 0) {
			// Login events. Each forwarded case here uses a code between 30001 and 30007.
			switch (evt.eventType()) {
			case 1: {
				ImLoginEvent.ImEvtLoginRes et = (ImLoginEvent.ImEvtLoginRes) evt;
				// Handlers read obj[0] as an Integer holding the login result code.
				notify2UIThread(30001, Integer.valueOf(et.rescode));
				break;
			}
			case 2:
				// No values, so handlers get msg.obj null through the single-argument overload.
				notify2UIThread(30004);
				break;
			case 3: {
				ImLoginEvent.ImEvtUauthUpdate et4 = (ImLoginEvent.ImEvtUauthUpdate) evt;
				new String(et4.mPassport);
				new String(et4.mPasswd);
				break;
			}
			case 8: {
				ImLoginEvent.ImEvtOnlineStatChange et1 = (ImLoginEvent.ImEvtOnlineStatChange) evt;
				// The online state is boxed as Byte, so a handler must cast obj[0] to Byte;
				// casting it to Integer would throw ClassCastException.
				notify2UIThread(30002, Byte.valueOf(et1.mOnlinestat));
				break;
			}
			case 9: {
				ImLoginEvent.ImEvtUploadLogReq et5 = (ImLoginEvent.ImEvtUploadLogReq) evt;
				// obj[0] is mTag as stored on the event and obj[1] is mModule boxed as Integer.
				notify2UIThread(30005, et5.mTag, Integer.valueOf(et5.mModule));
				break;
			}
			case 11: {
				ImLoginEvent.ImEvtUploadLogReq2 et6 = (ImLoginEvent.ImEvtUploadLogReq2) evt;
				// Eight values in this order: mReqFrom, mTimeBegin, mTimeEnd, mFromEntry,
				// mMaxEntries, mFilename, mTag and mModule. The entry counts and the module are
				// boxed as Integer; the rest go out as the event holds them.
				notify2UIThread(30007, et6.mReqFrom, et6.mTimeBegin, et6.mTimeEnd, Integer.valueOf(et6.mFromEntry),
						Integer.valueOf(et6.mMaxEntries), et6.mFilename, et6.mTag, Integer.valueOf(et6.mModule));
				break;
			}
			case 100: {
				ImLoginEvent.ImEvtSyncServerTime et2 = (ImLoginEvent.ImEvtSyncServerTime) evt;
				// The server time passes through NumberUtils.uint32ToLong and is boxed as Long, so
				// handlers read obj[0] as Long, not Integer.
				notify2UIThread(30003, Long.valueOf(NumberUtils.uint32ToLong(et2.mSrvTime)));
				break;
			}
			case 101:
				// Another code that carries no values; msg.obj is null.
				notify2UIThread(30006);
				break;
			default:
				// Login event types without a case are dropped.
				break;
			}
		// channel module: chat, user info, group, system and app channel events
		} else if (evt.modType() == 100) {
			// The largest table. Each case reads only its own event class. Many user ids pass
			// through uint32ToLong and are sent as Long, while group and folder ids are sent as
			// Integer. A handler must cast each slot to the exact boxed type used in its case.
			switch (evt.eventType()) {
			case 0: {
				ImChannelEvent.ImEvtChatText et = (ImChannelEvent.ImEvtChatText) evt;
				// obj[0] is the uid as Integer and obj[1] the text. This uid is not widened to
				// Long, unlike the uids in cases 5 and 8 below.
				notify2UIThread(41001, Integer.valueOf(et.uid), et.text);
				break;
			}
			case 1: {
				ImChannelEvent.ImEvtOfflineMsg et1 = (ImChannelEvent.ImEvtOfflineMsg) evt;
				notify2UIThread(41002, Integer.valueOf(et1.mId), et1.mText);
				break;
			}
			case 3: {
				ImUserInfoEvent.ImEvtUserDetailInfo et = (ImUserInfoEvent.ImEvtUserDetailInfo) evt;
				// Sends the result code and then the mUserDetailInfo reference itself; handlers
				// share that object with the event.
				notify2UIThread(42001, Integer.valueOf(et.mResCode), et.mUserDetailInfo);
				break;
			}
			case 4: {
				ImUserInfoEvent.ImEvtBatchUserSimpleInfo et = (ImUserInfoEvent.ImEvtBatchUserSimpleInfo) evt;
				notify2UIThread(42003, Integer.valueOf(et.mResCode), et.mUserSimpeInfo, et.mContext);
				break;
			}
			case 5: {
				ImUserInfoEvent.ImEvtAddMeReq et = (ImUserInfoEvent.ImEvtAddMeReq) evt;
				// Four values: the uid as Long after uint32ToLong, then mNickname, mLeftMsg and
				// mTransCode as the event holds them.
				notify2UIThread(42007, Long.valueOf(NumberUtils.uint32ToLong(et.mUid)), et.mNickname,
						et.mLeftMsg, et.mTransCode);
				break;
			}
			case 7: {
				ImUserInfoEvent.ImEvtSearchBuddyRes et = (ImUserInfoEvent.ImEvtSearchBuddyRes) evt;
				// The search result comes first and the result code third; mStat is boxed as Byte
				// in the last slot.
				notify2UIThread(42005, Integer.valueOf(et.mSearchRes),
						Long.valueOf(NumberUtils.uint32ToLong(et.mBid)), Integer.valueOf(et.mResCode),
						Byte.valueOf(et.mStat));
				break;
			}
			case 8: {
				ImUserInfoEvent.ImEvtAddBuddyPeerRes et = (ImUserInfoEvent.ImEvtAddBuddyPeerRes) evt;
				// The peer id is a Long and the op code a Byte, followed by the left message.
				notify2UIThread(42009, Long.valueOf(NumberUtils.uint32ToLong(et.mPeerid)),
						Byte.valueOf(et.mOpCode), et.mLeftMsg);
				break;
			}
			case 9: {
				ImUserInfoEvent.ImEvtGetBuddyTacticsVerifyRes et = (ImUserInfoEvent.ImEvtGetBuddyTacticsVerifyRes) evt;
				// Six values: bid as Long, mCeLue, question id, question, key, and the image data
				// last as obj[5].
				notify2UIThread(42011, Long.valueOf(NumberUtils.uint32ToLong(et.mBid)),
						Integer.valueOf(et.mCeLue), Integer.valueOf(et.mQuestionId), et.mQuestion, et.mKey,
						et.mImgData);
				break;
			}
			case 10: {
				ImUserInfoEvent.ImEvtReqAddBuddyVerifyRes et = (ImUserInfoEvent.ImEvtReqAddBuddyVerifyRes) evt;
				// Seven values. The result code leads here, before the buddy uid, whereas in case
				// 9 the uid leads.
				notify2UIThread(42027, Integer.valueOf(et.mResCode),
						Long.valueOf(NumberUtils.uint32ToLong(et.mBuddyUid)), Integer.valueOf(et.mFldId),
						et.mQuestion, et.mKey, et.mImgData, Integer.valueOf(et.mSize));
				break;
			}
			case 11: {
				ImUserInfoEvent.ETImSearchBuddyResVer2 et = (ImUserInfoEvent.ETImSearchBuddyResVer2) evt;
				// mStat is boxed as Integer here, whereas case 7 boxes its status as Byte; a
				// handler for 42016 must cast obj[2] to Integer.
				notify2UIThread(42016, Integer.valueOf(et.mResCode),
						Long.valueOf(NumberUtils.uint32ToLong(et.mUid)), Integer.valueOf(et.mStat), et.mKey,
						et.mImgData, Integer.valueOf(et.mSize));
				break;
			}
			case 13: {
				ImUserInfoEvent.ImEvtGetBuddyCeLueRes et = (ImUserInfoEvent.ImEvtGetBuddyCeLueRes) evt;
				// The four slots match the first four of case 9, without the key and image.
				notify2UIThread(42008, Long.valueOf(NumberUtils.uint32ToLong(et.mBid)),
						Integer.valueOf(et.mCeLue), Integer.valueOf(et.mQuestionId), et.mQuestion);
				break;
			}
			case 14: {
				ImUserInfoEvent.ImEvtReqAddBuddyByJiFenRes et = (ImUserInfoEvent.ImEvtReqAddBuddyByJiFenRes) evt;
				// Friend id as Long, mIsOk as Boolean, score as Integer. Cases 18 and 20 use this
				// same layout under codes 42013 and 42015.
				notify2UIThread(42030, Long.valueOf(NumberUtils.uint32ToLong(et.mFriendId)),
						Boolean.valueOf(et.mIsOk), Integer.valueOf(et.mScore));
				break;
			}
			case 15: {
				ImUserInfoEvent.ImEvtReqAddBuddyByOpRes et = (ImUserInfoEvent.ImEvtReqAddBuddyByOpRes) evt;
				// Two values: buddy uid as Long and the Boolean result flag.
				notify2UIThread(42012, Long.valueOf(NumberUtils.uint32ToLong(et.mBuddyUid)),
						Boolean.valueOf(et.mIsOk));
				break;
			}
			case 16: {
				ImUserInfoEvent.ImEvtReqAddBuddyByQuestionRes et = (ImUserInfoEvent.ImEvtReqAddBuddyByQuestionRes) evt;
				// Five values: friend id, Boolean flag, mAddFriendRes as Integer, question and
				// answer. Case 22 uses the same shape with a question id in the third slot.
				notify2UIThread(42029, Long.valueOf(NumberUtils.uint32ToLong(et.mFriendId)),
						Boolean.valueOf(et.mIsOk), Integer.valueOf(et.mAddFriendRes), et.mQuestion, et.mAnswer);
				break;
			}
			case 17: {
				ImUserInfoEvent.ImEvtGetBuddyListRes et = (ImUserInfoEvent.ImEvtGetBuddyListRes) evt;
				// Four collections in this order: block uids, black uids, buddy list and folder
				// list, each passed as held by the event.
				notify2UIThread(42006, et.mBlockUid, et.mBlackUid, et.mBuddyList, et.mFolderList);
				break;
			}
			case 18: {
				ImUserInfoEvent.ImEvtCheckScoreBeforeAddBuddyRes et = (ImUserInfoEvent.ImEvtCheckScoreBeforeAddBuddyRes) evt;
				notify2UIThread(42013, Long.valueOf(NumberUtils.uint32ToLong(et.mFriendId)),
						Boolean.valueOf(et.mIsOk), Integer.valueOf(et.mScore));
				break;
			}
			case 19: {
				ImUserInfoEvent.ImEvtReqAddBuddyByScoreVerifyRes et = (ImUserInfoEvent.ImEvtReqAddBuddyByScoreVerifyRes) evt;
				// Result code, peer id as Long, then the key and the image data as held.
				notify2UIThread(42014, Integer.valueOf(et.mResCode),
						Long.valueOf(NumberUtils.uint32ToLong(et.mPeerId)), et.mKey, et.mImgData);
				break;
			}
			case 20: {
				ImUserInfoEvent.ImEvtReqAddBuddyByScoreRes et = (ImUserInfoEvent.ImEvtReqAddBuddyByScoreRes) evt;
				notify2UIThread(42015, Long.valueOf(NumberUtils.uint32ToLong(et.mFriendId)),
						Boolean.valueOf(et.mIsOk), Integer.valueOf(et.mScore));
				break;
			}
			case 21: {
				ImUserInfoEvent.ImEvtAnswerByQuestionRes et = (ImUserInfoEvent.ImEvtAnswerByQuestionRes) evt;
				notify2UIThread(42017, Long.valueOf(NumberUtils.uint32ToLong(et.mFriendId)),
						Boolean.valueOf(et.mIsOk));
				break;
			}
			case 22: {
				ImUserInfoEvent.ImEvtCheckAnswreBeforeAddBuddyRes et = (ImUserInfoEvent.ImEvtCheckAnswreBeforeAddBuddyRes) evt;
				notify2UIThread(42028, Long.valueOf(NumberUtils.uint32ToLong(et.mPeerUid)),
						Boolean.valueOf(et.mIsOk), Integer.valueOf(et.mQuestionId), et.mQuestion, et.mAnswer);
				break;
			}
			case 23: {
				ImChatEvent.ImEvtSendImChatTimeout et = (ImChatEvent.ImEvtSendImChatTimeout) evt;
				// Peer uid and local sequence are widened with uint32ToLong, while mTimestamp is
				// boxed directly with Long.valueOf.
				notify2UIThread(41018, Long.valueOf(NumberUtils.uint32ToLong(et.mPeerUid)),
						Long.valueOf(NumberUtils.uint32ToLong(et.mLocalSequence)), Long.valueOf(et.mTimestamp));
				break;
			}
			case 24: {
				ImChatEvent.ImEvtNewMsgAndReadInfoNotify et = (ImChatEvent.ImEvtNewMsgAndReadInfoNotify) evt;
				// All four values pass through uint32ToLong, so handlers read four Longs: mSeqId,
				// mSeqIdEx, mLastestSyncBuddyUid and mLastestSyncReadSeqId.
				notify2UIThread(41020, Long.valueOf(NumberUtils.uint32ToLong(et.mSeqId)),
						Long.valueOf(NumberUtils.uint32ToLong(et.mSeqIdEx)),
						Long.valueOf(NumberUtils.uint32ToLong(et.mLastestSyncBuddyUid)),
						Long.valueOf(NumberUtils.uint32ToLong(et.mLastestSyncReadSeqId)));
				break;
			}
			case 28: {
				ImUserInfoEvent.ImEvtGetPeerHandleMyAddFriendReqRes et = (ImUserInfoEvent.ImEvtGetPeerHandleMyAddFriendReqRes) evt;
				// Forwards only the peer operation list.
				notify2UIThread(42021, et.mPeerOperationList);
				break;
			}
			case 29: {
				ImUserInfoEvent.ImEvtGetAddMeReqListRes et = (ImUserInfoEvent.ImEvtGetAddMeReqListRes) evt;
				notify2UIThread(42020, et.mWaitCheckList);
				break;
			}
			case 30: {
				ImUserInfoEvent.ImEvtAddFolderRes et = (ImUserInfoEvent.ImEvtAddFolderRes) evt;
				// Result code, folder id, then the nickname.
				notify2UIThread(42022, Integer.valueOf(et.mResCode), Integer.valueOf(et.mFid), et.mNickname);
				break;
			}
			case 31: {
				ImUserInfoEvent.ImEvtRemoveFolderRes et = (ImUserInfoEvent.ImEvtRemoveFolderRes) evt;
				notify2UIThread(42023, Integer.valueOf(et.mResCode), Integer.valueOf(et.mFid));
				break;
			}
			case 33: {
				ImUserInfoEvent.ImEvtDeleteBuddyRes et = (ImUserInfoEvent.ImEvtDeleteBuddyRes) evt;
				// Result code, buddy uid as Long and folder id as Integer.
				notify2UIThread(42024, Integer.valueOf(et.mResCode),
						Long.valueOf(NumberUtils.uint32ToLong(et.mBuddyUid)), Integer.valueOf(et.mFolderId));
				break;
			}
			case 34: {
				ImUserInfoEvent.ImEvtBuddyOnlineStatusChanged et = (ImUserInfoEvent.ImEvtBuddyOnlineStatusChanged) evt;
				// The uid is a Long and the online status a Byte, the same pairing as code 30002
				// in the login branch but with the uid first.
				notify2UIThread(42010, Long.valueOf(NumberUtils.uint32ToLong(et.mUid)),
						Byte.valueOf(et.mOnlineStatus));
				break;
			}
			case 35: {
				ImUserInfoEvent.ImEvtAddBuddyRes et = (ImUserInfoEvent.ImEvtAddBuddyRes) evt;
				// The user info object comes first, then fid, rank and mUinfoVar as Integer, and
				// the remark last.
				notify2UIThread(42018, et.mUserInfo, Integer.valueOf(et.mFid), Integer.valueOf(et.mRank),
						Integer.valueOf(et.mUinfoVar), et.mRemark);
				break;
			}
			case 36: {
				ImUserInfoEvent.ImEvtBuddyInfoChanged et = (ImUserInfoEvent.ImEvtBuddyInfoChanged) evt;
				notify2UIThread(42025, et.mBuddyInfo);
				break;
			}
			case 38: {
				ImUserInfoEvent.GetBuddiesAddMeResultlListRes et = (ImUserInfoEvent.GetBuddiesAddMeResultlListRes) evt;
				notify2UIThread(42019, et.mBuddyList);
				break;
			}
			case 43: {
				ImUserInfoEvent.ImEvtReqGetBuddyOnlineStatusRes et = (ImUserInfoEvent.ImEvtReqGetBuddyOnlineStatusRes) evt;
				notify2UIThread(42026, et.mBuddiesOnlineStatus);
				break;
			}
			case 44: {
				ImUserInfoEvent.ImEvtMoveBuddyToBackListNotify et = (ImUserInfoEvent.ImEvtMoveBuddyToBackListNotify) evt;
				// Buddy uid as Long first and result code last. Case 79 uses this same order under
				// code 42049.
				notify2UIThread(42036, Long.valueOf(NumberUtils.uint32ToLong(et.mBuddyUid)),
						Integer.valueOf(et.mResCode));
				break;
			}
			case 45: {
				ImChatEvent.ImEvtGetAllGroupMsgReadCntRes res = (ImChatEvent.ImEvtGetAllGroupMsgReadCntRes) evt;
				// Forwards mTopicCnt as stored on the event. If that field is primitive, the
				// varargs call autoboxes it.
				notify2UIThread(41015, res.mTopicCnt);
				break;
			}
			case 46: {
				ImGroupEvent.ImEvtGetGroupByAlaisIdRes et = (ImGroupEvent.ImEvtGetGroupByAlaisIdRes) evt;
				// Six values. Only the owner is widened with uint32ToLong; the group id, alias id
				// and auth mode stay Integer, and the group name comes last.
				notify2UIThread(43008, Integer.valueOf(et.mResCode), Integer.valueOf(et.mGid),
						Integer.valueOf(et.mGrpAlaisId), Long.valueOf(NumberUtils.uint32ToLong(et.mOwner)),
						Integer.valueOf(et.mAuthMode), et.mGroupName);
				break;
			}
			case 47: {
				ImChatEvent.ImEvtCheckTokenRes et25 = (ImChatEvent.ImEvtCheckTokenRes) evt;
				notify2UIThread(41014, Integer.valueOf(et25.mCheckRes));
				break;
			}
			case 48: {
				ImChatEvent.ImEvtGetGrpChatUnreadMsgCntByTimestampRes unreadcntRes = (ImChatEvent.ImEvtGetGrpChatUnreadMsgCntByTimestampRes) evt;
				// Five Integer values: group, folder, unread count, message sum and last message
				// timestamp. This timestamp is an Integer, not a Long.
				notify2UIThread(41011, Integer.valueOf(unreadcntRes.mGrpId), Integer.valueOf(unreadcntRes.mFldId),
						Integer.valueOf(unreadcntRes.mUnreadCnt), Integer.valueOf(unreadcntRes.mMsgSum),
						Integer.valueOf(unreadcntRes.mLastMsgTimestamp));
				break;
			}
			case 50: {
				ImChatEvent.ImEvtSendGChatMsgRes msgRes = (ImChatEvent.ImEvtSendGChatMsgRes) evt;
				// The sequence id is widened with uint32ToLong, while mTimeStamp is boxed straight
				// into a Long, giving the types Integer, Integer, Long, Integer, Long.
				notify2UIThread(41004, Integer.valueOf(msgRes.mGroupId), Integer.valueOf(msgRes.mFolderId),
						Long.valueOf(NumberUtils.uint32ToLong(msgRes.mSeqId)), Integer.valueOf(msgRes.mSendTime),
						Long.valueOf(msgRes.mTimeStamp));
				break;
			}
			case 51: {
				ImChatEvent.ImEvtGChatMutalLoginSyncMsg mutalLoginSyncMsg = (ImChatEvent.ImEvtGChatMutalLoginSyncMsg) evt;
				// Passes the whole mClientMsg object as the last slot, where case 53 below splits
				// the same kind of field into text, nickname and params.
				notify2UIThread(41003, Integer.valueOf(mutalLoginSyncMsg.mGroupId), Integer.valueOf(mutalLoginSyncMsg.mFolderId),
						Integer.valueOf(mutalLoginSyncMsg.mSendTime), Long.valueOf(mutalLoginSyncMsg.mTimeStamp),
						mutalLoginSyncMsg.mClientMsg);
				break;
			}
			case 52: {
				ImChatEvent.ImEvtGetGrpChatUnreadMsgByTimestampRes unreadMsgRes = (ImChatEvent.ImEvtGetGrpChatUnreadMsgByTimestampRes) evt;
				notify2UIThread(41012, Integer.valueOf(unreadMsgRes.mGrpId), Integer.valueOf(unreadMsgRes.mFldId),
						Integer.valueOf(unreadMsgRes.mUnreadCnt), unreadMsgRes.mMsgs);
				break;
			}
			case 53: {
				ImChatEvent.ImEvtRecvGChatMsg recvMsg = (ImChatEvent.ImEvtRecvGChatMsg) evt;
				// Reads mMsgtext, mNickname and mParams from mClientMsg, so a null mClientMsg
				// throws NullPointerException before any handler is told. Nine slots: sender as
				// Long; group, folder, sequence id and send time as Integer; timestamp as Long;
				// then text, nickname and params.
				notify2UIThread(41006, Long.valueOf(NumberUtils.uint32ToLong(recvMsg.mSenderUid)),
						Integer.valueOf(recvMsg.mGroupId), Integer.valueOf(recvMsg.mFolderId), Integer.valueOf(recvMsg.mSeqId),
						Integer.valueOf(recvMsg.mSendTime), Long.valueOf(recvMsg.mTimeStamp), recvMsg.mClientMsg.mMsgtext,
						recvMsg.mClientMsg.mNickname, Integer.valueOf(recvMsg.mClientMsg.mParams));
				break;
			}
			case 54: {
				ImChatEvent.ImEvtSendGChatMsgTimeout msgTimeout = (ImChatEvent.ImEvtSendGChatMsgTimeout) evt;
				// Group and folder as Integer, then the sequence id widened to Long.
				notify2UIThread(41005, Integer.valueOf(msgTimeout.mGroupId), Integer.valueOf(msgTimeout.mFolderId),
						Long.valueOf(NumberUtils.uint32ToLong(msgTimeout.mSeqId)));
				break;
			}
			case 56: {
				ImChatEvent.ImEvtGrpChatMsgPopInfoRes etEvt27 = (ImChatEvent.ImEvtGrpChatMsgPopInfoRes) evt;
				notify2UIThread(41013, Integer.valueOf(etEvt27.mGrpId), Integer.valueOf(etEvt27.mFldId),
						Integer.valueOf(etEvt27.mSumMsgNum), Integer.valueOf(etEvt27.mUpdateTime));
				break;
			}
			case 57: {
				ImChatEvent.ImEvtGChatMsgAuthRes gchatAuthRes = (ImChatEvent.ImEvtGChatMsgAuthRes) evt;
				// Four Integers in order: auth code, group, folder and sequence id.
				notify2UIThread(41016, Integer.valueOf(gchatAuthRes.mAuthCode), Integer.valueOf(gchatAuthRes.mGid),
						Integer.valueOf(gchatAuthRes.mFid), Integer.valueOf(gchatAuthRes.mSeqId));
				break;
			}
			case 58: {
				ImChatEvent.ImEvtGChatMsgBanRes gchatBanRes = (ImChatEvent.ImEvtGChatMsgBanRes) evt;
				// Three Integers: group, folder and ban time.
				notify2UIThread(41017, Integer.valueOf(gchatBanRes.mGid), Integer.valueOf(gchatBanRes.mFid),
						Integer.valueOf(gchatBanRes.mBanTime));
				break;
			}
			case 59: {
				ImGroupEvent.ImEvtGetGroupListTimeout etGroupListTimeout = (ImGroupEvent.ImEvtGetGroupListTimeout) evt;
				// Forwards the retry count as Integer; case 181 does the same for app groups under
				// 43075.
				notify2UIThread(43017, Integer.valueOf(etGroupListTimeout.mTryCount));
				break;
			}
			case 60: {
				ImGroupEvent.ImEvtGetGroupListRes etGroupListRes = (ImGroupEvent.ImEvtGetGroupListRes) evt;
				// Forwards the group-to-receive-mode map unchanged as obj[0].
				notify2UIThread(43004, etGroupListRes.mGrpListToRecvMode);
				break;
			}
			case 61: {
				ImGroupEvent.ImEvtAddGrpListRes etAddGrpListRes = (ImGroupEvent.ImEvtAddGrpListRes) evt;
				notify2UIThread(43018, Integer.valueOf(etAddGrpListRes.mGid));
				break;
			}
			case 62: {
				ImGroupEvent.ImEvtGetGroupAliasRes etEvtGetGrpAliasRes = (ImGroupEvent.ImEvtGetGroupAliasRes) evt;
				notify2UIThread(43019, etEvtGetGrpAliasRes.mGroupAliasMap);
				break;
			}
			case 63: {
				ImGroupEvent.ImEvtSetGrpMsgRcvModeRes setGrpMsgRCVModeRes = (ImGroupEvent.ImEvtSetGrpMsgRcvModeRes) evt;
				// Four Integers: result code, group, folder and receive mode.
				notify2UIThread(43003, Integer.valueOf(setGrpMsgRCVModeRes.mResCode), Integer.valueOf(setGrpMsgRCVModeRes.mGroupId),
						Integer.valueOf(setGrpMsgRCVModeRes.mFolderId), Integer.valueOf(setGrpMsgRCVModeRes.mRecvMode));
				break;
			}
			case 64: {
				ImGroupEvent.ImEvtGetGroupSimplePropertyRes simpleGrpRes = (ImGroupEvent.ImEvtGetGroupSimplePropertyRes) evt;
				notify2UIThread(43006, simpleGrpRes.mGroupProps);
				break;
			}
			case 65: {
				ImGroupEvent.ImEvtGetGroupDetailPropertyRes imEvtGetGrpRes = (ImGroupEvent.ImEvtGetGroupDetailPropertyRes) evt;
				// Logs each group id and name when the map is present. Each entry's value must be
				// non-null because its mGroupName is read. A null map skips the loop but is still
				// forwarded as obj[0].
				if (imEvtGetGrpRes.mGroupProps != null) {
					for (Map.Entry<Integer, ImGroupProtocol.GroupDetailProp> entry : imEvtGetGrpRes.mGroupProps.entrySet()) {
						IMLogHelper.info("gid=%d, name=%s", entry.getKey(), entry.getValue().mGroupName);
					}
				}
				notify2UIThread(43001, imEvtGetGrpRes.mGroupProps);
				break;
			}
			case 66: {
				ImGroupEvent.ImEvtGetGroupLogoUrlRes etGrpUrlRes = (ImGroupEvent.ImEvtGetGroupLogoUrlRes) evt;
				notify2UIThread(43020, etGrpUrlRes.mGroupLogoUrlMap);
				break;
			}
			case 67: {
				ImGroupEvent.ImEvtGetFolderSimplePropertyRes fldSimpleRes = (ImGroupEvent.ImEvtGetFolderSimplePropertyRes) evt;
				// Group id as Integer, then the folder property collection; case 68 below sends
				// the same layout under 43005.
				notify2UIThread(43007, Integer.valueOf(fldSimpleRes.mGid), fldSimpleRes.mFolderProps);
				break;
			}
			case 68: {
				ImGroupEvent.ImEvtGetFolderDetailPropertyRes fldDetailRes = (ImGroupEvent.ImEvtGetFolderDetailPropertyRes) evt;
				notify2UIThread(43005, Integer.valueOf(fldDetailRes.mGid), fldDetailRes.mFolderProps);
				break;
			}
			case 69: {
				ImGroupEvent.ImEvtNewGroupDetialPropsRes newgroupDetialPropsRes = (ImGroupEvent.ImEvtNewGroupDetialPropsRes) evt;
				// Forwards only mGroupDetailProp.
				notify2UIThread(43021, newgroupDetialPropsRes.mGroupDetailProp);
				break;
			}
			case 70: {
				ImGroupEvent.ImEvtNewFolderSimplePropsRes newfldSimplePropsRes = (ImGroupEvent.ImEvtNewFolderSimplePropsRes) evt;
				// Group id, then mGroupSimpleProp as held.
				notify2UIThread(43022, Integer.valueOf(newfldSimplePropsRes.mGid), newfldSimplePropsRes.mGroupSimpleProp);
				break;
			}
			case 71: {
				ImGroupEvent.ImEvtJoinGroupOrFolderRes et = (ImGroupEvent.ImEvtJoinGroupOrFolderRes) evt;
				// Six values: result, user id, group, folder, requester id and add type. Both user
				// ids are widened with uint32ToLong, and the add type is a Byte. Case 132 uses
				// this same layout under 43060.
				notify2UIThread(43002, Integer.valueOf(et.mResCode),
						Long.valueOf(NumberUtils.uint32ToLong(et.mUserId)), Integer.valueOf(et.mGroupId),
						Integer.valueOf(et.mFolderId), Long.valueOf(NumberUtils.uint32ToLong(et.mReqUid)),
						Byte.valueOf(et.mAddType));
				break;
			}
			case 72: {
				ImGroupEvent.ImEvtJoinGroupWithVerifyNotifyRes et = (ImGroupEvent.ImEvtJoinGroupWithVerifyNotifyRes) evt;
				// mOldKey and mKey are boxed as Long straight from the event, and the PNG bytes
				// come last as obj[5].
				notify2UIThread(43014, Integer.valueOf(et.mResCode), Integer.valueOf(et.mGroupId),
						Integer.valueOf(et.mTimestamp), Long.valueOf(et.mOldKey), Long.valueOf(et.mKey),
						et.mPngBin);
				break;
			}
			case 73: {
				ImChatEvent.ImEvtSendChatMsgRes et = (ImChatEvent.ImEvtSendChatMsgRes) evt;
				// Seven values in order: receiver, sequence id, text type as Byte, result code,
				// alert text, then the global sequence id and its extended part. Every id here is
				// widened with uint32ToLong.
				notify2UIThread(41007, Long.valueOf(NumberUtils.uint32ToLong(et.mReceiverUid)),
						Long.valueOf(NumberUtils.uint32ToLong(et.mSeqId)), Byte.valueOf(et.mTextType),
						Integer.valueOf(et.mResCode), et.mAlertText,
						Long.valueOf(NumberUtils.uint32ToLong(et.mGlobSeqId)),
						Long.valueOf(NumberUtils.uint32ToLong(et.mGlobSeqIdEx)));
				break;
			}
			case 74: {
				ImChatEvent.ImEvtNewMsgNotify et31 = (ImChatEvent.ImEvtNewMsgNotify) evt;
				// Two Longs, both widened with uint32ToLong.
				notify2UIThread(41008, Long.valueOf(NumberUtils.uint32ToLong(et31.mSeqId)),
						Long.valueOf(NumberUtils.uint32ToLong(et31.mSeqIdEx)));
				break;
			}
			case 75: {
				ImChatEvent.ImEvtPullChatMsgRes et5 = (ImChatEvent.ImEvtPullChatMsgRes) evt;
				// Two widened sequence values, then the pulled messages. Cases 197 and 265 use the
				// same layout under 41021 and 41030.
				notify2UIThread(41009, Long.valueOf(NumberUtils.uint32ToLong(et5.mSeqId)),
						Long.valueOf(NumberUtils.uint32ToLong(et5.mSeqIdEx)), et5.mChatMsgs);
				break;
			}
			case 76: {
				ImChatEvent.ImEvtLoginPullImChatMsgRes et = (ImChatEvent.ImEvtLoginPullImChatMsgRes) evt;
				// Server sequence and extended sequence as Longs, then the chat messages and the
				// read info. Cases 196, 210 and 211 use the same layout under 41022, 41023 and
				// 41024.
				notify2UIThread(41010, Long.valueOf(NumberUtils.uint32ToLong(et.mSeqSrv)),
						Long.valueOf(NumberUtils.uint32ToLong(et.mSeqSrvEx)), et.mChatMsg, et.mReadSrv);
				break;
			}
			case 77: {
				ImChatEvent.ImEvtMutualLoginSyncReadInfo et = (ImChatEvent.ImEvtMutualLoginSyncReadInfo) evt;
				notify2UIThread(42031, Long.valueOf(NumberUtils.uint32ToLong(et.mFriendUid)),
						Long.valueOf(NumberUtils.uint32ToLong(et.mSeqId)));
				break;
			}
			case 79: {
				ImUserInfoEvent.ImEvtRemoveBuddyFromBackListNotify et = (ImUserInfoEvent.ImEvtRemoveBuddyFromBackListNotify) evt;
				notify2UIThread(42049, Long.valueOf(NumberUtils.uint32ToLong(et.mBuddyUid)),
						Integer.valueOf(et.mResCode));
				break;
			}
			case 80: {
				ImGroupEvent.ImEvtKickGrpOrFldMemberNotify evtKickGrpOrFldMemberNotify = (ImGroupEvent.ImEvtKickGrpOrFldMemberNotify) evt;
				// Nine values: result, group, folder, requester as Long, folder name, privacy flag
				// as Boolean, then the kicked uids, mIndepentUids and mNotKick as held. Cases 114,
				// 138 and 139 keep this slot order.
				notify2UIThread(43009, Integer.valueOf(evtKickGrpOrFldMemberNotify.mResCode),
						Integer.valueOf(evtKickGrpOrFldMemberNotify.mGid),
						Integer.valueOf(evtKickGrpOrFldMemberNotify.mFid),
						Long.valueOf(NumberUtils.uint32ToLong(evtKickGrpOrFldMemberNotify.mReqUid)),
						evtKickGrpOrFldMemberNotify.mFldName,
						Boolean.valueOf(evtKickGrpOrFldMemberNotify.mIsPrivate),
						evtKickGrpOrFldMemberNotify.mKickedUids,
						evtKickGrpOrFldMemberNotify.mIndepentUids,
						evtKickGrpOrFldMemberNotify.mNotKick);
				break;
			}
			case 81: {
				ImGroupEvent.ImEvtDismissGrp evtDismissGrp = (ImGroupEvent.ImEvtDismissGrp) evt;
				// The group name and then the reason come last, after result, group id and
				// requester.
				notify2UIThread(43010, Integer.valueOf(evtDismissGrp.mResCode), Integer.valueOf(evtDismissGrp.mGid),
						Long.valueOf(NumberUtils.uint32ToLong(evtDismissGrp.mReqUid)), evtDismissGrp.mGrpName,
						evtDismissGrp.mReason);
				break;
			}
			case 82: {
				ImGroupEvent.ImEvtRejectUserJoinGrpOrFld evtRejectUserJoinGrpOrFld = (ImGroupEvent.ImEvtRejectUserJoinGrpOrFld) evt;
				// Six values ending with the reject type as a Byte in obj[5]; case 135 keeps this
				// layout under 43063.
				notify2UIThread(43011, Integer.valueOf(evtRejectUserJoinGrpOrFld.mGid),
						Integer.valueOf(evtRejectUserJoinGrpOrFld.mFid),
						Long.valueOf(NumberUtils.uint32ToLong(evtRejectUserJoinGrpOrFld.mRequesterUID)),
						Long.valueOf(NumberUtils.uint32ToLong(evtRejectUserJoinGrpOrFld.mResponserUID)),
						evtRejectUserJoinGrpOrFld.mReason,
						Byte.valueOf(evtRejectUserJoinGrpOrFld.mRejectType));
				break;
			}
			case 83: {
				ImGroupEvent.ImEvtDismissFld evtDismissFld = (ImGroupEvent.ImEvtDismissFld) evt;
				// Result, group, folder, requester as Long, folder name. Case 195 sends the same
				// layout under 43098.
				notify2UIThread(43012, Integer.valueOf(evtDismissFld.mResCode), Integer.valueOf(evtDismissFld.mGid),
						Integer.valueOf(evtDismissFld.mFid), Long.valueOf(NumberUtils.uint32ToLong(evtDismissFld.mReqUid)),
						evtDismissFld.mFldName);
				break;
			}
			case 84: {
				ImGroupEvent.ImEvtQuitGroupOrFolderNotify evtQuitGroupOrFolderNotify = (ImGroupEvent.ImEvtQuitGroupOrFolderNotify) evt;
				// The Boolean mBecomeIndepent is last. Case 143 uses this same layout under 43071.
				notify2UIThread(43013, Integer.valueOf(evtQuitGroupOrFolderNotify.mResCode),
						Integer.valueOf(evtQuitGroupOrFolderNotify.mGid),
						Integer.valueOf(evtQuitGroupOrFolderNotify.mFid),
						Long.valueOf(NumberUtils.uint32ToLong(evtQuitGroupOrFolderNotify.mReqUid)),
						Boolean.valueOf(evtQuitGroupOrFolderNotify.mBecomeIndepent));
				break;
			}
			case 85: {
				ImGroupEvent.ImEvtGrpFldBanMe evtGrpFldBanMe = (ImGroupEvent.ImEvtGrpFldBanMe) evt;
				// The requester leads here, ahead of group and folder, followed by ban reason as
				// Integer and mCustReason.
				notify2UIThread(43015, Long.valueOf(NumberUtils.uint32ToLong(evtGrpFldBanMe.mReqUid)),
						Integer.valueOf(evtGrpFldBanMe.mGid), Integer.valueOf(evtGrpFldBanMe.mFid),
						Integer.valueOf(evtGrpFldBanMe.mBanReason), evtGrpFldBanMe.mCustReason);
				break;
			}
			case 86: {
				ImGroupEvent.ImEvtGrpFldUnbanMe evtGrpFldUnbanMe = (ImGroupEvent.ImEvtGrpFldUnbanMe) evt;
				notify2UIThread(43016, Long.valueOf(NumberUtils.uint32ToLong(evtGrpFldUnbanMe.mReqUid)),
						Integer.valueOf(evtGrpFldUnbanMe.mGid), Integer.valueOf(evtGrpFldUnbanMe.mFid));
				break;
			}
			case 87: {
				ImGroupEvent.ImEvtNewGroupNotify newGroupNotify = (ImGroupEvent.ImEvtNewGroupNotify) evt;
				// Result, group, alias id, and the owner as Long. Case 130 uses this same layout
				// under 43058.
				notify2UIThread(43023, Integer.valueOf(newGroupNotify.mResCode), Integer.valueOf(newGroupNotify.mGid),
						Integer.valueOf(newGroupNotify.mGrpAliasId),
						Long.valueOf(NumberUtils.uint32ToLong(newGroupNotify.mOwnerId)));
				break;
			}
			case 88: {
				ImGroupEvent.ImEvtNewGroupFolderBroc newFolderBroc = (ImGroupEvent.ImEvtNewGroupFolderBroc) evt;
				notify2UIThread(43024, Integer.valueOf(newFolderBroc.mResCode), Integer.valueOf(newFolderBroc.mGid),
						Integer.valueOf(newFolderBroc.mFid), Long.valueOf(NumberUtils.uint32ToLong(newFolderBroc.mReqUid)));
				break;
			}
			case 89: {
				ImGroupEvent.ImEvtNotifyNewFolder evtNotifyNewFolder = (ImGroupEvent.ImEvtNotifyNewFolder) evt;
				notify2UIThread(43025, Integer.valueOf(evtNotifyNewFolder.mGid), evtNotifyNewFolder.mFolderProps);
				break;
			}
			case 90: {
				ImGroupEvent.ImEvtInviteUserToGroupOrFolder evtInviteUserToGroupOrFolder = (ImGroupEvent.ImEvtInviteUserToGroupOrFolder) evt;
				// Eight values: group, folder, invitee and inviter as Long, checksum, invitation
				// message, extra message and type. Case 141 repeats this under 43069.
				notify2UIThread(43026, Integer.valueOf(evtInviteUserToGroupOrFolder.mGid),
						Integer.valueOf(evtInviteUserToGroupOrFolder.mFid),
						Long.valueOf(NumberUtils.uint32ToLong(evtInviteUserToGroupOrFolder.mInviteeId)),
						Long.valueOf(NumberUtils.uint32ToLong(evtInviteUserToGroupOrFolder.mInviterId)),
						Integer.valueOf(evtInviteUserToGroupOrFolder.mCheckSum), evtInviteUserToGroupOrFolder.mInvitationMsg,
						evtInviteUserToGroupOrFolder.mExtMsg, Integer.valueOf(evtInviteUserToGroupOrFolder.mType));
				break;
			}
			case 91: {
				ImGroupEvent.ImEvtAcceptedInvitationToGroupOrFolderNotify evtAcceptedInvitationToGroupOrFolderNotify = (ImGroupEvent.ImEvtAcceptedInvitationToGroupOrFolderNotify) evt;
				// Seven values ending with the Boolean mFromDefaultFolder. Case 136 repeats this
				// under 43064.
				notify2UIThread(43027, Integer.valueOf(evtAcceptedInvitationToGroupOrFolderNotify.mResCode),
						Integer.valueOf(evtAcceptedInvitationToGroupOrFolderNotify.mGid),
						Integer.valueOf(evtAcceptedInvitationToGroupOrFolderNotify.mFid),
						Long.valueOf(NumberUtils.uint32ToLong(evtAcceptedInvitationToGroupOrFolderNotify.mInviteeId)),
						Long.valueOf(NumberUtils.uint32ToLong(evtAcceptedInvitationToGroupOrFolderNotify.mInviterId)),
						Integer.valueOf(evtAcceptedInvitationToGroupOrFolderNotify.mType),
						Boolean.valueOf(evtAcceptedInvitationToGroupOrFolderNotify.mFromDefaultFolder));
				break;
			}
			case 92: {
				ImChatEvent.ImEvtSyncGChatReadInfo etSync = (ImChatEvent.ImEvtSyncGChatReadInfo) evt;
				notify2UIThread(41019, Integer.valueOf(etSync.mMyClientType), etSync.mReadInfo);
				break;
			}
			case 93: {
				ImGroupEvent.ImEvtAddNewUserToGroupOrFolder evtAddNewUserToGroupOrFolder = (ImGroupEvent.ImEvtAddNewUserToGroupOrFolder) evt;
				// The Boolean mFromDefaultFolder sits in obj[1], right after the result code, and
				// the Byte add type is last. Case 133 repeats this under 43061.
				notify2UIThread(43028, Integer.valueOf(evtAddNewUserToGroupOrFolder.mResCode),
						Boolean.valueOf(evtAddNewUserToGroupOrFolder.mFromDefaultFolder),
						Integer.valueOf(evtAddNewUserToGroupOrFolder.mGroupId),
						Integer.valueOf(evtAddNewUserToGroupOrFolder.mFolderId),
						Long.valueOf(NumberUtils.uint32ToLong(evtAddNewUserToGroupOrFolder.mNewUid)),
						Long.valueOf(NumberUtils.uint32ToLong(evtAddNewUserToGroupOrFolder.mReqUid)),
						Byte.valueOf(evtAddNewUserToGroupOrFolder.mAddType));
				break;
			}
			case 94: {
				ImGroupEvent.ImEvtGetGrpFldChatBanListNotify grpFldChatBanListNotify = (ImGroupEvent.ImEvtGetGrpFldChatBanListNotify) evt;
				notify2UIThread(43029, Integer.valueOf(grpFldChatBanListNotify.mGid), grpFldChatBanListNotify.mGrpFldIdToUid);
				break;
			}
			case 95: {
				ImGroupEvent.ImEvtJoinGroupRequest evtJoinGroupRequest = (ImGroupEvent.ImEvtJoinGroupRequest) evt;
				// Group, requester uid as Long, auth message. Case 131 uses this under 43059, and
				// case 96 adds a folder id after the group.
				notify2UIThread(43030, Integer.valueOf(evtJoinGroupRequest.mGid),
						Long.valueOf(NumberUtils.uint32ToLong(evtJoinGroupRequest.mUid)), evtJoinGroupRequest.mAuthMsg);
				break;
			}
			case 96: {
				ImGroupEvent.ImEvtJoinFolderRequest evtJoinFolderRequest = (ImGroupEvent.ImEvtJoinFolderRequest) evt;
				notify2UIThread(43031, Integer.valueOf(evtJoinFolderRequest.mGid), Integer.valueOf(evtJoinFolderRequest.mFid),
						Long.valueOf(NumberUtils.uint32ToLong(evtJoinFolderRequest.mUid)), evtJoinFolderRequest.mAuthMsg);
				break;
			}
			case 97: {
				ImGroupEvent.ImEvtInviteToGroupFromChannel evtInviteToGroupFromChannel = (ImGroupEvent.ImEvtInviteToGroupFromChannel) evt;
				// Group, channel id and invitee as Long, checksum, invitation and extra messages.
				// Case 142 repeats this under 43070.
				notify2UIThread(43032, Integer.valueOf(evtInviteToGroupFromChannel.mGid),
						Long.valueOf(NumberUtils.uint32ToLong(evtInviteToGroupFromChannel.mChannelId)),
						Long.valueOf(NumberUtils.uint32ToLong(evtInviteToGroupFromChannel.mInviteeId)),
						Integer.valueOf(evtInviteToGroupFromChannel.mCheckSum), evtInviteToGroupFromChannel.mInvitationMsg,
						evtInviteToGroupFromChannel.mExtMsg);
				break;
			}
			case 98: {
				ImGroupEvent.ImEvtAcceptedInvitationToGroupFromChannelNotify evtAcceptedInvitationToGroupFromChannelNotify = (ImGroupEvent.ImEvtAcceptedInvitationToGroupFromChannelNotify) evt;
				// Result, group, channel id and invitee, the last two as Long. Case 137 repeats
				// this under 43065.
				notify2UIThread(43033, Integer.valueOf(evtAcceptedInvitationToGroupFromChannelNotify.mResCode),
						Integer.valueOf(evtAcceptedInvitationToGroupFromChannelNotify.mGroupId),
						Long.valueOf(NumberUtils.uint32ToLong(evtAcceptedInvitationToGroupFromChannelNotify.mChannelId)),
						Long.valueOf(NumberUtils.uint32ToLong(evtAcceptedInvitationToGroupFromChannelNotify.mInviteeId)));
				break;
			}
			case 99: {
				ImGroupEvent.ImEvtSetGroupAliasRes etEvtSetGrpAliasRes = (ImGroupEvent.ImEvtSetGroupAliasRes) evt;
				notify2UIThread(43034, Integer.valueOf(etEvtSetGrpAliasRes.mResCode),
						Integer.valueOf(etEvtSetGrpAliasRes.mGroupId), etEvtSetGrpAliasRes.mGroupAlias);
				break;
			}
			case 100: {
				ImGroupEvent.ImEvtUpdateGroupPropsRes etEvtUpdateGrpProps = (ImGroupEvent.ImEvtUpdateGroupPropsRes) evt;
				// Result, group and the updated property data; case 101 below swaps the result
				// code for the sender uid.
				notify2UIThread(43035, Integer.valueOf(etEvtUpdateGrpProps.mResCode),
						Integer.valueOf(etEvtUpdateGrpProps.mGroupId), etEvtUpdateGrpProps.mUpdatedProps);
				break;
			}
			case 101: {
				ImGroupEvent.ImEvtNotifyGroupPropsChange etEvtGrpPropsChange = (ImGroupEvent.ImEvtNotifyGroupPropsChange) evt;
				notify2UIThread(43036, Integer.valueOf(etEvtGrpPropsChange.mGroupId),
						Long.valueOf(NumberUtils.uint32ToLong(etEvtGrpPropsChange.mSenderUid)),
						etEvtGrpPropsChange.mUpdatedProps);
				break;
			}
			case 103: {
				ImGroupEvent.ImEvtSetGMemberInfoRes etSetGMemberInfoRes = (ImGroupEvent.ImEvtSetGMemberInfoRes) evt;
				// Ten values: result, group, uid, in-group nickname, sex, phone, email, address,
				// remark and mIsAssist as Boolean. Case 104 sends the same fields without the
				// result code under 43038.
				notify2UIThread(43037, Integer.valueOf(etSetGMemberInfoRes.mResCode),
						Integer.valueOf(etSetGMemberInfoRes.mGid),
						Long.valueOf(NumberUtils.uint32ToLong(etSetGMemberInfoRes.mUid)),
						etSetGMemberInfoRes.mNickNameInGroup,
						Integer.valueOf(etSetGMemberInfoRes.mSex),
						etSetGMemberInfoRes.mTel,
						etSetGMemberInfoRes.mEmail,
						etSetGMemberInfoRes.mAddress,
						etSetGMemberInfoRes.mRemark,
						Boolean.valueOf(etSetGMemberInfoRes.mIsAssist));
				break;
			}
			case 104: {
				ImGroupEvent.ImEvtGMemberInfoChange etGMemberInfoChange = (ImGroupEvent.ImEvtGMemberInfoChange) evt;
				notify2UIThread(43038, Integer.valueOf(etGMemberInfoChange.mGid),
						Long.valueOf(NumberUtils.uint32ToLong(etGMemberInfoChange.mUid)),
						etGMemberInfoChange.mNickNameInGroup,
						Integer.valueOf(etGMemberInfoChange.mSex),
						etGMemberInfoChange.mTel,
						etGMemberInfoChange.mEmail,
						etGMemberInfoChange.mAddress,
						etGMemberInfoChange.mRemark,
						Boolean.valueOf(etGMemberInfoChange.mIsAssist));
				break;
			}
			case 105: {
				ImGroupEvent.ImEvtGetGMemberDetailInfoRes etGetGMemberDetailInfoRes = (ImGroupEvent.ImEvtGetGMemberDetailInfoRes) evt;
				notify2UIThread(43039, Integer.valueOf(etGetGMemberDetailInfoRes.mGid), etGetGMemberDetailInfoRes.mGmemInfo);
				break;
			}
			case 106: {
				ImGroupEvent.ImEvtNewDiscussionGroupNotify etNewDsgroupNotify = (ImGroupEvent.ImEvtNewDiscussionGroupNotify) evt;
				// The operator uid is boxed straight into Long with no uint32ToLong, followed by
				// the uid collection.
				notify2UIThread(43040, Integer.valueOf(etNewDsgroupNotify.mResCode), Integer.valueOf(etNewDsgroupNotify.mGid),
						Long.valueOf(etNewDsgroupNotify.mOpUid), etNewDsgroupNotify.mUids);
				break;
			}
			case 107: {
				ImGroupEvent.ImEvtInviteJoinDiscussionGroupNotify etInviteJoinDsgroupNotify = (ImGroupEvent.ImEvtInviteJoinDiscussionGroupNotify) evt;
				// mInviteUid is boxed straight into Long, then the invited uid collection.
				notify2UIThread(43041, Integer.valueOf(etInviteJoinDsgroupNotify.mResCode),
						Integer.valueOf(etInviteJoinDsgroupNotify.mGid),
						Long.valueOf(etInviteJoinDsgroupNotify.mInviteUid), etInviteJoinDsgroupNotify.mInvitedUids);
				break;
			}
			case 108: {
				ImGroupEvent.ImEvtQuitDiscussionGroupNotify etQuitDsgroupNotify = (ImGroupEvent.ImEvtQuitDiscussionGroupNotify) evt;
				notify2UIThread(43042, Integer.valueOf(etQuitDsgroupNotify.mResCode), Integer.valueOf(etQuitDsgroupNotify.mGid),
						Long.valueOf(NumberUtils.uint32ToLong(etQuitDsgroupNotify.mReqUid)));
				break;
			}
			case 109: {
				ImGroupEvent.ImEvtAddGrpOrFldAdminRes etAddAdminRes = (ImGroupEvent.ImEvtAddGrpOrFldAdminRes) evt;
				// Five values: result, group, folder, requester and new admin, both uids as Long.
				// Cases 110, 111 and 112 share this order, as do 147 to 150.
				notify2UIThread(43043, Integer.valueOf(etAddAdminRes.mResCode), Integer.valueOf(etAddAdminRes.mGid),
						Integer.valueOf(etAddAdminRes.mFid), Long.valueOf(NumberUtils.uint32ToLong(etAddAdminRes.mReqUid)),
						Long.valueOf(NumberUtils.uint32ToLong(etAddAdminRes.mNewAdminUid)));
				break;
			}
			case 110: {
				ImGroupEvent.ImEvtAddGrpOrFldAdminNotify etAddGrpAdminNotify = (ImGroupEvent.ImEvtAddGrpOrFldAdminNotify) evt;
				notify2UIThread(43044, Integer.valueOf(etAddGrpAdminNotify.mResCode), Integer.valueOf(etAddGrpAdminNotify.mGid),
						Integer.valueOf(etAddGrpAdminNotify.mFid), Long.valueOf(NumberUtils.uint32ToLong(etAddGrpAdminNotify.mReqUid)),
						Long.valueOf(NumberUtils.uint32ToLong(etAddGrpAdminNotify.mNewAdminUid)));
				break;
			}
			case 111: {
				ImGroupEvent.ImEvtRevokeGrpOrFldAdminRes etRevAdmRes = (ImGroupEvent.ImEvtRevokeGrpOrFldAdminRes) evt;
				notify2UIThread(43045, Integer.valueOf(etRevAdmRes.mResCode), Integer.valueOf(etRevAdmRes.mGid),
						Integer.valueOf(etRevAdmRes.mFid), Long.valueOf(NumberUtils.uint32ToLong(etRevAdmRes.mReqUid)),
						Long.valueOf(NumberUtils.uint32ToLong(etRevAdmRes.mAdminUid)));
				break;
			}
			case 112: {
				ImGroupEvent.ImEvtRevokeGrpOrFldAdminNotify etRevGrpAdminNotify = (ImGroupEvent.ImEvtRevokeGrpOrFldAdminNotify) evt;
				notify2UIThread(43046, Integer.valueOf(etRevGrpAdminNotify.mResCode), Integer.valueOf(etRevGrpAdminNotify.mGid),
						Integer.valueOf(etRevGrpAdminNotify.mFid), Long.valueOf(NumberUtils.uint32ToLong(etRevGrpAdminNotify.mReqUid)),
						Long.valueOf(NumberUtils.uint32ToLong(etRevGrpAdminNotify.mAdminUid)));
				break;
			}
			case 113: {
				ImGroupEvent.ImEvtGetGrpOrFldRolelist etGetGrpOrFldRoleList = (ImGroupEvent.ImEvtGetGrpOrFldRolelist) evt;
				// Group id, then mFldToUidRoles and mFldToMembers as held.
				notify2UIThread(43047, Integer.valueOf(etGetGrpOrFldRoleList.mGid), etGetGrpOrFldRoleList.mFldToUidRoles,
						etGetGrpOrFldRoleList.mFldToMembers);
				break;
			}
			case 114: {
				ImGroupEvent.ImEvtKickGrpOrFldMemberRes evtKickGrpOrFldMemberRes = (ImGroupEvent.ImEvtKickGrpOrFldMemberRes) evt;
				notify2UIThread(43048, Integer.valueOf(evtKickGrpOrFldMemberRes.mResCode),
						Integer.valueOf(evtKickGrpOrFldMemberRes.mGid),
						Integer.valueOf(evtKickGrpOrFldMemberRes.mFid),
						Long.valueOf(evtKickGrpOrFldMemberRes.mReqUid),
						evtKickGrpOrFldMemberRes.mFldName,
						Boolean.valueOf(evtKickGrpOrFldMemberRes.mIsPrivate),
						evtKickGrpOrFldMemberRes.mKickedUids,
						evtKickGrpOrFldMemberRes.mIndepentUids,
						evtKickGrpOrFldMemberRes.mNotKick);
				break;
			}
			case 115: {
				ImGroupEvent.ImEvtBindGroupWithChannelRes etBindRes = (ImGroupEvent.ImEvtBindGroupWithChannelRes) evt;
				// Group, alias id and type as Integer, then the app id widened to Long.
				notify2UIThread(43049, Integer.valueOf(etBindRes.mGid), Integer.valueOf(etBindRes.mAliasId),
						Integer.valueOf(etBindRes.mType), Long.valueOf(NumberUtils.uint32ToLong(etBindRes.mAppId)));
				break;
			}
			case 116: {
				ImGroupEvent.ImEvtGetBindGroupWithChannelInfoRes etGetBindRes = (ImGroupEvent.ImEvtGetBindGroupWithChannelInfoRes) evt;
				notify2UIThread(43050, etGetBindRes.mBindInfo);
				break;
			}
			case 117: {
				ImGroupEvent.ImEvtGetGroupMemberPagesRes msgPagesRes = (ImGroupEvent.ImEvtGetGroupMemberPagesRes) evt;
				// The result code is last here, after group, folder and page count.
				notify2UIThread(43051, Integer.valueOf(msgPagesRes.mGid), Integer.valueOf(msgPagesRes.mFid),
						Integer.valueOf(msgPagesRes.mPages), Integer.valueOf(msgPagesRes.mResCode));
				break;
			}
			case 118: {
				ImGroupEvent.ImEvtGetGroupPageMembersRes groupMembersRes = (ImGroupEvent.ImEvtGetGroupPageMembersRes) evt;
				// Group and folder first, then the member data, with the result code last.
				notify2UIThread(43052, Integer.valueOf(groupMembersRes.mGid), Integer.valueOf(groupMembersRes.mFid),
						groupMembersRes.mMembers, Integer.valueOf(groupMembersRes.mResCode));
				break;
			}
			case 119: {
				ImGroupEvent.ImEvtGetImportChannelTimesRes importZhanTimes = (ImGroupEvent.ImEvtGetImportChannelTimesRes) evt;
				notify2UIThread(43053, Integer.valueOf(importZhanTimes.mGid), importZhanTimes.mMapTimes);
				break;
			}
			case 120: {
				ImGroupEvent.ImEvtImportChannelRes evtIportChannelRes = (ImGroupEvent.ImEvtImportChannelRes) evt;
				// The other fields go out as the event holds them. mChannelShortId is unboxed with
				// intValue() before uint32ToLong, so a null there throws NullPointerException and
				// no handler is told.
				notify2UIThread(43054, evtIportChannelRes.mGid,
						evtIportChannelRes.mFid,
						evtIportChannelRes.mResCode,
						Long.valueOf(NumberUtils.uint32ToLong(evtIportChannelRes.mChannelShortId.intValue())),
						evtIportChannelRes.mMapFld2Uids,
						evtIportChannelRes.mSetFromDefault,
						evtIportChannelRes.mSetNewToGroup);
				break;
			}
			case 121: {
				ImGroupEvent.ImEvtImportChannelBroc evtIportChannelBroc = (ImGroupEvent.ImEvtImportChannelBroc) evt;
				// Same layout as case 120, but mReqUid stands in the third slot in place of the
				// result code; the same null rule applies to mChannelShortId.
				notify2UIThread(43055, evtIportChannelBroc.mGid,
						evtIportChannelBroc.mFid,
						evtIportChannelBroc.mReqUid,
						Long.valueOf(NumberUtils.uint32ToLong(evtIportChannelBroc.mChannelShortId.intValue())),
						evtIportChannelBroc.mMapFld2Uids,
						evtIportChannelBroc.mSetFromDefault,
						evtIportChannelBroc.mSetNewToGroup);
				break;
			}
			case 122: {
				ImGroupEvent.ImEvtInviteJoinGrpOrFldRes inviteRes = (ImGroupEvent.ImEvtInviteJoinGrpOrFldRes) evt;
				// Every field goes out as held; the last slot is mMapUidToResCode. Case 140
				// repeats this under 43068.
				notify2UIThread(43056, inviteRes.mGid, inviteRes.mFid, inviteRes.mReqUid, inviteRes.mType,
						inviteRes.mMapUidToResCode);
				break;
			}
			case 123: {
				ImGroupEvent.ImEvtRejectUserJoinGrpOrFldRes respBc = (ImGroupEvent.ImEvtRejectUserJoinGrpOrFldRes) evt;
				// Group, folder, requester and responder, both uids widened to Long. Case 134
				// repeats this under 43062.
				notify2UIThread(43057, Integer.valueOf(respBc.mGid), Integer.valueOf(respBc.mFid),
						Long.valueOf(NumberUtils.uint32ToLong(respBc.mRequesterUID)),
						Long.valueOf(NumberUtils.uint32ToLong(respBc.mResponserUID)));
				break;
			}
			case 130: {
				ImGroupEvent.ImEvtNewAppGroupNotify etNewAppGroupNotify = (ImGroupEvent.ImEvtNewAppGroupNotify) evt;
				notify2UIThread(43058, Integer.valueOf(etNewAppGroupNotify.mResCode), Integer.valueOf(etNewAppGroupNotify.mGid),
						Integer.valueOf(etNewAppGroupNotify.mGrpAliasId),
						Long.valueOf(NumberUtils.uint32ToLong(etNewAppGroupNotify.mOwnerId)));
				break;
			}
			case 131: {
				ImGroupEvent.ImEvtJoinAppGroupRequest etAppGrpRequest = (ImGroupEvent.ImEvtJoinAppGroupRequest) evt;
				notify2UIThread(43059, Integer.valueOf(etAppGrpRequest.mGid),
						Long.valueOf(NumberUtils.uint32ToLong(etAppGrpRequest.mUid)), etAppGrpRequest.mAuthMsg);
				break;
			}
			case 132: {
				ImGroupEvent.ImEvtJoinAppGroupOrFolderRes appGrpChatJoinGroupRes = (ImGroupEvent.ImEvtJoinAppGroupOrFolderRes) evt;
				notify2UIThread(43060, Integer.valueOf(appGrpChatJoinGroupRes.mResCode),
						Long.valueOf(NumberUtils.uint32ToLong(appGrpChatJoinGroupRes.mUserId)),
						Integer.valueOf(appGrpChatJoinGroupRes.mGroupId),
						Integer.valueOf(appGrpChatJoinGroupRes.mFolderId),
						Long.valueOf(NumberUtils.uint32ToLong(appGrpChatJoinGroupRes.mReqUid)),
						Byte.valueOf(appGrpChatJoinGroupRes.mAddType));
				break;
			}
			case 133: {
				ImGroupEvent.ImEvtAddNewUserToAppGroupOrFolder appGrpAddNewUser = (ImGroupEvent.ImEvtAddNewUserToAppGroupOrFolder) evt;
				notify2UIThread(43061, Integer.valueOf(appGrpAddNewUser.mResCode),
						Boolean.valueOf(appGrpAddNewUser.mFromDefaultFolder),
						Integer.valueOf(appGrpAddNewUser.mGroupId),
						Integer.valueOf(appGrpAddNewUser.mFolderId),
						Long.valueOf(NumberUtils.uint32ToLong(appGrpAddNewUser.mNewUid)),
						Long.valueOf(NumberUtils.uint32ToLong(appGrpAddNewUser.mReqUid)),
						Byte.valueOf(appGrpAddNewUser.mAddType));
				break;
			}
			case 134: {
				ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldRes appRejectGrpNotify = (ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldRes) evt;
				notify2UIThread(43062, Integer.valueOf(appRejectGrpNotify.mGid), Integer.valueOf(appRejectGrpNotify.mFid),
						Long.valueOf(NumberUtils.uint32ToLong(appRejectGrpNotify.mRequesterUID)),
						Long.valueOf(NumberUtils.uint32ToLong(appRejectGrpNotify.mResponserUID)));
				break;
			}
			case 135: {
				// This reuses the name appRejectGrpNotify from case 134. Each braced case block is
				// its own scope, so the two declarations do not clash.
				ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFld appRejectGrpNotify = (ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFld) evt;
				notify2UIThread(43063, Integer.valueOf(appRejectGrpNotify.mGid), Integer.valueOf(appRejectGrpNotify.mFid),
						Long.valueOf(NumberUtils.uint32ToLong(appRejectGrpNotify.mRequesterUID)),
						Long.valueOf(NumberUtils.uint32ToLong(appRejectGrpNotify.mResponserUID)),
						appRejectGrpNotify.mReason, Byte.valueOf(appRejectGrpNotify.mRejectType));
				break;
			}
			case 136: {
				ImGroupEvent.ImEvtAcceptedInvitationToAppGroupOrFolderNotify appGrpChatRequestNotify = (ImGroupEvent.ImEvtAcceptedInvitationToAppGroupOrFolderNotify) evt;
				notify2UIThread(43064, Integer.valueOf(appGrpChatRequestNotify.mResCode),
						Integer.valueOf(appGrpChatRequestNotify.mGid), Integer.valueOf(appGrpChatRequestNotify.mFid),
						Long.valueOf(NumberUtils.uint32ToLong(appGrpChatRequestNotify.mInviteeId)),
						Long.valueOf(NumberUtils.uint32ToLong(appGrpChatRequestNotify.mInviterId)),
						Integer.valueOf(appGrpChatRequestNotify.mType),
						Boolean.valueOf(appGrpChatRequestNotify.mFromDefaultFolder));
				break;
			}
			case 137: {
				ImGroupEvent.ImEvtAcceptedInvitationToAppGroupFromChannelNotify appGrpChatNotify = (ImGroupEvent.ImEvtAcceptedInvitationToAppGroupFromChannelNotify) evt;
				notify2UIThread(43065, Integer.valueOf(appGrpChatNotify.mResCode), Integer.valueOf(appGrpChatNotify.mGroupId),
						Long.valueOf(NumberUtils.uint32ToLong(appGrpChatNotify.mChannelId)),
						Long.valueOf(NumberUtils.uint32ToLong(appGrpChatNotify.mInviteeId)));
				break;
			}
			case 138: {
				ImGroupEvent.ImEvtKickAppGrpOrFldMemberRes evtKickAppGrpOrFldMemberRes = (ImGroupEvent.ImEvtKickAppGrpOrFldMemberRes) evt;
				// Same nine-slot order as case 114, but mReqUid is passed as held rather than
				// through Long.valueOf.
				notify2UIThread(43066, Integer.valueOf(evtKickAppGrpOrFldMemberRes.mResCode),
						Integer.valueOf(evtKickAppGrpOrFldMemberRes.mGid),
						Integer.valueOf(evtKickAppGrpOrFldMemberRes.mFid),
						evtKickAppGrpOrFldMemberRes.mReqUid,
						evtKickAppGrpOrFldMemberRes.mFldName,
						Boolean.valueOf(evtKickAppGrpOrFldMemberRes.mIsPrivate),
						evtKickAppGrpOrFldMemberRes.mKickedUids,
						evtKickAppGrpOrFldMemberRes.mIndepentUids,
						evtKickAppGrpOrFldMemberRes.mNotKick);
				break;
			}
			case 139: {
				ImGroupEvent.ImEvtKickAppGrpOrFldMemberNotify evtKickAppGrpOrFldMemberNotify = (ImGroupEvent.ImEvtKickAppGrpOrFldMemberNotify) evt;
				notify2UIThread(43067, Integer.valueOf(evtKickAppGrpOrFldMemberNotify.mResCode),
						Integer.valueOf(evtKickAppGrpOrFldMemberNotify.mGid),
						Integer.valueOf(evtKickAppGrpOrFldMemberNotify.mFid),
						Long.valueOf(evtKickAppGrpOrFldMemberNotify.mReqUid),
						evtKickAppGrpOrFldMemberNotify.mFldName,
						Boolean.valueOf(evtKickAppGrpOrFldMemberNotify.mIsPrivate),
						evtKickAppGrpOrFldMemberNotify.mKickedUids,
						evtKickAppGrpOrFldMemberNotify.mIndepentUids,
						evtKickAppGrpOrFldMemberNotify.mNotKick);
				break;
			}
			case 140: {
				ImGroupEvent.ImEvtInviteJoinAppGrpOrFldRes inviteRes = (ImGroupEvent.ImEvtInviteJoinAppGrpOrFldRes) evt;
				notify2UIThread(43068, inviteRes.mGid, inviteRes.mFid, inviteRes.mReqUid, inviteRes.mType,
						inviteRes.mMapUidToResCode);
				break;
			}
			case 141: {
				ImGroupEvent.ImEvtInviteUserToAppGroupOrFolder evtInviteUserToAppGroupOrFolder = (ImGroupEvent.ImEvtInviteUserToAppGroupOrFolder) evt;
				notify2UIThread(43069, Integer.valueOf(evtInviteUserToAppGroupOrFolder.mGid),
						Integer.valueOf(evtInviteUserToAppGroupOrFolder.mFid),
						Long.valueOf(NumberUtils.uint32ToLong(evtInviteUserToAppGroupOrFolder.mInviteeId)),
						Long.valueOf(NumberUtils.uint32ToLong(evtInviteUserToAppGroupOrFolder.mInviterId)),
						Integer.valueOf(evtInviteUserToAppGroupOrFolder.mCheckSum), evtInviteUserToAppGroupOrFolder.mInvitationMsg,
						evtInviteUserToAppGroupOrFolder.mExtMsg, Integer.valueOf(evtInviteUserToAppGroupOrFolder.mType));
				break;
			}
			case 142: {
				ImGroupEvent.ImEvtInviteToAppGroupFromChannel evtInviteToAppGroupFromChannel = (ImGroupEvent.ImEvtInviteToAppGroupFromChannel) evt;
				notify2UIThread(43070, Integer.valueOf(evtInviteToAppGroupFromChannel.mGid),
						Long.valueOf(NumberUtils.uint32ToLong(evtInviteToAppGroupFromChannel.mChannelId)),
						Long.valueOf(NumberUtils.uint32ToLong(evtInviteToAppGroupFromChannel.mInviteeId)),
						Integer.valueOf(evtInviteToAppGroupFromChannel.mCheckSum), evtInviteToAppGroupFromChannel.mInvitationMsg,
						evtInviteToAppGroupFromChannel.mExtMsg);
				break;
			}
			case 143: {
				ImGroupEvent.ImEvtQuitAppGroupOrFolderNotify appGrpChatNotify = (ImGroupEvent.ImEvtQuitAppGroupOrFolderNotify) evt;
				notify2UIThread(43071, Integer.valueOf(appGrpChatNotify.mResCode),
						Integer.valueOf(appGrpChatNotify.mGid), Integer.valueOf(appGrpChatNotify.mFid),
						Long.valueOf(NumberUtils.uint32ToLong(appGrpChatNotify.mReqUid)),
						Boolean.valueOf(appGrpChatNotify.mBecomeIndepent));
				break;
			}
			case 144: {
				ImGroupEvent.ImEvtRejectUserJoinGrpOrFldBroc respBc = (ImGroupEvent.ImEvtRejectUserJoinGrpOrFldBroc) evt;
				// Group, folder, requester, responder and reason. Case 145 repeats this under
				// 43073.
				notify2UIThread(43072, Integer.valueOf(respBc.mGid), Integer.valueOf(respBc.mFid),
						Long.valueOf(NumberUtils.uint32ToLong(respBc.mRequesterUID)),
						Long.valueOf(NumberUtils.uint32ToLong(respBc.mResponserUID)), respBc.mReason);
				break;
			}
			case 145: {
				ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldBroc respBc = (ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldBroc) evt;
				notify2UIThread(43073, Integer.valueOf(respBc.mGid), Integer.valueOf(respBc.mFid),
						Long.valueOf(NumberUtils.uint32ToLong(respBc.mRequesterUID)),
						Long.valueOf(NumberUtils.uint32ToLong(respBc.mResponserUID)), respBc.mReason);
				break;
			}
			case 146: {
				ImGroupEvent.ImEvtDismissAppGrp appGrpDGroup = (ImGroupEvent.ImEvtDismissAppGrp) evt;
				// Result, group, folder, requester as Long and the group name; codes 43074 to
				// 43076 belong to cases 180 to 182.
				notify2UIThread(43077, Integer.valueOf(appGrpDGroup.mResCode), Integer.valueOf(appGrpDGroup.mGid),
						Integer.valueOf(appGrpDGroup.mFid), Long.valueOf(NumberUtils.uint32ToLong(appGrpDGroup.mReqUid)),
						appGrpDGroup.mGrpName);
				break;
			}
			case 147: {
				ImGroupEvent.ImEvtAddAppGrpOrFldAdminRes etAdminRes = (ImGroupEvent.ImEvtAddAppGrpOrFldAdminRes) evt;
				notify2UIThread(43078, Integer.valueOf(etAdminRes.mResCode), Integer.valueOf(etAdminRes.mGid),
						Integer.valueOf(etAdminRes.mFid), Long.valueOf(NumberUtils.uint32ToLong(etAdminRes.mReqUid)),
						Long.valueOf(NumberUtils.uint32ToLong(etAdminRes.mNewAdminUid)));
				break;
			}
			case 148: {
				ImGroupEvent.ImEvtAddAppGrpOrFldAdminNotify etAdminNotify = (ImGroupEvent.ImEvtAddAppGrpOrFldAdminNotify) evt;
				notify2UIThread(43079, Integer.valueOf(etAdminNotify.mResCode), Integer.valueOf(etAdminNotify.mGid),
						Integer.valueOf(etAdminNotify.mFid), Long.valueOf(NumberUtils.uint32ToLong(etAdminNotify.mReqUid)),
						Long.valueOf(NumberUtils.uint32ToLong(etAdminNotify.mNewAdminUid)));
				break;
			}
			case 149: {
				ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminRes etAdminRes = (ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminRes) evt;
				notify2UIThread(43080, Integer.valueOf(etAdminRes.mResCode), Integer.valueOf(etAdminRes.mGid),
						Integer.valueOf(etAdminRes.mFid), Long.valueOf(NumberUtils.uint32ToLong(etAdminRes.mReqUid)),
						Long.valueOf(NumberUtils.uint32ToLong(etAdminRes.mAdminUid)));
				break;
			}
			case 150: {
				ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminNotify etAdminNotify = (ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminNotify) evt;
				notify2UIThread(43081, Integer.valueOf(etAdminNotify.mResCode), Integer.valueOf(etAdminNotify.mGid),
						Integer.valueOf(etAdminNotify.mFid), Long.valueOf(NumberUtils.uint32ToLong(etAdminNotify.mReqUid)),
						Long.valueOf(NumberUtils.uint32ToLong(etAdminNotify.mAdminUid)));
				break;
			}
			case 160: {
				ImGroupEvent.ImEvtNewAppPrivateGroupNotify evt1 = (ImGroupEvent.ImEvtNewAppPrivateGroupNotify) evt;
				// The group id comes before the result code here, the reverse of cases 161 and
				// 163, so handlers for 43082 read obj[0] as the group.
				notify2UIThread(43082, Integer.valueOf(evt1.mGid), Integer.valueOf(evt1.mResCode),
						Long.valueOf(evt1.mOpUid), Integer.valueOf(evt1.mLimit), evt1.mSetInviteUids);
				break;
			}
			case 161: {
				ImGroupEvent.ImEvtQuitAppPrivateGroupNotify evt1 = (ImGroupEvent.ImEvtQuitAppPrivateGroupNotify) evt;
				// Result, group, and mOpUid widened with uint32ToLong.
				notify2UIThread(43083, Integer.valueOf(evt1.mResCode), Integer.valueOf(evt1.mGid),
						Long.valueOf(NumberUtils.uint32ToLong(evt1.mOpUid)));
				break;
			}
			case 162: {
				ImGroupEvent.ImEvtInviteToAppPrivateGroupNotify evt1 = (ImGroupEvent.ImEvtInviteToAppPrivateGroupNotify) evt;
				// The group id leads again, then the result, mInviterUID boxed straight to Long,
				// the invitee set, mMapRelationship and the checksum.
				notify2UIThread(43084, Integer.valueOf(evt1.mGid), Integer.valueOf(evt1.mResCode),
						Long.valueOf(evt1.mInviterUID), evt1.mSetInviteeUID, evt1.mMapRelationship,
						Integer.valueOf(evt1.mChecksum));
				break;
			}
			case 163: {
				ImGroupEvent.ImEvtKickOutofAppPrivateGroupNotify evt1 = (ImGroupEvent.ImEvtKickOutofAppPrivateGroupNotify) evt;
				// Result, group, requester as Long, then mKickedUids and mNotKick. The code 43085
				// is used by case 183.
				notify2UIThread(43086, Integer.valueOf(evt1.mResCode), Integer.valueOf(evt1.mGid),
						Long.valueOf(evt1.mReqUid), evt1.mKickedUids, evt1.mNotKick);
				break;
			}
			case 180: {
				ImGroupEvent.ImEvtGetAppGroupListRes evt1 = (ImGroupEvent.ImEvtGetAppGroupListRes) evt;
				// Forwards mGrpListToRecvMode unchanged, as case 60 does under 43004 and case 183
				// does under 43085.
				notify2UIThread(43074, evt1.mGrpListToRecvMode);
				break;
			}
			case 181: {
				ImGroupEvent.ImEvtGetAppGroupListTimeout etGroupListTimeout = (ImGroupEvent.ImEvtGetAppGroupListTimeout) evt;
				notify2UIThread(43075, Integer.valueOf(etGroupListTimeout.mTryCount));
				break;
			}
			case 182: {
				ImGroupEvent.ImEvtGroupLogoUrlUpdateBroc evtGroupLogoUrlUpdateBroc = (ImGroupEvent.ImEvtGroupLogoUrlUpdateBroc) evt;
				// The URL and then the result code follow group, folder and uploader uid; the
				// result code is last here, not first.
				notify2UIThread(43076, Integer.valueOf(evtGroupLogoUrlUpdateBroc.mGid),
						Integer.valueOf(evtGroupLogoUrlUpdateBroc.mFid),
						Long.valueOf(NumberUtils.uint32ToLong(evtGroupLogoUrlUpdateBroc.mUID)),
						evtGroupLogoUrlUpdateBroc.mUrl,
						Integer.valueOf(evtGroupLogoUrlUpdateBroc.mResCode));
				break;
			}
			case 183: {
				ImGroupEvent.ImEvtGetAppPrivateGroupListRes evt1 = (ImGroupEvent.ImEvtGetAppPrivateGroupListRes) evt;
				notify2UIThread(43085, evt1.mGrpListToRecvMode);
				break;
			}
			case 184: {
				ImGroupEvent.ImEvtGetGroupFolderListRes evt2 = (ImGroupEvent.ImEvtGetGroupFolderListRes) evt;
				// Result code, then the joined folder and admin folder collections.
				notify2UIThread(43087, Integer.valueOf(evt2.mResCode), evt2.mJoinedFlds, evt2.mAdminFlds);
				break;
			}
			case 185: {
				ImGroupEvent.ImEvtCopyGroupFolderMembersNotify copyMembersNotify = (ImGroupEvent.ImEvtCopyGroupFolderMembersNotify) evt;
				// mReqUid is boxed straight to Long; the mUIDs collection comes last, after group,
				// mFromFid and mToFid.
				notify2UIThread(43088, Integer.valueOf(copyMembersNotify.mResCode), Long.valueOf(copyMembersNotify.mReqUid),
						Integer.valueOf(copyMembersNotify.mGid), Integer.valueOf(copyMembersNotify.mFromFid),
						Integer.valueOf(copyMembersNotify.mToFid), copyMembersNotify.mUIDs);
				break;
			}
			case 186: {
				ImGroupEvent.ImEvtAddAppGrpOrFldAdminBatchRes addAdminBatchRes = (ImGroupEvent.ImEvtAddAppGrpOrFldAdminBatchRes) evt;
				// Result, group, folder, requester boxed straight to Long, then the uid
				// collection. Case 187 repeats this under 43090.
				notify2UIThread(43089, Integer.valueOf(addAdminBatchRes.mResCode), Integer.valueOf(addAdminBatchRes.mGid),
						Integer.valueOf(addAdminBatchRes.mFid), Long.valueOf(addAdminBatchRes.mReqUid),
						addAdminBatchRes.mNewAdminUids);
				break;
			}
			case 187: {
				ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminBatchRes revokeAdminBatchRes = (ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminBatchRes) evt;
				notify2UIThread(43090, Integer.valueOf(revokeAdminBatchRes.mResCode), Integer.valueOf(revokeAdminBatchRes.mGid),
						Integer.valueOf(revokeAdminBatchRes.mFid), Long.valueOf(revokeAdminBatchRes.mReqUid),
						revokeAdminBatchRes.mAdminUids);
				break;
			}
			case 188: {
				ImGroupEvent.ImEvtPullJoinAppGrpOrFldRes pullJoinRes = (ImGroupEvent.ImEvtPullJoinAppGrpOrFldRes) evt;
				// Invitation type as Integer, then mMapUidRCode last.
				notify2UIThread(43091, Integer.valueOf(pullJoinRes.mGid), Integer.valueOf(pullJoinRes.mFid),
						Long.valueOf(pullJoinRes.mReqUid), Integer.valueOf(pullJoinRes.mInvType), pullJoinRes.mMapUidRCode);
				break;
			}
			case 189: {
				ImGroupEvent.ImEvtPullJoinAppGrpOrFldBroc pullJoinBroc = (ImGroupEvent.ImEvtPullJoinAppGrpOrFldBroc) evt;
				// Eight values: group, folder, requester and inviter as Long, welcome and extra
				// messages, invitation type, and the invitee uids last.
				notify2UIThread(43092, Integer.valueOf(pullJoinBroc.mGid), Integer.valueOf(pullJoinBroc.mFid),
						Long.valueOf(pullJoinBroc.mReqUid), Long.valueOf(pullJoinBroc.mInviterId), pullJoinBroc.mWelMsg,
						pullJoinBroc.mExtMsg, Integer.valueOf(pullJoinBroc.mInvType), pullJoinBroc.mInviteeUids);
				break;
			}
			case 190: {
				ImGroupEvent.ImEvtPullJoinAppGrpOrFldRequestToAdmin pullJoinRequest = (ImGroupEvent.ImEvtPullJoinAppGrpOrFldRequestToAdmin) evt;
				// mMapInviteeUidAndCheckSum sits third, before the inviter id, the welcome and
				// extra messages and the invitation type.
				notify2UIThread(43093, Integer.valueOf(pullJoinRequest.mGid), Integer.valueOf(pullJoinRequest.mFid),
						pullJoinRequest.mMapInviteeUidAndCheckSum, Long.valueOf(pullJoinRequest.mInviterId),
						pullJoinRequest.mWelMsg, pullJoinRequest.mExtMsg, Integer.valueOf(pullJoinRequest.mInvType));
				break;
			}
			case 191: {
				ImGroupEvent.ImEvtApprovePullJoinAppGrpOrFldRes approvePullJoinRes = (ImGroupEvent.ImEvtApprovePullJoinAppGrpOrFldRes) evt;
				// Eight values ending with mInviteeUID as held and the Boolean mFromDefaultFolder.
				notify2UIThread(43094, Integer.valueOf(approvePullJoinRes.mGid), Integer.valueOf(approvePullJoinRes.mFid),
						Long.valueOf(approvePullJoinRes.mReqUid), Integer.valueOf(approvePullJoinRes.mResCode),
						Long.valueOf(approvePullJoinRes.mInviterId), approvePullJoinRes.mInviteeUID,
						Integer.valueOf(approvePullJoinRes.mInvType), Boolean.valueOf(approvePullJoinRes.mFromDefaultFolder));
				break;
			}
			case 192: {
				ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldRes rejectPullJoinRes = (ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldRes) evt;
				// Requester and inviter ids go through uint32ToLong here, while cases 188 to 191
				// box their ids straight to Long.
				notify2UIThread(43095, Integer.valueOf(rejectPullJoinRes.mGid), Integer.valueOf(rejectPullJoinRes.mFid),
						Long.valueOf(NumberUtils.uint32ToLong(rejectPullJoinRes.mReqUid)), Integer.valueOf(rejectPullJoinRes.mResCode),
						Long.valueOf(NumberUtils.uint32ToLong(rejectPullJoinRes.mInviterId)));
				break;
			}
			case 193: {
				ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldBroc rejectPullJoinBroc = (ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldBroc) evt;
				// Type comes third; inviter and responder are boxed straight to Long, followed by
				// reason and mInviteeUID.
				notify2UIThread(43096, Integer.valueOf(rejectPullJoinBroc.mGid), Integer.valueOf(rejectPullJoinBroc.mFid),
						Integer.valueOf(rejectPullJoinBroc.mType), Long.valueOf(rejectPullJoinBroc.mInviterId),
						Long.valueOf(rejectPullJoinBroc.mResponserAdminId), rejectPullJoinBroc.mReason,
						rejectPullJoinBroc.mInviteeUID);
				break;
			}
			case 194: {
				ImGroupEvent.ImEvtJoinAppFolderRequest evt3 = (ImGroupEvent.ImEvtJoinAppFolderRequest) evt;
				notify2UIThread(43097, Integer.valueOf(evt3.mGid), Integer.valueOf(evt3.mFid),
						Long.valueOf(NumberUtils.uint32ToLong(evt3.mUid)), evt3.mAuthMsg);
				break;
			}
			case 195: {
				ImGroupEvent.ImEvtDismissAppFld evt3 = (ImGroupEvent.ImEvtDismissAppFld) evt;
				notify2UIThread(43098, Integer.valueOf(evt3.mResCode), Integer.valueOf(evt3.mGid),
						Integer.valueOf(evt3.mFid), Long.valueOf(NumberUtils.uint32ToLong(evt3.mReqUid)), evt3.mFldName);
				break;
			}
			case 196: {
				ImChatEvent.ImEvtLoginPullImChatAppMsgRes etApp1 = (ImChatEvent.ImEvtLoginPullImChatAppMsgRes) evt;
				notify2UIThread(41022, Long.valueOf(NumberUtils.uint32ToLong(etApp1.mSeqSrv)),
						Long.valueOf(NumberUtils.uint32ToLong(etApp1.mSeqSrvEx)), etApp1.mChatMsg, etApp1.mReadSrv);
				break;
			}
			case 197: {
				ImChatEvent.ImEvtPullChatAppMsgRes etApp = (ImChatEvent.ImEvtPullChatAppMsgRes) evt;
				notify2UIThread(41021, Long.valueOf(NumberUtils.uint32ToLong(etApp.mSeqId)),
						Long.valueOf(NumberUtils.uint32ToLong(etApp.mSeqIdEx)), etApp.mChatMsgs);
				break;
			}
			case 202: {
				ImUserInfoEvent.ImEvtBuddyImidList et = (ImUserInfoEvent.ImEvtBuddyImidList) evt;
				// Cases 202 to 205 each send a result collection followed by the event's mContext
				// as obj[1].
				notify2UIThread(42032, et.mUidToImid, et.mContext);
				break;
			}
			case 203: {
				ImUserInfoEvent.ImEvtBuddySimpleInfoList et = (ImUserInfoEvent.ImEvtBuddySimpleInfoList) evt;
				notify2UIThread(42033, et.mSimpleInfo, et.mContext);
				break;
			}
			case 204: {
				ImUserInfoEvent.ImEvtBuddyPhotoInfoList et = (ImUserInfoEvent.ImEvtBuddyPhotoInfoList) evt;
				notify2UIThread(42034, et.mPhotoInfo, et.mContext);
				break;
			}
			case 205: {
				ImUserInfoEvent.ImEvtBuddyOnlineStatusList et = (ImUserInfoEvent.ImEvtBuddyOnlineStatusList) evt;
				notify2UIThread(42035, et.mOnlineStatus, et.mContext);
				break;
			}
			case 210: {
				ImChatEvent.ImEvtLoginPullImChatMsgResV2 et = (ImChatEvent.ImEvtLoginPullImChatMsgResV2) evt;
				notify2UIThread(41023, Long.valueOf(NumberUtils.uint32ToLong(et.mSeqSrv)),
						Long.valueOf(NumberUtils.uint32ToLong(et.mSeqSrvEx)), et.mChatMsg, et.mReadSrv);
				break;
			}
			case 211: {
				ImChatEvent.ImEvtLoginPullImChatAppMsgResV2 etApp2 = (ImChatEvent.ImEvtLoginPullImChatAppMsgResV2) evt;
				notify2UIThread(41024, Long.valueOf(NumberUtils.uint32ToLong(etApp2.mSeqSrv)),
						Long.valueOf(NumberUtils.uint32ToLong(etApp2.mSeqSrvEx)), etApp2.mChatMsg, etApp2.mReadSrv);
				break;
			}
			case 212: {
				ImChatEvent.ImEvtPullImChatHistoryMsgRes et = (ImChatEvent.ImEvtPullImChatHistoryMsgRes) evt;
				// Result code, buddy id boxed straight to Long, then the history messages.
				notify2UIThread(41025, Integer.valueOf(et.mResCode), Long.valueOf(et.mBuddyId), et.mChatMsgs);
				break;
			}
			case 250: {
				ImUserInfoEvent.ImEvtGetSmsVerifyCodeRes res = (ImUserInfoEvent.ImEvtGetSmsVerifyCodeRes) evt;
				// Task id first, result code second. Cases 251 to 253 put the result code first
				// and the task id second, so handlers must not assume one order.
				notify2UIThread(42046, Integer.valueOf(res.mTaskId), Integer.valueOf(res.mResCode));
				break;
			}
			case 251: {
				ImUserInfoEvent.ImEvtGetBlackListBatchRes res = (ImUserInfoEvent.ImEvtGetBlackListBatchRes) evt;
				notify2UIThread(42047, Integer.valueOf(res.mResCode), Integer.valueOf(res.mTaskId), res.mBlackList);
				break;
			}
			case 252: {
				ImUserInfoEvent.ImEvtDelBlackListBatchRes res = (ImUserInfoEvent.ImEvtDelBlackListBatchRes) evt;
				notify2UIThread(42048, Integer.valueOf(res.mResCode), Integer.valueOf(res.mTaskId));
				break;
			}
			case 253: {
				ImUserInfoEvent.ImEvtIsInBlackListRes res = (ImUserInfoEvent.ImEvtIsInBlackListRes) evt;
				// mBid goes out as held, autoboxed if primitive, before the Boolean black-list
				// flag.
				notify2UIThread(42050, Integer.valueOf(res.mResCode), Integer.valueOf(res.mTaskId), res.mBid,
						Boolean.valueOf(res.mIsBlack));
				break;
			}
			case 254: {
				ImUserInfoEvent.ImEvtDelMyLocationRes res = (ImUserInfoEvent.ImEvtDelMyLocationRes) evt;
				notify2UIThread(42051, Integer.valueOf(res.mResCode));
				break;
			}
			case 255: {
				ImUserInfoEvent.ImEvtGetNearbyUserRes res = (ImUserInfoEvent.ImEvtGetNearbyUserRes) evt;
				// Result code, the two distance bounds as Integer, then the nearby-user data.
				notify2UIThread(42052, Integer.valueOf(res.mResCode), Integer.valueOf(res.mDistGreaterThan),
						Integer.valueOf(res.mDistSmallerThan), res.mNearby);
				break;
			}
			case 256: {
				ImUserInfoEvent.ImEvtGetUserLocationRes res = (ImUserInfoEvent.ImEvtGetUserLocationRes) evt;
				notify2UIThread(42053, Integer.valueOf(res.mResCode), res.mUserLocation);
				break;
			}
			case 257: {
				ImUserInfoEvent.ImEvtGetUserLinkStateRes et = (ImUserInfoEvent.ImEvtGetUserLinkStateRes) evt;
				// Task id, link-state data, then the context. Case 258 sends the same without the
				// task id.
				notify2UIThread(42054, Integer.valueOf(et.mTaskId), et.mUserLinkState, et.mContext);
				break;
			}
			case 258: {
				ImUserInfoEvent.ImEvtUserLinkStateNotify et = (ImUserInfoEvent.ImEvtUserLinkStateNotify) evt;
				notify2UIThread(42055, et.mUserLinkState, et.mContext);
				break;
			}
			case 259: {
				ImUserInfoEvent.ImEvtGetUserMsgSettingsRes et = (ImUserInfoEvent.ImEvtGetUserMsgSettingsRes) evt;
				// The uid is boxed straight to Long; the settings map follows the result code.
				// Case 260 sends the first three slots only.
				notify2UIThread(42056, Integer.valueOf(et.mTaskId), Long.valueOf(et.mUid),
						Integer.valueOf(et.mResCode), et.mMapSetInfo);
				break;
			}
			case 260: {
				ImUserInfoEvent.ImEvtSetMyMsgSettingsRes et = (ImUserInfoEvent.ImEvtSetMyMsgSettingsRes) evt;
				notify2UIThread(42057, Integer.valueOf(et.mTaskId), Long.valueOf(et.mUid),
						Integer.valueOf(et.mResCode));
				break;
			}
			case 261: {
				ImChatEvent.ImEvtGetImChatRecentMsgRes reMsg = (ImChatEvent.ImEvtGetImChatRecentMsgRes) evt;
				// Buddy id as Long, then the recent messages.
				notify2UIThread(41026, Long.valueOf(reMsg.mBuddyId), reMsg.mChatMsgs);
				break;
			}
			case 262: {
				ImChatEvent.ImEvtGetStrangerTextTypeRes types = (ImChatEvent.ImEvtGetStrangerTextTypeRes) evt;
				notify2UIThread(41027, types.mChatTypes);
				break;
			}
			case 263: {
				ImChatEvent.ImEvtResetStrangerTextTypeRes restype = (ImChatEvent.ImEvtResetStrangerTextTypeRes) evt;
				notify2UIThread(41028, Integer.valueOf(restype.mTaskId));
				break;
			}
			case 264: {
				ImChatEvent.ImEvtImAnalyzerMsgAlert et22 = (ImChatEvent.ImEvtImAnalyzerMsgAlert) evt;
				// Eight values: result type as Byte, from and to ids and sequence id as Long, send
				// time as Integer, the alert words, then the global sequence id and its extended
				// part as Long. None of them uses uint32ToLong.
				notify2UIThread(41029, Byte.valueOf(et22.mResType), Long.valueOf(et22.mFromId),
						Long.valueOf(et22.mToId), Long.valueOf(et22.mSeqId), Integer.valueOf(et22.mSendTime),
						et22.mAlertWords, Long.valueOf(et22.mGlobalSeqId), Long.valueOf(et22.mGlobalSeqIdEx));
				break;
			}
			case 265: {
				ImChatEvent.ImEvtStrangerChatMsgRes strangerMsg = (ImChatEvent.ImEvtStrangerChatMsgRes) evt;
				notify2UIThread(41030, Long.valueOf(NumberUtils.uint32ToLong(strangerMsg.mSeqId)),
						Long.valueOf(NumberUtils.uint32ToLong(strangerMsg.mSeqIdEx)), strangerMsg.mChatMsgs);
				break;
			}
			case 267: {
				ImChatEvent.ImEvtMsgVerifyCaRes verifyCaRes = (ImChatEvent.ImEvtMsgVerifyCaRes) evt;
				// The task id is boxed as Long here, unlike the Integer task ids in the cases from
				// 250 on.
				notify2UIThread(41031, Long.valueOf(verifyCaRes.mTaskId), Integer.valueOf(verifyCaRes.mResCode),
						verifyCaRes.mExtParam);
				break;
			}
			case 268: {
				ImChatEvent.ImEvtGetLatestContactRes res = (ImChatEvent.ImEvtGetLatestContactRes) evt;
				break;
			}
			case 269: {
				ImUserInfoEvent.ImEvtIsInBlackListBatchRes res = (ImUserInfoEvent.ImEvtIsInBlackListBatchRes) evt;
				// Result code, task id, then mInBlacks as held.
				notify2UIThread(42058, Integer.valueOf(res.mResCode), Integer.valueOf(res.mTaskId), res.mInBlacks);
				break;
			}
			case 300: {
				ImUserInfoEvent.ImEvtUpdateMyImPresenceForGameChannelRes etTemp = (ImUserInfoEvent.ImEvtUpdateMyImPresenceForGameChannelRes) evt;
				// The channel id is widened with uint32ToLong, then mData1 to mData3 follow as
				// held.
				notify2UIThread(42037, Long.valueOf(NumberUtils.uint32ToLong(etTemp.mChannelID)),
						etTemp.mData1,
						etTemp.mData2,
						etTemp.mData3);
				break;
			}
			case 301: {
				ImUserInfoEvent.ImEvtBuddyChannelList et16 = (ImUserInfoEvent.ImEvtBuddyChannelList) evt;
				notify2UIThread(42038, Integer.valueOf(et16.mResCode), et16.mBuddyChannelList);
				break;
			}
			case 302: {
				// Example: an mChannelID of -1 yields Long -1 at obj[1] without calling
				// uint32ToLong, while any other value, such as 5, goes through uint32ToLong. The
				// buddy uid is always widened, and the data fields follow as held.
				ImUserInfoEvent.ImEvtBuddyChannelInfoUpdate et13 = (ImUserInfoEvent.ImEvtBuddyChannelInfoUpdate) evt;
				// a channel id of -1 means the buddy is in no channel
				notify2UIThread(42039, Long.valueOf(NumberUtils.uint32ToLong(et13.mBuddyUid)),
						Long.valueOf(et13.mChannelID == -1 ? -1L : NumberUtils.uint32ToLong(et13.mChannelID)),
						et13.mData1,
						et13.mData2,
						et13.mData3);
				break;
			}
			case 303: {
				ImUserInfoEvent.ImEvtBuddyRemarkList res = (ImUserInfoEvent.ImEvtBuddyRemarkList) evt;
				notify2UIThread(42040, res.mBuddyRemarkList);
				break;
			}
			case 304: {
				ImUserInfoEvent.ImEvtRemarkUpdate res = (ImUserInfoEvent.ImEvtRemarkUpdate) evt;
				// Result, target id as Long, type as Integer and the remark text.
				notify2UIThread(42041, Integer.valueOf(res.mResCode),
						Long.valueOf(NumberUtils.uint32ToLong(res.mTargetID)), Integer.valueOf(res.mType), res.mRemark);
				break;
			}
			case 305: {
				ImUserInfoEvent.ImEvtBuddyRemarkListByUids res = (ImUserInfoEvent.ImEvtBuddyRemarkListByUids) evt;
				notify2UIThread(42042, res.mBuddyRemarkList);
				break;
			}
			case 306: {
				ImUserInfoEvent.ImEvtSetAddBuddyTacticsRes et = (ImUserInfoEvent.ImEvtSetAddBuddyTacticsRes) evt;
				// Six values: result, tactics, question, answer, score and mIsNeedReVerify as
				// Boolean. Case 307 sends the same layout under 42044.
				notify2UIThread(42043, Integer.valueOf(et.mResCode), Integer.valueOf(et.mTactics), et.mQuestion,
						et.mAnswer, Integer.valueOf(et.mScore), Boolean.valueOf(et.mIsNeedReVerify));
				break;
			}
			case 307: {
				ImUserInfoEvent.ImEvtGetAddBuddyTacticsRes et = (ImUserInfoEvent.ImEvtGetAddBuddyTacticsRes) evt;
				notify2UIThread(42044, Integer.valueOf(et.mResCode), Integer.valueOf(et.mTactics), et.mQuestion,
						et.mAnswer, Integer.valueOf(et.mScore), Boolean.valueOf(et.mIsNeedReVerify));
				break;
			}
			case 401: {
				ImSysMsgEvent.ImEvtRecvSysMsgV2 et = (ImSysMsgEvent.ImEvtRecvSysMsgV2) evt;
				// Four Integers (message id, wait time, app id and class), then the message
				// itself.
				notify2UIThread(44001, Integer.valueOf(et.mMsgID),
						Integer.valueOf(et.mWaitTime),
						Integer.valueOf(et.mAppId),
						Integer.valueOf(et.mSysMsgClass),
						et.mMsg);
				break;
			}
			case 501: {
				ImAppChannelEvent.ImEvtGetMphonePhotoRes et = (ImAppChannelEvent.ImEvtGetMphonePhotoRes) evt;
				notify2UIThread(45001, et.mMapUrls);
				break;
			}
			case 601: {
				ImUserInfoEvent.ImEvtGetMyImIdRes res = (ImUserInfoEvent.ImEvtGetMyImIdRes) evt;
				// The user's own IM id is widened with uint32ToLong and sent as a Long.
				notify2UIThread(42045, Long.valueOf(NumberUtils.uint32ToLong(res.mMyImId)));
				break;
			}
			default:
				// Channel event types without a case notify nobody.
				break;
			}
		// report module
		} else if (evt.modType() == 3) {
			// Report events are not forwarded to handlers; the one handled type only writes a log
			// line.
			switch (evt.eventType()) {
			case 2:
				ImReportEvent.ImEvtReportWriteLog et = (ImReportEvent.ImEvtReportWriteLog) evt;
				// Logs the event's mMsg under the ImModule tag instead of sending a message.
				IMLog.info("ImModule", et.mMsg);
				break;
			// Other report event types are ignored.
			default:
				break;
			}
		}
	}
}
