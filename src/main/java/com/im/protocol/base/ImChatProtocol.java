/*
 * Groups packet classes for chat messages, read state, topic text and sequence numbers, each
 * extending ProtoPacket and mapping public fields to the base class's pop and push calls. Every
 * unmarshall override calls the base unmarshall first and then pops fields in a fixed order, so
 * the statement order in each unmarshalling method is the wire layout and must match the peer.
 * Several 32-bit values are widened with NumberUtils.uint32ToLong, either while reading or in
 * getters. Nested packets are read through popMarshallable, popCollection, or by sharing this
 * packet's mBuffer.
 */
package com.im.protocol.base;

import com.im.base.CharsetUtils;
import com.im.base.NumberUtils;
import com.im.protobase.ProtoPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ImChatProtocol {
	/**
	 * Read position of a conversation; the byte[] and ByteBuffer unmarshall forms both pop the
	 * same four fields through doUnmarshall.
	 */
	public static class ClientImChatMsgStatus extends ProtoPacket {
		public long mGlobSeqid; // 最后一条已读消息的超都globSeq
		public long mGlobSeqIdEx;// 最后一条已读消息的超都globSeqEx
		public int mUnReadNum;
		public boolean mIsHole;// 当前的消息是否有洞

		public void doUnmarshall() {
			// Both sequence ids are popped as ints and widened through uint32ToLong into long
			// fields; the unread count and hole flag are kept exactly as popped.
			mGlobSeqid = NumberUtils.uint32ToLong(popInt());
			mGlobSeqIdEx = NumberUtils.uint32ToLong(popInt());
			mUnReadNum = popInt();
			mIsHole = popBool();
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			doUnmarshall();
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			doUnmarshall();
		}

	}

	/**
	 * Same layout as ClientImChatMsgInfo except that a UTF-8 UUID string takes the place of the
	 * two 64-bit guids.
	 */
	public static class ClientImChatMsgInfoGrpEx extends ProtoPacket {
		public long mFromUid;
		public long mToUid;
		public int mGrpId;
		public int mSendTime;
		public String mUUID;
		public String mText;
		public long mSeqId;

		public void doUnmarshall() {
			mFromUid = NumberUtils.uint32ToLong(popInt());
			mToUid = NumberUtils.uint32ToLong(popInt());
			mSendTime = popInt();
			mUUID = popString16("utf-8");
			// The group id follows the UUID on the wire, which differs from the field declaration
			// order.
			mGrpId = popInt();
			mSeqId = NumberUtils.uint32ToLong(popInt());
			// The text is popped with popString32 as UTF-16LE and then passed through
			// CharsetUtils.toUTF8 before it is stored.
			mText = CharsetUtils.toUTF8(popString32("UTF-16LE"));
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			doUnmarshall();
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			doUnmarshall();
		};

	}

	public static class ClientImChatMsgInfo extends ProtoPacket {
		public long mFromUid;
		public long mToUid;
		public int mGrpId;
		public int mSendTime;
		public long mSrvGuid;
		public long mCliGuid;
		public String mText;
		public long mSeqId;

		/**
		 * Pop order is from uid, to uid, send time, server guid, client guid, group id, sequence
		 * id, text; reordering these lines shifts every later field.
		 */
		public void doUnmarshall() {
			mFromUid = NumberUtils.uint32ToLong(popInt());
			mToUid = NumberUtils.uint32ToLong(popInt());
			mSendTime = popInt();
			mSrvGuid = popInt64();
			mCliGuid = popInt64();
			mGrpId = popInt();
			mSeqId = NumberUtils.uint32ToLong(popInt());
			mText = CharsetUtils.toUTF8(popString32("UTF-16LE"));
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			doUnmarshall();
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			doUnmarshall();
		};

	}
	
	/**
	 * Sequence ids are stored as the raw ints popped, so a caller that needs them unsigned should
	 * use the getters rather than the fields.
	 */
	public static class ClientImChatMsg extends ProtoPacket {
		public boolean mIsSend;
		public byte mTextType;
		public int mSeqId; // 本地消息Id
		public int mSendTime;
		public long mClientGuid;// CliGuid;
		public int mGlobSeqid;
		public int mGlobSeqIdEx;
		public int mParam;
		public String mMsgText;

		/**
		 * Widens the stored int through uint32ToLong, so callers do not see the raw signed int.
		 */
		public long getSeqId() {
			return NumberUtils.uint32ToLong(mSeqId);
		}

		public long getGlobSeqId() {
			return NumberUtils.uint32ToLong(mGlobSeqid);
		}
		
		public long getGlobSeqIdEx() {
			return NumberUtils.uint32ToLong(mGlobSeqIdEx);
		}


		public void doUnmarshall() {
			// Wire order is flag, type byte, local sequence id, send time, 64-bit client guid, two
			// global sequence ids, param, then UTF-16LE text.
			this.mIsSend = popBool();
			this.mTextType = popByte();
			this.mSeqId = popInt();
			this.mSendTime = popInt();
			this.mClientGuid = popInt64();
			this.mGlobSeqid = popInt();
			mGlobSeqIdEx = popInt();
			mParam = popInt();
			this.mMsgText = CharsetUtils.toUTF8(popString32("UTF-16LE"));
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			doUnmarshall();
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			doUnmarshall();
		};

	}

	/**
	 * A packet whose whole body is a collection of ClientImChatMsg entries.
	 */
	public static class ClientImChatMsgList extends ProtoPacket {
		public ArrayList<ClientImChatMsg> mImChatMsgs;

		@Override
		public byte[] marshall() {
			// The collection is pushed before super.marshall() builds the byte array.
			pushCollection(mImChatMsgs, ClientImChatMsg.class);
			return super.marshall();
		}

		@Override
		public void marshall(ByteBuffer buffer) {
			super.marshall(buffer);
			pushCollection(mImChatMsgs, ClientImChatMsg.class);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			// popCollection returns a raw collection, so the cast to ArrayList of ClientImChatMsg
			// is unchecked, hence the suppression.
			mImChatMsgs = (ArrayList<ClientImChatMsg>) popCollection(
					ArrayList.class, ClientImChatMsg.class);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			mImChatMsgs = (ArrayList<ClientImChatMsg>) popCollection(
					ArrayList.class, ClientImChatMsg.class);
		}

	}

	/**
	 * Only the ByteBuffer unmarshall is overridden here; the sender uid is widened with
	 * uint32ToLong while the sequence id stays a raw int.
	 */
	public static class ClientGChatMsgFormat extends ProtoPacket {
		public long mSendUid;
		public int mSendTime;
		public long mTimestamp;
		public int mSeqId;
		public ClientGChatTextFormat mClientMsg;

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			mSendUid = NumberUtils.uint32ToLong(popInt());
			mSendTime = popInt();
			mTimestamp = popInt64();
			mSeqId = popInt();
			// The nested text packet is popped last through popMarshallable, after the 64-bit
			// timestamp.
			mClientMsg = popMarshallable(ClientGChatTextFormat.class);
		}
	}

	/**
	 * doMarshall and doUnmarshall use the same order (message text, nickname, params), which keeps
	 * a marshalled packet readable by its own unmarshall.
	 */
	public static class ClientGChatTextFormat extends ProtoPacket {
		public String mMsgtext;
		public String mNickname;
		public int mParams;

		void doMarshall() {
			pushString16(mMsgtext);
			pushString16(mNickname);
			pushInt(mParams);
		};

		void doUnmarshall() {
			mMsgtext = popString16("UTF-8");
			mNickname = popString16("UTF-8");
			mParams = popInt();
		}

		@Override
		public byte[] marshall() {
			// Fields are pushed first and super.marshall() is called afterwards to produce the
			// bytes.
			doMarshall();
			return super.marshall();
		}

		@Override
		public void marshall(ByteBuffer buffer) {
			doMarshall();
			super.marshall(buffer);
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			doUnmarshall();
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			doUnmarshall();
		}

	}

	/**
	 * Receive-only packet holding two ints: the total message count, then the update time.
	 */
	public static class TopicReadInfo extends ProtoPacket {
		public int mSumMsgNum;
		public int mUpdateTime;

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			mSumMsgNum = popInt();
			mUpdateTime = popInt();
		}

	}

	/**
	 * Four ints in one fixed order (group id, folder id, message count, update time) on every
	 * marshall and unmarshall path.
	 */
	public static class FolderReadInfo extends ProtoPacket {
		public int mGrpID;
		public int mFldrID;
		public int mSumMsgNum;
		public int mUpdateTime;

		public void marshall(ByteBuffer buffer) {
			super.marshall(buffer);
			pushInt(this.mGrpID);
			pushInt(this.mFldrID);
			pushInt(this.mSumMsgNum);
			pushInt(this.mUpdateTime);
		}

		public byte[] marshall() {
			pushInt(this.mGrpID);
			pushInt(this.mFldrID);
			pushInt(this.mSumMsgNum);
			pushInt(this.mUpdateTime);
			return super.marshall();
		}

		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			this.mGrpID = popInt();
			this.mFldrID = popInt();
			this.mSumMsgNum = popInt();
			this.mUpdateTime = popInt();
		}

	}

	/**
	 * Header fields followed by a nested GTopicTextChat written into and read from the same
	 * mBuffer.
	 */
	public static class ClientLatestMsg extends ProtoPacket {
		public int mUid;
		public int mSendTime;
		public long mTimestamp;
		public GTopicTextChat mText;

		/**
		 * The timestamp arrives as an int and is widened into the long mTimestamp, so it is later
		 * pushed as 64 bits.
		 */
		public ClientLatestMsg(int uid, int sendTime, int timestamp,
				GTopicTextChat t) {
			mUid = uid;
			mSendTime = sendTime;
			mTimestamp = timestamp;
			mText = t;

		}

		void doMarshall() {
			pushInt(mUid);
			pushInt(mSendTime);
			pushInt64(mTimestamp);
			// The nested text packet marshals into this packet's own mBuffer, so its bytes follow
			// the timestamp directly.
			mText.marshall(mBuffer);
		}

		;

		void doUnmarshall() {
			mUid = popInt();
			mSendTime = popInt();
			mTimestamp = popInt64();
			// Reads into the existing mText instance, so this packet must be constructed with a
			// non-null GTopicTextChat before it is unmarshalled.
			mText.unmarshall(mBuffer);
		}

		@Override
		public byte[] marshall() {
			doMarshall();
			return super.marshall();
		}

		@Override
		public void marshall(ByteBuffer buffer) {

			doMarshall();

			super.marshall(buffer);

		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			doUnmarshall();
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			doUnmarshall();
		}

	}

	/**
	 * Three strings (message, nickname, font name) followed by four ints, in the same order in
	 * doMarshal and doUnmarshal.
	 */
	public static class GTopicTextChat extends ProtoPacket {

		public String mMsgText;
		public String mNickname;
		public String mFontname;
		public int mEffect;
		public int mCharset;
		public int mColor;
		public int mHeight;

		public GTopicTextChat(String msgText, String nickname,
				String fontname, int effect, int charset, int color, int height) {
			mMsgText = msgText;
			mNickname = nickname;
			mFontname = fontname;
			mEffect = effect;
			mCharset = charset;
			mColor = color;
			mHeight = height;
		}

		void doMarshal() {
			pushString16(mMsgText);
			pushString16(mNickname);
			pushString16(mFontname);
			pushInt(mEffect);
			pushInt(mCharset);
			pushInt(mColor);
			pushInt(mHeight);

		};

		void doUnmarshal() {
			// Strings are popped with popString16 and decoded as UTF-8.
			mMsgText = popString16("utf-8");
			mNickname = popString16("utf-8");
			mFontname = popString16("utf-8");
			mEffect = popInt();
			mCharset = popInt();
			mColor = popInt();
			mHeight = popInt();
		}

		@Override
		public byte[] marshall() {
			doMarshal();
			return super.marshall();

		}

		@Override
		public void marshall(ByteBuffer buffer) {
			doMarshal();
			super.marshall(buffer);

		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			doUnmarshal();
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			doUnmarshal();

		}

	}

	/**
	 * Popped as an int text type followed by a short subtype.
	 */
	public static class LinkManType extends ProtoPacket {
		public int mTextType;

		/**
		 * 子类型
		 */
		public short mSubType;

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			doUnmarshall();

		}

		public void doUnmarshall() {
			 mTextType=popInt();
			 mSubType=popShort();
	
		}

	}

	/**
	 * Stores two sequence values as raw ints; the setters range-check long input and the getters
	 * widen the stored ints back through uint32ToLong.
	 */
	public static class ChatSequence extends ProtoPacket {
		/**
		 * sequence of msg.
		 */
		public int mSeqId;
		/**
		 * extended sequence
		 */
		public int mSeqIdEx;

		public long getSeqId() {
			return NumberUtils.uint32ToLong(mSeqId);
		}

		public long getSeqIdEx() {
			return NumberUtils.uint32ToLong(mSeqIdEx);
		}

		/**
		 * Rejects values below 0 or above NumberUtils.maxUint32() and leaves mSeqId unchanged; for
		 * example setSeqId(-1) returns false. An in-range value is converted with
		 * longToUint32ForCpp and stored.
		 */
		public boolean setSeqId(long seqId) {
			if (seqId < 0 || seqId > NumberUtils.maxUint32()) {
				return false;
			}
			mSeqId = NumberUtils.longToUint32ForCpp(seqId);
			return true;
		}

		public boolean setSeqIdEx(long seqIdEx) {
			if (seqIdEx < 0 || seqIdEx > NumberUtils.maxUint32()) {
				return false;
			}
			mSeqIdEx = NumberUtils.longToUint32ForCpp(seqIdEx);
			return true;
		}

		@Override
		public void marshall(ByteBuffer buffer) {
			super.marshall(buffer);
			// The two sequence ints are pushed in the same order that unmarshall pops them.
			pushInt(mSeqId);
			pushInt(mSeqIdEx);
		}

		@Override
		public void unmarshall(ByteBuffer buffer) {
			super.unmarshall(buffer);
			mSeqId = popInt();
			mSeqIdEx = popInt();
		}
	}

}
