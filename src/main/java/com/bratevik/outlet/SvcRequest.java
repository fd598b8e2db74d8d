/*
 * Builds outgoing requests for module 4. Each request class returns its reqType code and, in
 * marshall, pushes its own fields, then calls SvcBaseReq.marshall. That method pushes the context
 * string and returns the result of ProtoReq.marshall. Since fields are pushed in call order, the
 * push sequence in each marshall is the wire layout. Map-like extras are collected through setters
 * that skip null values and are written as a count followed by key and bytes pairs.
 */
package com.bratevik.outlet;

import android.util.SparseArray;

import com.bratevik.base.ProtoReq;

import java.io.UnsupportedEncodingException;

/**
 * 服務請求
 */
public class SvcRequest {
	/**
	 *  服務Module 標示碼
	 */
	public static final int mtype = 4;

	/**
	 * 服務Module 的操作類型
	 */
	public static class reqType {
		/**
		 * Package-private codes; request classes expose them through their public rtype constants
		 * and reqType().
		 */
		static final int SVC_REQ_SERVICEDATA = 1;	 	//上行服務數據
		static final int SVC_REQ_SUBSCRIBE_SVC = 2;		//訂閱服務
		static final int SVC_REQ_CANCEL_SUBSCRIBE_SVC = 3;
		static final int SVC_REQ_TEXT_CHAT_SERVICE = 4;
		static final int SVC_REQ_JOIN_GROUP = 5;
		static final int SVC_REQ_LEAVE_GROUP = 6;
		static final int SVC_REQ_UINFOEX_MOD = 7;      //用户信息修改请求
		static final int SVC_REQ_BULLETIN_SVC = 8;//订阅摘要服务
	}

	public static class SvcBaseReq extends ProtoReq {
		/**
		 * Starts as the empty string, so a context is always pushed even when setCtx is never
		 * called.
		 */
		protected String mContext = "";

		public void setCtx(String ctx) {
			mContext = ctx;
		}

		public int modType() {
			return 4;
		}

		@Override
		public byte[] marshall() {
			// Runs after each subclass has pushed its own fields, because every subclass calls
			// super.marshall last, so the context lands behind them.
			pushString16(mContext);
			return super.marshall();
		}
	}

	public static class SvcDataReq extends SvcBaseReq {
		public static final int rtype = reqType.SVC_REQ_SERVICEDATA;

		public int mSvcType;
		public long msid;
		public long mSubSid;
		public byte[] mData;

		/**
		 * Short form for a request without a sub-channel; mSubSid is sent as 0.
		 */
		public SvcDataReq(int svcType, long sid, byte[] data) {
			mSvcType = svcType;
			msid = sid;
			mSubSid = 0L;
			mData = data;
		}

		public SvcDataReq(int svcType, long sid, long subSid, byte[] data) {
			mSvcType = svcType;
			msid = sid;
			mSubSid = subSid;
			mData = data;
		}

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			pushInt(mSvcType);
			pushInt(msid);
			pushInt(mSubSid);
			pushBytes32(mData);
			return super.marshall();
		}

	}

	public static class SvcSubscribeReq extends SvcBaseReq {
		public static final int rtype = reqType.SVC_REQ_SUBSCRIBE_SVC;
		public int mAppIds[];

		public SvcSubscribeReq(int appId[]) {
			mAppIds = appId;
		}

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			pushIntArray(mAppIds);
			return super.marshall();
		}

	}

	public static class SvcCancelSubscribeReq extends SvcBaseReq {
		public static final int rtype = reqType.SVC_REQ_CANCEL_SUBSCRIBE_SVC;
		public int mAppIds[];

		public SvcCancelSubscribeReq(int appId[]) {
			mAppIds = appId;
		}

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			pushIntArray(mAppIds);
			return super.marshall();
		}
	}
	
	static public class SvcTextChatReq extends SvcBaseReq {
		public static final int rtype = reqType.SVC_REQ_TEXT_CHAT_SERVICE;
		public static final int NEED_BIND_PHONE = 0x01;
		/**
		 * Keys go on the wire in ascending order, because SparseArray keeps its keys sorted and
		 * keyAt walks them in that order.
		 */
		public SparseArray<byte[]> mExtInfo = new SparseArray<byte[]>();//short + bytes
		public SparseArray<byte[]> mExtProps = new SparseArray<byte[]>();//int + bytes

		public int mSvcType;
		public long msid;
		public long mSubSid;
		public int mOriginLen;
		public String mData;//str<utf-16LE>

		public SvcTextChatReq(int svcType, long sid, long subSid, int OriginLen, String data) {
			mSvcType = svcType;
			msid = sid;
			mSubSid = subSid;
			mOriginLen = OriginLen;
			mData = data;
		}

		@Override
		public int reqType() {
			return rtype;
		}

		/**
		 * Null values are ignored, and a repeated key replaces the earlier value.
		 */
		public void setExtInfo(int key, byte[] info) {
			if (info != null)
				mExtInfo.put(key, info);
		}
		
		public void setExtProps(int key, byte[] val) {
			if (val != null) {
				mExtProps.put(key, val);
			}
		}

		@Override
		public byte[] marshall() {
			pushInt(mSvcType);
			pushInt(msid);
			pushInt(mSubSid);
			pushInt(mOriginLen);
			try {
				// getBytes(String) declares a checked UnsupportedEncodingException, hence the
				// catch; UTF-16LE is a charset every Java platform must support. Each char becomes
				// two bytes, so "ab" is sent as 4 bytes, independent of mOriginLen.
				pushBytes32(mData.getBytes("utf-16LE"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			int len = mExtInfo.size();
			pushInt(len);
			for (int i = 0; i < len; i++) {
				int key = mExtInfo.keyAt(i);
				// Info keys are narrowed to 16 bits, so key 65537 is written as 1; the props keys
				// below keep full 32-bit ints.
				pushShort((short) key);
				pushBytes(mExtInfo.get(key));
			}
			
			len = mExtProps.size();
			pushInt(len);
			for (int i = 0; i < len; i++) {
				int key = mExtProps.keyAt(i);
				pushInt(key);
				pushBytes(mExtProps.get(key));
			}
			
			return super.marshall();
		}
	}

	public static class UserGroupIdAndType {
		public long mGroupType;
		public long mGroupId;
	}

	static public class SvcJoinGroupReq extends SvcBaseReq {
		public static final int rtype = reqType.SVC_REQ_JOIN_GROUP;
		public UserGroupIdAndType[] mGroupAndType = null;

		public SvcJoinGroupReq(UserGroupIdAndType[] groupTypes) {
			mGroupAndType = groupTypes;
		}

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			int len = 0;
			// A null array is sent as a count of 0 instead of failing.
			if (mGroupAndType != null) {
				len = mGroupAndType.length;
			}
			pushInt(len);
			for (int i = 0; i < len; i++) {
				// A null entry is still written as two zero int64 values, which keeps the count
				// equal to the number of entries; [g, null] gives count 2, then g's type and id,
				// then 0 and 0.
				if (mGroupAndType[i] == null) {
					pushInt64(0);
					pushInt64(0);
				} else {
					pushInt64(mGroupAndType[i].mGroupType);
					pushInt64(mGroupAndType[i].mGroupId);
				}
			}

			return super.marshall();
		}
	}
	
	static public class SvcLeaveGroupReq extends SvcBaseReq {
		public static final int rtype = reqType.SVC_REQ_LEAVE_GROUP;
		public UserGroupIdAndType[] mGroupAndType = null;

		public SvcLeaveGroupReq(UserGroupIdAndType[] groupTypes) {
			mGroupAndType = groupTypes;
		}

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			int len = 0;
			if (mGroupAndType != null) {
				len = mGroupAndType.length;
			}
			pushInt(len);
			for (int i = 0; i < len; i++) {
				// Same layout as SvcJoinGroupReq; only the reqType code differs.
				if (mGroupAndType[i] == null) {
					pushInt64(0);
					pushInt64(0);
				} else {
					pushInt64(mGroupAndType[i].mGroupType);
					pushInt64(mGroupAndType[i].mGroupId);
				}
			}

			return super.marshall();
		}
	}
	
	static public class SvcUInfoExModReq extends SvcBaseReq {
		public static final int rtype = reqType.SVC_REQ_UINFOEX_MOD;
		public SparseArray<byte[]> mType2Icon = new SparseArray<byte[]>();	//type+icon

		@Override
		public int reqType() {
			return rtype;
		}

		/**
		 * Null icons are skipped, and a later call with the same type replaces the earlier icon.
		 */
		public void setIcon(int type, byte []icon)
		{
			if (icon != null) {
				mType2Icon.put(type, icon);
			}
		}

		@Override
		public byte[] marshall() {
			int len = mType2Icon.size();
			pushInt(len);
			for (int i = 0; i < len; i++) {
				int type = mType2Icon.keyAt(i);
				// Types go out as shorts, the same encoding as SvcTextChatReq's info keys, in
				// ascending type order.
				pushShort((short) type);
				pushBytes(mType2Icon.get(type));
			}
			return super.marshall();
		}
	}
	
	static public class SvcBulletinServiceReq extends SvcBaseReq {
		public static final int rtype = reqType.SVC_REQ_BULLETIN_SVC;
		public long mTopSid;
		public long mSubSid;

		public SvcBulletinServiceReq(long topSid, long subSid) {
			mTopSid = topSid;
			mSubSid = subSid;
		}

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			// Top id, then sub id, followed by the context pushed in SvcBaseReq.marshall.
			pushInt(mTopSid);
			pushInt(mSubSid);
			return super.marshall();
		}
	}
}
