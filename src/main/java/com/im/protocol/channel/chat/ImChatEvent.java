/*
 * Decodes incoming chat and group-chat event payloads into plain objects with public fields. Each
 * nested class sets its own mEvtType in its constructor. Its unmarshall calls super.unmarshall and
 * then pops values in a fixed order, so pop order, not field declaration order, defines the wire
 * layout. Many one-to-one chat events read maps keyed by 32-bit ints and copy them into TreeMaps
 * keyed by uint32ToLong of each key. Several classes share the same decoding steps and differ only
 * in mEvtType.
 */
package com.im.protocol.channel.chat;

import android.util.Pair;

import com.im.protocol.base.ImChatProtocol.ChatSequence;
import com.im.protocol.base.ImChatProtocol.ClientGChatMsgFormat;
import com.im.protocol.base.ImChatProtocol.ClientGChatTextFormat;
import com.im.protocol.base.ImChatProtocol.ClientImChatMsgInfo;
import com.im.protocol.base.ImChatProtocol.ClientImChatMsgInfoGrpEx;
import com.im.protocol.base.ImChatProtocol.ClientImChatMsgList;
import com.im.protocol.base.ImChatProtocol.ClientImChatMsgStatus;
import com.im.protocol.base.ImChatProtocol.FolderReadInfo;
import com.im.protocol.base.ImChatProtocol.LinkManType;
import com.im.protocol.base.ImChatProtocol.TopicReadInfo;
import com.im.protocol.channel.ImChannelEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import static com.im.base.NumberUtils.uint32ToLong;

/**
 * Holds only the nested event types and declares no fields or methods of its own, so it acts as a
 * namespace over ImChannelEvent.
 */
public class ImChatEvent  extends ImChannelEvent{
	/**
	 * Carries group and folder ids, a sequence id, a send time, a 64-bit timestamp and a
	 * ClientGChatTextFormat body.
	 */
	public static class ImEvtGChatMutalLoginSyncMsg extends ImEvtChannelBase {
		public int mGroupId;
		public int mFolderId;
		public long mTimeStamp;
		public int  mSeqId;
		public int mSendTime;
		public ClientGChatTextFormat mClientMsg;

		public ImEvtGChatMutalLoginSyncMsg() {
			mEvtType = 51;
		}

		@Override
		public void unmarshall(byte[] content) {
			// super.unmarshall must run first so that the pops below start after whatever the base
			// class reads; moving it would shift every field.
			super.unmarshall(content);
			mGroupId = popInt();
			mFolderId = popInt();
			// mSeqId is popped before mSendTime, the reverse of their declaration order, and
			// swapping these two lines would silently exchange their values.
			mSeqId = popInt();
			mSendTime = popInt();
			mTimeStamp = popInt64();
			// The body is read last, and popMarshallable hands the rest of it to
			// ClientGChatTextFormat's own decoding.
			mClientMsg = popMarshallable(ClientGChatTextFormat.class);
		}
	}
	/**
	 * Same five leading fields in the same order as ImEvtGChatMutalLoginSyncMsg, but without the
	 * message body.
	 */
	public static class ImEvtSendGChatMsgRes extends ImEvtChannelBase{
		public int mGroupId;
		public int mFolderId;
		public int mSendTime;
		public int mSeqId;
		public long mTimeStamp;

		@Override
		public void unmarshall(byte[] content) {

			super.unmarshall(content);
			mGroupId = popInt();
			mFolderId = popInt();
			mSeqId = popInt();
			mSendTime = popInt();
			mTimeStamp = popInt64();

		}

		public ImEvtSendGChatMsgRes(){
			mEvtType = 50;
		}
	}
	/**
	 * Reads only group, folder and sequence ids, in the same order as the first three fields of
	 * ImEvtSendGChatMsgRes.
	 */
	public static class ImEvtSendGChatMsgTimeout extends ImEvtChannelBase {
		public int mGroupId;
		public int mFolderId;
		public int mSeqId;
		@Override
		public void unmarshall(byte[] content) {

			super.unmarshall(content);
			mGroupId = popInt();
			mFolderId = popInt();
			mSeqId = popInt();

		}

		public ImEvtSendGChatMsgTimeout(){
			mEvtType = 54;
		}
	}
	public static class ImEvtRecvGChatMsg extends ImEvtChannelBase{
		public int mSenderUid;
		public int mGroupId;
		public int mFolderId;
		public long mTimeStamp;
		public int mSeqId;
		public int mSendTime;
		public ClientGChatTextFormat mClientMsg;
		@Override
		public void unmarshall(byte[] content) {

			super.unmarshall(content);
			// The sender uid comes first here, so every later field sits one int further on than
			// in ImEvtGChatMutalLoginSyncMsg.
			mSenderUid = popInt();
			mGroupId = popInt();
			mFolderId = popInt();
			mSeqId = popInt();
			mSendTime = popInt();
			mTimeStamp = popInt64();
			mClientMsg = popMarshallable(ClientGChatTextFormat.class);

		}

		public ImEvtRecvGChatMsg(){
			mEvtType = 53;
		}
	}
	/**
	 * Every value is decoded as a 32-bit int, including mLastMsgTimestamp, unlike the 64-bit
	 * mTimeStamp of the message events above.
	 */
	public static class ImEvtGetGrpChatUnreadMsgCntByTimestampRes extends ImEvtChannelBase {
		public int mGrpId;
		public int mFldId;
		public int mUnreadCnt;
		public int mMsgSum;
		public int mLastMsgTimestamp;

		public ImEvtGetGrpChatUnreadMsgCntByTimestampRes() {
			mEvtType = 48;
		}

		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			mGrpId = popInt();
			mFldId = popInt();
			mUnreadCnt = popInt();
			mMsgSum = popInt();
			mLastMsgTimestamp = popInt();
		}

	}
	public static class ImEvtGetGrpChatUnreadMsgByTimestampRes extends ImEvtChannelBase {
		public int mGrpId;
		public int mFldId;
		public int mUnreadCnt;
		public ArrayList<ClientGChatMsgFormat> mMsgs;

		public ImEvtGetGrpChatUnreadMsgByTimestampRes() {
			mEvtType = 52;
		}

		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			mGrpId = popInt();
			mFldId = popInt();
			mUnreadCnt = popInt();
			// The unchecked cast holds only if popCollection builds an instance of the ArrayList
			// class it is passed; mUnreadCnt is a separate field and is not checked against the
			// list size.
			mMsgs = (ArrayList<ClientGChatMsgFormat>) popCollection(ArrayList.class, ClientGChatMsgFormat.class);
		}

	}
	public static class ImEvtGrpChatMsgPopInfoRes extends ImEvtChannelBase{
		
		public int mGrpId;
		public int mFldId;
		public int mSumMsgNum;
		public int mUpdateTime;
		
		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			mGrpId = popInt();
			mFldId = popInt();
			mSumMsgNum = popInt();
			// mUpdateTime is a 32-bit int popped after the message count, not a 64-bit timestamp.
			mUpdateTime = popInt();
		}
		
		public ImEvtGrpChatMsgPopInfoRes(){
			mEvtType = 56;
		}
	}
	public static class ImEvtGChatMsgAuthRes extends ImEvtChannelBase{
		public int mAuthCode;
		public int mSeqId;
		public int mGid;
		public int mFid;
		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			// The auth code leads, followed by group and folder ids.
			mAuthCode = popInt();
			mGid = popInt();
			mFid = popInt();
			// mSeqId is popped last even though it is declared second, so the declaration order
			// does not show the layout.
			mSeqId = popInt();

		}

		public ImEvtGChatMsgAuthRes(){
			mEvtType = 57;

		}
	}
	public static class ImEvtGChatMsgBanRes extends ImEvtChannelBase {
		public int mGid;
		public int mFid;
		public int mBanTime;
		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			mGid = popInt();
			mFid = popInt();
			// The ban time is a single int that follows the group and folder ids.
			mBanTime = popInt();
		}

		public ImEvtGChatMsgBanRes(){
			mEvtType = 58;
		}

	}
	public static class ImEvtCheckTokenRes extends ImEvtChannelBase {
		public int mCheckRes;
		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			// The whole payload beyond the base part is one int result.
			mCheckRes = popInt();
		}

		public ImEvtCheckTokenRes() {
			mEvtType = 47;
		}
	}

	public static class ImEvtGetAllGroupMsgReadCntRes extends ImEvtChannelBase {
		public Map<Integer,TopicReadInfo> mTopicCnt;

		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			// Keys stay Integer here and are not widened with uint32ToLong, unlike the uid-keyed
			// maps in the one-to-one chat events below.
			mTopicCnt = popMap(Integer.class,TopicReadInfo.class);
		}

		public ImEvtGetAllGroupMsgReadCntRes() {
			mEvtType = 45;
		}
	}

	public static class ImEvtMutualLoginSyncReadInfo extends ImEvtChannelBase{

		public int mMyUid;
		public int mFriendUid;
		public int mSeqId;

		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			// Three plain ints in declaration order, with no unsigned widening of the uids.
			mMyUid = popInt();
			mFriendUid = popInt();
			mSeqId = popInt();

		}

		public ImEvtMutualLoginSyncReadInfo(){
			mEvtType = 77;
		}

	}
	public static class ImEvtSyncGChatReadInfo extends ImEvtChannelBase{
		public int mMyClientType;
		public ArrayList<FolderReadInfo> mReadInfo;
		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			// The client type int must be popped before the list, since the collection is read
			// from what follows it.
			mMyClientType = popInt();
			mReadInfo = (ArrayList<FolderReadInfo>) popCollection(ArrayList.class, FolderReadInfo.class);
		}

		public ImEvtSyncGChatReadInfo(){
			mEvtType = 92;
		}

	}
	public static class ImEvtSendImChatTimeout extends ImEvtChannelBase{

		public long mTimestamp;
		public int mPeerUid;
		public int mLocalSequence;
		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			mPeerUid = popInt();
			mLocalSequence = popInt();
			// The 64-bit timestamp is the last field here, after the peer uid and local sequence,
			// although it is declared first.
			mTimestamp = popInt64();
		}


		public ImEvtSendImChatTimeout(){
			mEvtType = 23;
		}
	}
	public static class ImEvtNewMsgAndReadInfoNotify extends ImEvtChannelBase{

		public int mSeqId;
		public int mSeqIdEx;
		public int mLastestSyncReadSeqId;
		public int mLastestSyncBuddyUid;

		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			mSeqId = popInt();
			mSeqIdEx = popInt();
			// The buddy uid is popped before the read sequence id, the opposite of the declaration
			// order.
			mLastestSyncBuddyUid = popInt();
			mLastestSyncReadSeqId = popInt();
		}


		public ImEvtNewMsgAndReadInfoNotify(){
			mEvtType = 24;
		}
	}
	/**
	 * Decodes two sequence ints, then a message map and a read-position map, both re-keyed by
	 * widened uid.
	 */
	public static class ImEvtLoginPullImChatMsgRes extends ImEvtChannelBase{

		public int mSeqSrv;
		public int mSeqSrvEx;
		public Map<Long,ClientImChatMsgList> mChatMsg;
		public Map<Long,Pair<Long,Long>> mReadSrv;

		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			mSeqSrv = popInt();
			mSeqSrvEx = popInt();

			// keys are unsigned 32-bit uids
			Map<Integer,ClientImChatMsgList> chatMsg = popMap(Integer.class, ClientImChatMsgList.class);
			// A TreeMap keyed by Long sorts uids by their unsigned value; for example, an int key
			// of -1 widened as unsigned becomes 4294967295 and sorts after 5 instead of before it.
			mChatMsg = new TreeMap<Long, ClientImChatMsgList>();
			// The widening maps distinct ints to distinct longs, so no put here overwrites another
			// entry, and an empty decoded map yields an empty TreeMap.
			for (Entry<Integer, ClientImChatMsgList> entry : chatMsg.entrySet()) {
				mChatMsg.put(uint32ToLong(entry.getKey()), entry.getValue());
			}
			
			// The second map is popped only after the first, and each ChatSequence value is
			// flattened into a Pair of its two sequence ids.
			Map<Integer,ChatSequence> readSrv = popMap(Integer.class, ChatSequence.class);
			mReadSrv = new TreeMap<Long, Pair<Long,Long>>();
			for(Entry<Integer, ChatSequence> entry : readSrv.entrySet()){
				// Both sequence ids are widened as well, so an mSeqId whose int value is
				// -2147483648 is stored as 2147483648.
				Pair<Long,Long> pairTmp = new Pair<Long, Long>(uint32ToLong(entry.getValue().mSeqId),uint32ToLong(entry.getValue().mSeqIdEx));
				mReadSrv.put(uint32ToLong(entry.getKey()), pairTmp);
			}
		}


		public ImEvtLoginPullImChatMsgRes(){
			mEvtType = 76;
		}
	}
	/**
	 * Same header and message map as ImEvtLoginPullImChatMsgRes, but the read map keeps
	 * ClientImChatMsgStatus values as decoded instead of turning them into Pairs.
	 */
	public static class ImEvtLoginPullImChatMsgResV2 extends ImEvtChannelBase{

		public int mSeqSrv;
		public int mSeqSrvEx;
		public Map<Long,ClientImChatMsgList> mChatMsg;
		public Map<Long,ClientImChatMsgStatus> mReadSrv;

		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			mSeqSrv = popInt();
			mSeqSrvEx = popInt();

			Map<Integer,ClientImChatMsgList> chatMsg = popMap(Integer.class, ClientImChatMsgList.class);
			mChatMsg = new TreeMap<Long, ClientImChatMsgList>();
			for (Entry<Integer, ClientImChatMsgList> entry : chatMsg.entrySet()) {
				mChatMsg.put(uint32ToLong(entry.getKey()), entry.getValue());
			}

			Map<Integer,ClientImChatMsgStatus> readSrv = popMap(Integer.class, ClientImChatMsgStatus.class);
			mReadSrv = new TreeMap<Long, ClientImChatMsgStatus>();
			for(Entry<Integer, ClientImChatMsgStatus> entry : readSrv.entrySet()){
				// Only the key is widened here; each status object is stored unchanged.
				mReadSrv.put(uint32ToLong(entry.getKey()), entry.getValue());
			}


		}


		public ImEvtLoginPullImChatMsgResV2(){
			mEvtType = 210;
		}
	}
	public static class ImEvtPullImChatHistoryMsgRes extends ImEvtChannelBase{
		public int mResCode;
		public long mBuddyId;
		public Collection<ClientImChatMsgInfo> mChatMsgs;

		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			mResCode = popInt();
			// The buddy id is widened to an unsigned long, while the result code before it stays a
			// signed int.
			mBuddyId = uint32ToLong(popInt());
			mChatMsgs = (ArrayList<ClientImChatMsgInfo>) popCollection(ArrayList.class,ClientImChatMsgInfo.class);

		}


		public ImEvtPullImChatHistoryMsgRes(){
			mEvtType = 212;
		}
	}
	public static class ImEvtGetImChatRecentMsgRes extends ImEvtChannelBase{
		public long mBuddyId;
		public Collection<ClientImChatMsgInfoGrpEx> mChatMsgs;
		@Override
		public void unmarshall(byte[] content){
			super.unmarshall(content);
			// No result code precedes the buddy id here, so it is the first value after the base
			// part.
			mBuddyId = uint32ToLong(popInt());
			mChatMsgs = (ArrayList<ClientImChatMsgInfoGrpEx>) popCollection(ArrayList.class, ClientImChatMsgInfoGrpEx.class);
		}
		public ImEvtGetImChatRecentMsgRes(){
			mEvtType = 261;
		}
	}
	public static class ImEvtPullChatMsgRes extends ImEvtChannelBase{

		public int mSeqId;
		public int mSeqIdEx;
		public Map<Long,ClientImChatMsgList> mChatMsgs;

		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			mSeqId = popInt();
			mSeqIdEx = popInt();
			// Reads the same two sequence ints and uid-keyed message map as the login pull,
			// without any read-position map.
			Map<Integer,ClientImChatMsgList> chatMsg = popMap(Integer.class, ClientImChatMsgList.class);
			mChatMsgs = new TreeMap<Long, ClientImChatMsgList>();
			for (Entry<Integer, ClientImChatMsgList> entry : chatMsg.entrySet()) {
				mChatMsgs.put(uint32ToLong(entry.getKey()), entry.getValue());
			}
		}


		public ImEvtPullChatMsgRes(){
			mEvtType = 75;
		}
	}
	public static class ImEvtNewMsgNotify extends ImEvtChannelBase{

		public int mSeqId;
		public int mSeqIdEx;

		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			// Carries only the two sequence ints, with no message data.
			mSeqId = popInt();
			mSeqIdEx = popInt();
		}


		public ImEvtNewMsgNotify(){
			mEvtType = 74;
		}
	}
	public static class ImEvtSendChatMsgRes extends ImEvtChannelBase{

		public int mReceiverUid;
		public int mSeqId;
		public int mResCode;
		public byte mTextType;
		public String mAlertText;
		public int mGlobSeqId;
		public int mGlobSeqIdEx;

		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			mReceiverUid = popInt();
			mSeqId = popInt();

			// The result code follows the receiver uid and sequence id; neither of those two is
			// widened.
			mResCode = popInt();
			// The text type is a single byte, so it is followed directly by the alert text with no
			// padding.
			mTextType = popByte();
			// The string reader is chosen per field: this one uses popString16, while
			// ImEvtImAnalyzerMsgAlert uses popString32 with an explicit utf-8 charset.
			mAlertText = popString16();
			mGlobSeqId = popInt();
			mGlobSeqIdEx = popInt();
		}


		public ImEvtSendChatMsgRes(){
			mEvtType = 73;
		}
	}
	public static class ImEvtImAnalyzerMsgAlert extends ImEvtChannelBase{

		public byte mResType;
		public long mFromId;
		public long mToId;
		public long mSeqId;
		public int mSendTime;
		public String mAlertWords;
		public long mGlobalSeqId;
		public long mGlobalSeqIdEx;

		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			// A single result-type byte leads this payload, ahead of the ids.
			mResType = popByte();
			// The from, to, sequence and global sequence ids are all widened to unsigned longs.
			mFromId = uint32ToLong(popInt());
			mToId = uint32ToLong(popInt());
			mSeqId = uint32ToLong(popInt());

			// The send time is kept as a signed int even though the ids around it are widened.
			mSendTime = popInt();
			mAlertWords = popString32("utf-8");
			mGlobalSeqId = uint32ToLong(popInt());
			mGlobalSeqIdEx = uint32ToLong(popInt());

		}


		public ImEvtImAnalyzerMsgAlert(){
			mEvtType = 264;
		}
	}
	public static class ImEvtResetStrangerTextTypeRes extends ImEvtChannelBase{

		public int mTaskId;

		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			// A single 32-bit task id; ImEvtMsgVerifyCaRes reads its task id as 64 bits instead.
			mTaskId = popInt();
		}


		public ImEvtResetStrangerTextTypeRes(){
			mEvtType = 263;
		}
	}
	public static class ImEvtGetStrangerTextTypeRes extends ImEvtChannelBase{

		public Map<Long,Byte> mChatTypes;

		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			// Only the keys are widened; each Byte value is copied as decoded.
			Map<Integer,Byte> chatMsg = popMap(Integer.class, Byte.class);
			mChatTypes = new TreeMap<Long, Byte>();
			for (Entry<Integer, Byte> entry : chatMsg.entrySet()) {
				mChatTypes.put(uint32ToLong(entry.getKey()), entry.getValue());
			}
		}


		public ImEvtGetStrangerTextTypeRes(){
			mEvtType = 262;
		}
	}
	public static class ImEvtStrangerChatMsgRes extends ImEvtChannelBase{

		public int mSeqId;
		public int mSeqIdEx;
		public Map<Long,ClientImChatMsgList> mChatMsgs;

		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			mSeqId = popInt();
			mSeqIdEx = popInt();
			// Decoded the same way as ImEvtPullChatMsgRes; only the event type differs, so a
			// layout change in one is not picked up by the other.
			Map<Integer,ClientImChatMsgList> chatMsg = popMap(Integer.class, ClientImChatMsgList.class);
			mChatMsgs = new TreeMap<Long, ClientImChatMsgList>();
			for (Entry<Integer, ClientImChatMsgList> entry : chatMsg.entrySet()) {
				mChatMsgs.put(uint32ToLong(entry.getKey()), entry.getValue());
			}
		}


		public ImEvtStrangerChatMsgRes(){
			mEvtType = 265;
		}
	}
	/**
	 * Decoding matches ImEvtLoginPullImChatMsgRes step for step, including the flattening of
	 * ChatSequence into widened Pairs; only mEvtType differs.
	 */
	public static class ImEvtLoginPullImChatAppMsgRes extends ImEvtChannelBase{

		public int mSeqSrv;
		public int mSeqSrvEx;
		public Map<Long, ClientImChatMsgList> mChatMsg;
		public Map<Long, Pair<Long,Long>> mReadSrv;

		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			mSeqSrv = popInt();
			mSeqSrvEx = popInt();

			Map<Integer,ClientImChatMsgList> chatMsg = popMap(Integer.class, ClientImChatMsgList.class);
			mChatMsg = new TreeMap<Long, ClientImChatMsgList>();
			for (Entry<Integer, ClientImChatMsgList> entry : chatMsg.entrySet()) {
				mChatMsg.put(uint32ToLong(entry.getKey()), entry.getValue());
			}

			Map<Integer,ChatSequence> readSrv = popMap(Integer.class, ChatSequence.class);
			mReadSrv = new TreeMap<Long, Pair<Long,Long>>();
			for(Entry<Integer, ChatSequence> entry : readSrv.entrySet()){
				Pair<Long,Long> pairTmp = new Pair<Long, Long>(uint32ToLong(entry.getValue().mSeqId),uint32ToLong(entry.getValue().mSeqIdEx));
				mReadSrv.put(uint32ToLong(entry.getKey()), pairTmp);
			}
		}


		public ImEvtLoginPullImChatAppMsgRes(){
			mEvtType = 196;
		}
	}
	/**
	 * Mirrors ImEvtLoginPullImChatMsgResV2, keeping ClientImChatMsgStatus values as decoded, under
	 * its own event type.
	 */
	public static class ImEvtLoginPullImChatAppMsgResV2 extends ImEvtChannelBase{

		public int mSeqSrv;
		public int mSeqSrvEx;
		public Map<Long, ClientImChatMsgList> mChatMsg;
		public Map<Long, ClientImChatMsgStatus> mReadSrv;

		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			mSeqSrv = popInt();
			mSeqSrvEx = popInt();

			Map<Integer,ClientImChatMsgList> chatMsg = popMap(Integer.class, ClientImChatMsgList.class);
			mChatMsg = new TreeMap<Long, ClientImChatMsgList>();
			for (Entry<Integer, ClientImChatMsgList> entry : chatMsg.entrySet()) {
				mChatMsg.put(uint32ToLong(entry.getKey()), entry.getValue());
			}

			Map<Integer,ClientImChatMsgStatus> readSrv = popMap(Integer.class, ClientImChatMsgStatus.class);
			mReadSrv = new TreeMap<Long, ClientImChatMsgStatus>();
			for(Entry<Integer, ClientImChatMsgStatus> entry : readSrv.entrySet()){
				mReadSrv.put(uint32ToLong(entry.getKey()), entry.getValue());
			}
		}


		public ImEvtLoginPullImChatAppMsgResV2(){
			mEvtType = 211;
		}
	}
	public static class ImEvtPullChatAppMsgRes extends ImEvtChannelBase{

		public int mSeqId;
		public int mSeqIdEx;
		public Map<Long,ClientImChatMsgList> mChatMsgs;

		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			mSeqId = popInt();
			mSeqIdEx = popInt();

			// Same uid re-keying into a TreeMap as the other pull events, so an empty decoded map
			// yields an empty result map.
			Map<Integer,ClientImChatMsgList> chatMsg = popMap(Integer.class, ClientImChatMsgList.class);
			mChatMsgs = new TreeMap<Long, ClientImChatMsgList>();
			for (Entry<Integer, ClientImChatMsgList> entry : chatMsg.entrySet()) {
				mChatMsgs.put(uint32ToLong(entry.getKey()), entry.getValue());
			}
		}


		public ImEvtPullChatAppMsgRes(){
			mEvtType = 197;
		}
	}
	public static class ImEvtMsgVerifyCaRes extends ImEvtChannelBase{

		public long mTaskId;
		public int mResCode;
		public Map<Integer,String> mExtParam;

		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			// The task id is popped with popInt64, unlike the 32-bit task ids of
			// ImEvtResetStrangerTextTypeRes and ImEvtGetLatestContactRes.
			mTaskId = popInt64();
			mResCode = popInt();
			// Parameter keys stay Integer and are not widened, and the String values are stored as
			// popMap returns them.
			mExtParam = popMap(Integer.class, String.class);
		}


		public ImEvtMsgVerifyCaRes(){
			mEvtType = 267;
		}
	}
	public static class ImEvtGetLatestContactRes extends ImEvtChannelBase{

		public int mTaskId;
		public Map<Long,LinkManType> mContact;

		@Override
		public void unmarshall(byte[] content) {
			super.unmarshall(content);
			mTaskId = popInt();

			// Contacts are popped after the 32-bit task id and re-keyed by widened uid, so
			// iterating mContact visits uids in ascending unsigned order.
			Map<Integer,LinkManType> contact = popMap(Integer.class, LinkManType.class);
			mContact = new TreeMap<Long, LinkManType>();
			for (Entry<Integer, LinkManType> entry : contact.entrySet()) {
				mContact.put(uint32ToLong(entry.getKey()), entry.getValue());
			}
		}


		public ImEvtGetLatestContactRes(){
			mEvtType = 268;
		}
	}
	
}
