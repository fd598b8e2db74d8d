/*
 * Decodes server replies and notifications about users, buddies, blacklists, remarks and presence
 * into plain event objects. Each nested class extends ImEvtChannelBase, sets the inherited
 * mEvtType to its own number in the constructor, and in unmarshall first lets super.unmarshall
 * consume the common part, then pops its own fields from the same buffer in wire order. Unsigned
 * 32-bit ids are mostly copied into Long-keyed maps or Long lists through
 * NumberUtils.uint32ToLong. The two link-state classes also read and update a per-uid timestamp
 * map held by ProtoHelper, synchronizing on it, so the newest state seen for a uid wins across
 * both event kinds.
 */
package com.im.protocol.channel.uinfo;

import com.duowan.mobile.utils.IMLog;
import com.im.base.NumberUtils;
import com.im.outlet.ProtoHelper;
import com.im.protobase.Marshallable;
import com.im.protocol.base.ImUserInfo;
import com.im.protocol.channel.ImChannelEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public class ImUserInfoEvent extends ImChannelEvent {
	
	/**
	 * Location query reply: a result code, then a list of ImUserLocationInfo entries decoded by
	 * popCollection.
	 */
	public static class ImEvtGetUserLocationRes extends ImEvtChannelBase {
		public int mResCode;
		public Collection<ImUserInfo.ImUserLocationInfo> mUserLocation;
		
		public ImEvtGetUserLocationRes() {
			mEvtType = 256;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			// super.unmarshall has to run first because every pop below continues from where it
			// stops reading; moving it later would misalign every field.
			super.unmarshall(data_);
			mResCode = popInt();
			// popCollection receives both the container class and the element class, and the
			// result is cast through a raw ArrayList, so the field's generic type is not checked
			// at run time.
			mUserLocation = (ArrayList) popCollection(ArrayList.class, ImUserInfo.ImUserLocationInfo.class);
		}
	}
	
	public static class ImEvtGetNearbyUserRes extends ImEvtChannelBase {
		public int mResCode;
		public int mDistGreaterThan;
		public int mDistSmallerThan;
		public Collection<ImUserInfo.ImUserLocationInfo> mNearby;
		
		public ImEvtGetNearbyUserRes() {
			mEvtType = 255;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			// The two distance bounds sit between the result code and the list, so reordering
			// these pops would shift every later field.
			mResCode = popInt();
			mDistGreaterThan = popInt();
			mDistSmallerThan = popInt();
			mNearby = (ArrayList) popCollection(ArrayList.class, ImUserInfo.ImUserLocationInfo.class);
		}
	}
	
	/**
	 * Delete-location reply; only a result code follows the common part.
	 */
	public static class ImEvtDelMyLocationRes extends ImEvtChannelBase {
		public int mResCode;
		
		public ImEvtDelMyLocationRes () {
			mEvtType = 254;
		} 
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mResCode = popInt();
		}
	}

	/**
	 * The decoded map is filtered against the shared per-uid timestamp record before it is
	 * exposed, so mUserLinkState can hold fewer entries than the payload carried.
	 */
	public static class ImEvtGetUserLinkStateRes extends ImEvtChannelBase {
		public int mTaskId;
		public Map<Long, ImUserInfo.ImUserChannelInfo> mUserLinkState;
		public String mContext;
		
		public ImEvtGetUserLinkStateRes() {
			mEvtType = 257;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mTaskId = popInt();
			
			// Keys arrive as Integer and are rebuilt into a TreeMap keyed by Long, so callers
			// iterate uids in ascending order and must look them up with Long keys, not Integer.
			Map<Integer, ImUserInfo.ImUserChannelInfo> userLinkState = popMap(Integer.class, ImUserInfo.ImUserChannelInfo.class);
			ImUserInfo.ImUserChannelInfo preInfo;
			ImUserInfo.ImUserChannelInfo chInfo;
			mUserLinkState = new TreeMap<Long, ImUserInfo.ImUserChannelInfo>();
			// keep only states not older than the last one seen for each uid
			for (Map.Entry<Integer, ImUserInfo.ImUserChannelInfo> linkstate : userLinkState.entrySet()) {
				Long uid = NumberUtils.uint32ToLong(linkstate.getKey());
				chInfo = linkstate.getValue();
				// The lock is taken per entry on the map object itself, so the get, compare and
				// put for one uid happen together with respect to any other code locking the same
				// map, including ImEvtUserLinkStateNotify. Without it, two events decoded on
				// different threads could both see an old timestamp and the older state could
				// overwrite the newer one.
				synchronized (ProtoHelper.getMaxTsChannelStateNotify()) {
				preInfo = ProtoHelper.getMaxTsChannelStateNotify().get(uid);
				if(preInfo != null){
					// Equal timestamps are accepted. If the stored ts is 100, an incoming 100 is
					// kept and replaces the stored entry; an incoming 99 is left out of
					// mUserLinkState and the stored entry stays at 100.
					if( preInfo.mTimeStamp <= chInfo.mTimeStamp){
						mUserLinkState.put(uid, chInfo);
						IMLog.info("ImModule", "uid:%d, pre chInfo ts:%d <= this chInfo ts:%d",
								   uid, preInfo.mTimeStamp, chInfo.mTimeStamp);
						ProtoHelper.getMaxTsChannelStateNotify().put(uid,  chInfo);
					}else{
						IMLog.info("ImModule", "uid:%d, pre chInfo ts:%d > this chInfo ts:%d",
								   uid, preInfo.mTimeStamp, chInfo.mTimeStamp);
					}
				}else{
					// A uid with no earlier record is always accepted and becomes the baseline for
					// later comparisons.
					mUserLinkState.put(uid, chInfo);
					IMLog.info("ImModule", "uid:%d, pre chInfo NULL, this chInfo ts:%d",
							   uid, chInfo.mTimeStamp);
					ProtoHelper.getMaxTsChannelStateNotify().put(uid,  chInfo);
				}
				}
			}
			IMLog.info("ImModule", "user channel info size:%d", mUserLinkState.size());
			// The context string follows the map in the payload; the filtering loop reads nothing
			// from the buffer, so this pop continues right after the map.
			mContext = popString16("utf-8");
		}
	}
	
	/**
	 * Pushed link-state notification with the same layout and filtering as the query reply above.
	 * Both share one timestamp record, so a reply older than an already applied notification is
	 * dropped, and the reverse also holds.
	 */
	public static class ImEvtUserLinkStateNotify extends ImEvtChannelBase {
		public int mTaskId;
		public Map<Long, ImUserInfo.ImUserChannelInfo> mUserLinkState;
		public String mContext;
		
		public ImEvtUserLinkStateNotify() {
			mEvtType = 258;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mTaskId = popInt();

			Map<Integer, ImUserInfo.ImUserChannelInfo> userLinkState = popMap(Integer.class, ImUserInfo.ImUserChannelInfo.class);
			ImUserInfo.ImUserChannelInfo preInfo;
			ImUserInfo.ImUserChannelInfo chInfo;
			mUserLinkState = new TreeMap<Long, ImUserInfo.ImUserChannelInfo>();
			// keep only states not older than the last one seen for each uid
			for (Map.Entry<Integer, ImUserInfo.ImUserChannelInfo> linkstate : userLinkState.entrySet()) {
				Long uid = NumberUtils.uint32ToLong(linkstate.getKey());
				chInfo = linkstate.getValue();
				// Same lock and same accept rule as the query reply; a change to the comparison in
				// one class should be mirrored in the other so that both events keep one ordering.
				synchronized (ProtoHelper.getMaxTsChannelStateNotify()) {
				preInfo = ProtoHelper.getMaxTsChannelStateNotify().get(uid);
				if(preInfo != null){
					if( preInfo.mTimeStamp <= chInfo.mTimeStamp){
						mUserLinkState.put(uid, chInfo);
						IMLog.info("ImModule", "uid:%d, pre chInfo ts:%d <= this chInfo ts:%d",
								   uid, preInfo.mTimeStamp, chInfo.mTimeStamp);
						ProtoHelper.getMaxTsChannelStateNotify().put(uid,  chInfo);
					}else{
						IMLog.info("ImModule", "uid:%d, pre chInfo ts:%d > this chInfo ts:%d",
								   uid, preInfo.mTimeStamp, chInfo.mTimeStamp);
					}
				}else{
					mUserLinkState.put(uid, chInfo);
					IMLog.info("ImModule", "uid:%d, pre chInfo NULL, this chInfo ts:%d",
							   uid, chInfo.mTimeStamp);
					ProtoHelper.getMaxTsChannelStateNotify().put(uid,  chInfo);
				}
				}
			}
			IMLog.info("ImModule", "user channel info size:%d", mUserLinkState.size());
			
			mContext = popString16("utf-8");
		}
	}
	
	/**
	 * Message-settings query reply: uid, task id and result code, then a map of Integer keys to
	 * Byte values that keeps its Integer keys.
	 */
	public static class ImEvtGetUserMsgSettingsRes extends ImEvtChannelBase {
		public long mUid;
		public int mTaskId;
		public int mResCode;
		public Map<Integer,  Byte> mMapSetInfo;
		
		public ImEvtGetUserMsgSettingsRes() {
			mEvtType = 259;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mUid = NumberUtils.uint32ToLong(popInt());
			mTaskId = popInt();
			mResCode = popInt();
			mMapSetInfo = popMap(Integer.class, Byte.class);
		}
	}
	
	/**
	 * Unlike the settings query reply, this payload carries the task id before the uid, and the
	 * pop order follows that layout.
	 */
	public static class ImEvtSetMyMsgSettingsRes extends ImEvtChannelBase {
		public int mTaskId;
		public long mUid;
		public int mResCode;
		
		public ImEvtSetMyMsgSettingsRes() {
			mEvtType = 260;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mTaskId = popInt();
			mUid = NumberUtils.uint32ToLong(popInt());
			mResCode = popInt();
		}
	}
	
	/**
	 * 判断bid是否在黑名单中批量返回结果
	 *
	 * 包:
	 * uint32  rescode;		//返回码: 0代表业务成功, 其他为错误码
	 * uint32  taskid;
	 * sequence<uint32> ouiids;  //在黑名单中的uid
	 */
	public static class ImEvtIsInBlackListBatchRes extends ImEvtChannelBase {
		public int mResCode;
		public int mTaskId;
		public Collection<Long> mInBlacks;	//uid
		
		public ImEvtIsInBlackListBatchRes() {
			mEvtType = 269;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mResCode = popInt();
			mTaskId = popInt();
			mInBlacks = new ArrayList<Long>();
			Collection<Integer> inblacks = (ArrayList) popCollection(ArrayList.class, Integer.class);
			for (Integer bid : inblacks) {
				mInBlacks.add(NumberUtils.uint32ToLong(bid));
			}
		}
	}
	
	/**
	 * 判断bid是否在黑名单中返回结果
	 *
	 * 包:
	 * uint32  rescode;
	 * uint32  taskid;
	 * uint32  bid;
	 * bool    isBlack;
	 */
	public static class ImEvtIsInBlackListRes extends ImEvtChannelBase {
		public Long mBid;
		public boolean mIsBlack;
		public int mResCode;
		public int mTaskId;
		
		public ImEvtIsInBlackListRes() {
			mEvtType = 253;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mResCode = popInt();
			mTaskId = popInt();
			mBid = NumberUtils.uint32ToLong(popInt());
			mIsBlack = popBool();
		}
	}
	
	/**
	 * 删除黑名单批量返回结果
	 *
	 * 包:
	 * uint32  rescode;		//返回码: 0代表业务成功, 其他为错误码
	 * uint32  taskid;
	 */
	public static class ImEvtDelBlackListBatchRes extends ImEvtChannelBase {
		public int mResCode;
		public int mTaskId;
		
		public ImEvtDelBlackListBatchRes() {
			mEvtType = 252;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mResCode = popInt();
			mTaskId = popInt();
		}
	}
	
	/**
	 * 获取黑名单批量返回结果
	 *
	 * 包:
	 * uint32  rescode;			//返回码: 0代表成功, 其他为错误码
	 * uint32  taskid;
	 * sequence<uint32> ouiids;	//黑名单的uid列表
	 */
	public static class ImEvtGetBlackListBatchRes extends ImEvtChannelBase {
		public int mResCode;
		public int mTaskId;
		public ArrayList<Long> mBlackList;	//uid list
		
		public ImEvtGetBlackListBatchRes() {
			mEvtType = 251;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mResCode = popInt();
			mTaskId = popInt();
			ArrayList<Integer> blackUid = (ArrayList) popCollection(ArrayList.class, Integer.class);
			mBlackList = new ArrayList<Long>();
			for (Integer uid : blackUid) {
				mBlackList.add(NumberUtils.uint32ToLong(uid));
			}
		}
	}
	
	/**
	 * 好友移入黑名单通知
	 */
	public static class ImEvtMoveBuddyToBackListNotify extends ImEvtChannelBase {
		public int mResCode;
		public int mBuddyUid;
		
		public ImEvtMoveBuddyToBackListNotify() {
			mEvtType = 44;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mBuddyUid = popInt();
			mResCode = popInt();
		}
	}

	/**
	 * 好友移出黑名单通知
	 */
	public static class ImEvtRemoveBuddyFromBackListNotify extends ImEvtChannelBase {
		public int mResCode;
		public int mBuddyUid;
		
		public ImEvtRemoveBuddyFromBackListNotify() {
			mEvtType = 79;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mBuddyUid = popInt();
			mResCode = popInt();
		}
	}
	
	/**
	 * 申请安全手机操作验证码, 服务器返回验证码状态
	 *
	 * 包:
	 * uint32  taskid;		//对应请求包中的taskid
	 * uint32  resCode;		//0表示成功, 其他为错误码 
	 */
	public static class ImEvtGetSmsVerifyCodeRes extends ImEvtChannelBase {
		public int mTaskId;
		public int mResCode;
		
		public ImEvtGetSmsVerifyCodeRes() {
			mEvtType = 250;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mTaskId = popInt();
			mResCode = popInt();
		}
	}
	
	/**
	 * 获取自己IM ID的返回
	 */
	public static class ImEvtGetMyImIdRes extends ImEvtChannelBase {
		public int mMyImId;
		
		public ImEvtGetMyImIdRes() {
			mEvtType = 601;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mMyImId = popInt();
		}
	}
	
	/**
	 * 获取加好友的设置策略
	 */
	public static class ImEvtGetAddBuddyTacticsRes extends ImEvtChannelBase {
		public int mResCode;
		public int mTactics; 			//策略代码
		public String mQuestion;		//问题
		public String mAnswer;			//答案
		public int mScore;				//积分
		public boolean mIsNeedReVerify;	//是否需要重新验证

		
		public ImEvtGetAddBuddyTacticsRes() {
			mEvtType = 307;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mResCode = popInt();
			mTactics = popInt();
			mQuestion = popString16("utf-8");
			mAnswer = popString16("utf-8");
			mScore = popInt();
			mIsNeedReVerify = popBool();
		}
	}
	
	/**
	 * 设置加好友的设置策略
	 */
	public static class ImEvtSetAddBuddyTacticsRes extends ImEvtChannelBase {
		public int mResCode;
		public int mTactics; 			//策略代码
		public String mQuestion;		//问题
		public String mAnswer;			//答案
		public int mScore;				//积分
		public boolean mIsNeedReVerify;	//是否需要重新验证

		
		public ImEvtSetAddBuddyTacticsRes() {
			mEvtType = 306;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mResCode = popInt();
			mTactics = popInt();
			mQuestion = popString16("utf-8");
			mAnswer = popString16("utf-8");
			mScore = popInt();
			mIsNeedReVerify = popBool();
		}
	}
	
	/**
	 * 批量获取联系人备注对应的回报
	 */
	public static class ImEvtBuddyRemarkListByUids extends ImEvtChannelBase {
		public Map<Long, String> mBuddyRemarkList;	//key为uid
		
		public ImEvtBuddyRemarkListByUids() {
			mEvtType = 305;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			Map<Integer,  String> buddyRemarkList = popMap(Integer.class, String.class);
			mBuddyRemarkList = new TreeMap<Long, String>();
			for(Map.Entry<Integer, String> entry: buddyRemarkList.entrySet()) {
				mBuddyRemarkList.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
		}
	}

	/**
	 * 修改备注对应的回报
	 */
	public static class ImEvtRemarkUpdate extends ImEvtChannelBase {
		public int mResCode;
		public int mTargetID;
		public int mType;
		public String mRemark;	//更改的备注信息
		
		public ImEvtRemarkUpdate() {
			mEvtType = 304;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mResCode = popInt();
			mTargetID = popInt();
			mType = popInt();
			mRemark = popString32("utf-8");
		}
	}
	
	/**
	 * 获取备注列表通知
	 */
	public static class ImEvtBuddyRemarkList extends ImEvtChannelBase {
		public Map<Long, String> mBuddyRemarkList;
		
		public ImEvtBuddyRemarkList() {
			mEvtType = 303;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			Map<Integer,  String> buddyRemarkList = popMap(Integer.class, String.class);
			mBuddyRemarkList = new TreeMap<Long, String>();
			for(Map.Entry<Integer, String> entry: buddyRemarkList.entrySet()) {
				mBuddyRemarkList.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
		}
	}

	/**
	 * 联系人频道信息变更通知
	 */
	public static class ImEvtBuddyChannelInfoUpdate extends ImEvtChannelBase {
		public int mBuddyUid;
		public int mChannelID;
		public String mData1;
		public String mData2;
		public String mData3;
		
		public ImEvtBuddyChannelInfoUpdate() {
			mEvtType = 302;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mBuddyUid = popInt();
			mChannelID = popInt();
			mData1 = popString32("utf-8");
			mData2 = popString32("utf-8");
			mData3 = popString32("utf-8");
		}
	}
		
	/**
	 * 获取联系人Ch状态列表
	 */
	public static class ImEvtBuddyChannelList extends ImEvtChannelBase {
		public int mResCode;
		public ArrayList<ImUserInfo.ImChannelDataIterm> mBuddyChannelList;
		
		public ImEvtBuddyChannelList() {
			mEvtType = 301;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mResCode = popInt();
			mBuddyChannelList = (ArrayList) popCollection(ArrayList.class, ImUserInfo.ImChannelDataIterm.class);
		}
	}
		
	/**
	 * 修改自己Ch状态存储内容
	 */
	public static class ImEvtUpdateMyImPresenceForGameChannelRes extends ImEvtChannelBase {
		public int mChannelID;
		public String mData1;
		public String mData2;
		public String mData3;
		
		public ImEvtUpdateMyImPresenceForGameChannelRes() {
			mEvtType = 300;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mChannelID = popInt();
			mData1 = popString32("utf-8");
			mData2 = popString32("utf-8");
			mData3 = popString32("utf-8");
		}
	}
		

	/**
	 * 批量获取联系人基本信息的回报
	 */
	public static class ImEvtBuddySimpleInfoList extends ImEvtChannelBase {
		public Map<Long, ImUserInfo.ImUserSimpleInfoIterm> mSimpleInfo;
		public Map<Long, String> mContext;
		
		public ImEvtBuddySimpleInfoList() {
			mEvtType = 203;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			Map<Integer,  ImUserInfo.ImUserSimpleInfoIterm> simpleInfo = popMap(Integer.class, ImUserInfo.ImUserSimpleInfoIterm.class);
			mSimpleInfo = new TreeMap<Long, ImUserInfo.ImUserSimpleInfoIterm>();
			for(Map.Entry<Integer, ImUserInfo.ImUserSimpleInfoIterm> entry: simpleInfo.entrySet()) {
				mSimpleInfo.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
			// The context map is popped only after the first map is fully read; the copy loop
			// above consumes nothing from the buffer.
			Map<Integer,  String> context = popMap(Integer.class, String.class);
			mContext = new TreeMap<Long, String>();
			for(Map.Entry<Integer, String> entry: context.entrySet()) {
				mContext.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
		}
	}

	/**
	 * 批量获取联系人头像信息的回报
	 */
	public static class ImEvtBuddyPhotoInfoList extends ImEvtChannelBase {
		public Map<Long, ImUserInfo.ImUserPhotoIterm> mPhotoInfo;
		public Map<Long, String> mContext;
		
		public ImEvtBuddyPhotoInfoList() {
			mEvtType = 204;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			Map<Integer, ImUserInfo.ImUserPhotoIterm> photoInfo = popMap(Integer.class, ImUserInfo.ImUserPhotoIterm.class);
			mPhotoInfo = new TreeMap<Long, ImUserInfo.ImUserPhotoIterm>();
			for(Map.Entry<Integer, ImUserInfo.ImUserPhotoIterm> entry: photoInfo.entrySet()) {
				mPhotoInfo.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
			Map<Integer,  String> context = popMap(Integer.class, String.class);
			mContext = new TreeMap<Long, String>();
			for(Map.Entry<Integer, String> entry: context.entrySet()) {
				mContext.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
		}
	}
	

	/**
	 * 获取联系人在线状态信息的回报
	 */
	public static class ImEvtBuddyOnlineStatusList extends ImEvtChannelBase {
		public Map<Long, Byte> mOnlineStatus;
		public Map<Long, String> mContext;
		
		public ImEvtBuddyOnlineStatusList() {
			mEvtType = 205;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			Map<Integer, Byte> onlineStatus = popMap(Integer.class, Byte.class);
			mOnlineStatus = new TreeMap<Long, Byte>();
			for(Map.Entry<Integer, Byte> entry: onlineStatus.entrySet()) {
				mOnlineStatus.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
			Map<Integer,  String> context = popMap(Integer.class, String.class);
			mContext = new TreeMap<Long, String>();
			for(Map.Entry<Integer, String> entry: context.entrySet()) {
				mContext.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
		}
	}
	
	/**
	 * 批量获取联系人imid的回报
	 */
	public static class ImEvtBuddyImidList extends ImEvtChannelBase {
		public Map<Long, Long> mUidToImid;
		public Map<Long, String> mContext;
		
		public ImEvtBuddyImidList() {
			mEvtType = 202;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			Map<Integer, Integer> uidToImid = popMap(Integer.class, Integer.class);
			mUidToImid = new TreeMap<Long, Long>();
			for(Map.Entry<Integer, Integer> entry: uidToImid.entrySet()) {
				mUidToImid.put(NumberUtils.uint32ToLong(entry.getKey()), NumberUtils.uint32ToLong(entry.getValue()));
			}
			Map<Integer,  String> context = popMap(Integer.class, String.class);
			mContext = new TreeMap<Long, String>();
			for(Map.Entry<Integer, String> entry: context.entrySet()) {
				mContext.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
		}
	}
	
	/**
	 * 验证问题是否回答正确通知
	 */
	public static class ImEvtCheckAnswreBeforeAddBuddyRes extends ImEvtChannelBase {
		public int mPeerUid;
		public boolean mIsOk;
		public int mQuestionId;
		public String mQuestion;
		public String mAnswer;
		public ImEvtCheckAnswreBeforeAddBuddyRes() {
			mEvtType = 22;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mPeerUid = popInt();
			mIsOk = popBool();
			mQuestionId = popInt();
			mQuestion = popString16("utf-8");
			mAnswer = popString16("utf-8");
		}
	}
	
	/**
	 * 获取多个好友在线的客户端版本号和ongline状态回报
	 */
	public static class ImEvtReqGetBuddyOnlineStatusRes extends ImEvtChannelBase {
		public Map<Long, ImUserInfo.CliVersionStatus> mBuddiesOnlineStatus;
		
		public ImEvtReqGetBuddyOnlineStatusRes() {
			mEvtType = 43;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			Map<Integer, ImUserInfo.CliVersionStatus> buddiesOnlineStatus = popMap(Integer.class, ImUserInfo.CliVersionStatus.class);
			mBuddiesOnlineStatus = new TreeMap<Long, ImUserInfo.CliVersionStatus>();
			for(Map.Entry<Integer, ImUserInfo.CliVersionStatus> entry: buddiesOnlineStatus.entrySet()) {
				mBuddiesOnlineStatus.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
		}
	}
	
	/**
	 * 好友资料变更通知
	 */
	public static class ImEvtBuddyInfoChanged extends ImEvtChannelBase {
		public ImUserInfo.Imbuddyinfo mBuddyInfo;
		
		public ImEvtBuddyInfoChanged() {
			mEvtType = 36;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mBuddyInfo = popMarshallable(ImUserInfo.Imbuddyinfo.class);
		}
	}
	
	/**
	 * 查看某个好友详细资料返回
	 */
	public static class ImEvtUserDetailInfo extends ImEvtChannelBase {
		public int mResCode;
		public ImUserInfo.ImUserDetailInfo mUserDetailInfo;
		
		public ImEvtUserDetailInfo() {
			mEvtType = 3;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mResCode = popInt();
			mUserDetailInfo = popMarshallable(ImUserInfo.ImUserDetailInfo.class);
		}
	}
	
	/**
	 * 批量查看好友基本资料返回
	 */
	public static class ImEvtBatchUserSimpleInfo extends ImEvtChannelBase {
		public int mResCode;
		public Map<Long, ImUserInfo.ImUserSimpleInfo> mUserSimpeInfo;
		public Map<Long, String> mContext;
		
		public ImEvtBatchUserSimpleInfo() {
			mEvtType = 4;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mResCode = popInt();
			Map<Integer, ImUserInfo.ImUserSimpleInfo> userSimpeInfo = popMap(Integer.class, ImUserInfo.ImUserSimpleInfo.class);
			mUserSimpeInfo = new TreeMap<Long, ImUserInfo.ImUserSimpleInfo>();
			for(Map.Entry<Integer, ImUserInfo.ImUserSimpleInfo> entry: userSimpeInfo.entrySet()) {
				mUserSimpeInfo.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
			Map<Integer,  String> context = popMap(Integer.class, String.class);
			mContext = new TreeMap<Long, String>();
			for(Map.Entry<Integer, String> entry: context.entrySet()) {
				mContext.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
		}
	}
	
	/**
	 * 查找某个人返回
	 */
	public static class ETImSearchBuddyResVer2 extends ImEvtChannelBase {
		public int mResCode;
		public int mUid;
		public int mStat;
		public String mKey;
		public String mImgData;
		public int mSize;
		
		public ETImSearchBuddyResVer2() {
			mEvtType = 11;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mResCode = popInt();
			mUid = popInt();
			mStat = popInt();
			mKey = popString16("utf-8");
			mImgData = popString16("utf-8");
			mSize = popInt();
		}
	}
	
	/**
	 * 加好友对方回应
	 */
	public static class ImEvtAddBuddyPeerRes extends ImEvtChannelBase {
		public int mPeerid;
		public byte mOpCode;
		public String mLeftMsg;
		
		
		public ImEvtAddBuddyPeerRes() {
			mEvtType = 8;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mPeerid = popInt();
			mOpCode = popByte();
			mLeftMsg = popString16("utf-8");
		}
	}
	
	/***
	 * 加好友返回结果
	 *
	 * 包:
	 * uint32  peerid;		
	 * uint8   opCode;
	 * string  leftMsg;
	 * 
	 */
	public static class ImEvtReqAddBuddyRes extends ImEvtChannelBase {
		public int mPeerid;
		public byte mOpCode;
		public String mLeftMsg;
		
		
		public ImEvtReqAddBuddyRes() {
			mEvtType = 6;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mPeerid = popInt();
			mOpCode = popByte();
			mLeftMsg = popString16("utf-8");
		}
	}
	/******
	 * 加我请求
	 *
	 * 包:
	 * uint32  mUid;
	 * string  mNickname;		//昵称
	 * string  mLeftMsg;		//留言
	 * string  mTransCode;
	 */
	public static class ImEvtAddMeReq extends ImEvtChannelBase {
		public int mUid;
		public String mNickname;
		public String mLeftMsg;
		public String mTransCode;
		
		public ImEvtAddMeReq() {
			mEvtType = 5;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mUid = popInt();
			mNickname = popString16("utf-8");
			mLeftMsg = popString16("utf-8");
			mTransCode = popString16("utf-8");
		}
	}
	
	/**
	 * 查找某个人返回
	 *
	 * 包:
	 * uint32  searchRes;			
	 * uint32  bid;
	 * uint32  resCode;
	 * uint8   stat;
	 * 
	 */
	public static class ImEvtSearchBuddyRes extends ImEvtChannelBase {
		public int mSearchRes;
		public int mBid;
		public int mResCode;
		public byte mStat;
		
		
		public ImEvtSearchBuddyRes() {
			mEvtType = 7;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mSearchRes = popInt();
			mBid = popInt();
			mResCode = popInt();
			mStat = popByte();
		}
	}
	
	/**
	 * 删除好友返回结果
	 *
	 * 包:
	 * uint32  resCode;
	 * uint32  buddyUid;
	 * uint32  folderId;
	 */
	public static class ImEvtDeleteBuddyRes extends ImEvtChannelBase {
		public int mResCode;
		public int mBuddyUid;
		public int mFolderId;
		
		
		public ImEvtDeleteBuddyRes() {
			mEvtType = 33;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mResCode = popInt();
			mBuddyUid = popInt();
			mFolderId = popInt();
		}
	}
	
	/**
	 * 获取对方处理我的加好友请求的结果
	 */
	public static class ImEvtGetPeerHandleMyAddFriendReqRes extends ImEvtChannelBase {
		public ArrayList<ImUserInfo.ClientPeerActionIterm> mPeerOperationList;
		
		public ImEvtGetPeerHandleMyAddFriendReqRes() {
			mEvtType = 28;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mPeerOperationList = (ArrayList) popCollection(ArrayList.class, ImUserInfo.ClientPeerActionIterm.class);
		}
	}
	
	/**
	 * 获取加我为好友的请求列表
	 */
	public static class ImEvtGetAddMeReqListRes extends ImEvtChannelBase {
		public ArrayList<ImUserInfo.ClientWaitCheckIterm> mWaitCheckList;
		
		public ImEvtGetAddMeReqListRes() {
			mEvtType = 29;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mWaitCheckList = (ArrayList) popCollection(ArrayList.class, ImUserInfo.ClientWaitCheckIterm.class);
		}
	}
	
	/**
	 * 添加好友返回结果
	 */
	public static class ImEvtAddBuddyRes extends ImEvtChannelBase {
		
		public ImUserInfo.ImUserSimpleInfo mUserInfo;
		public int mFid;
		public int mRank;
		public int mUinfoVar;
		public String mRemark;
		
		public ImEvtAddBuddyRes() {
			mEvtType = 35;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mUserInfo = popMarshallable(ImUserInfo.ImUserSimpleInfo.class);
			mFid = popInt();
			mRank = popInt();
			mUinfoVar = popInt();
			mRemark = popString16("utf-8");
		}
	}
	/**
	 * 回答问题添加好友的回应
	 *
	 * 包:
	 * uint32  vaildFriendId;
	 * bool    isOk;
	 */
	public static class ImEvtAnswerByQuestionRes extends ImEvtChannelBase {
		
		public int mFriendId;
		public boolean mIsOk;
		
		public ImEvtAnswerByQuestionRes() {
			mEvtType = 21;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mFriendId = popInt();
			mIsOk = popBool();
		}
	}

	/**
	 * 通过问题添加好友结果返回
	 */
	public static class ImEvtReqAddBuddyByQuestionRes extends ImEvtChannelBase {
		public int mFriendId;
		public boolean mIsOk;
		public int mAddFriendRes;
		public String mQuestion;
		public String mAnswer;
		public ImEvtReqAddBuddyByQuestionRes() {
			mEvtType = 16;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mFriendId = popInt();
			mIsOk = popBool();
			mAddFriendRes = popInt();
			mQuestion = popString16("utf-8");
			mAnswer = popString16("utf-8");
		}
	}
	/**
	 * 通过积分添加好友返回
	 */
	public static class ImEvtReqAddBuddyByJiFenRes extends ImEvtChannelBase {
		public int mFriendId;
		public boolean mIsOk;
		public int mScore;
		
		public ImEvtReqAddBuddyByJiFenRes() {
			mEvtType = 14;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mFriendId = popInt();
			mIsOk = popBool();
			mScore = popInt();
		}
	}
	/**
	 * 通过积分添加好友返回
	 */
	public static class ImEvtReqAddBuddyByScoreRes extends ImEvtChannelBase {
		public int mFriendId;
		public boolean mIsOk;
		public int mScore;
		
		public ImEvtReqAddBuddyByScoreRes() {
			mEvtType = 20;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mFriendId = popInt();
			mIsOk = popBool();
			mScore = popInt();
		}
	}
	
	/**
	 * 获取好友积分添加验证信息回复
	 */
	public static class ImEvtReqAddBuddyByScoreVerifyRes extends ImEvtChannelBase {
		
		public int mResCode;
		public int mPeerId;
		public String mKey;
		public String mImgData;
		
		public ImEvtReqAddBuddyByScoreVerifyRes() {
			mEvtType = 19;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mResCode = popInt();
			mPeerId = popInt();
			mKey = popString16("utf-8");
			mImgData = popString32("utf-8");
		}
	}
	
	/**
	 * 积分添加好友，添加前验证通知
	 */
	public static class ImEvtCheckScoreBeforeAddBuddyRes extends ImEvtChannelBase {
		
		public int mFriendId;
		public boolean mIsOk;
		public int mScore;
		
		public ImEvtCheckScoreBeforeAddBuddyRes() {
			mEvtType = 18;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mFriendId = popInt();
			mIsOk = popBool();
			mScore = popInt();
		}
	}
	
	/**
	 * 正常添加好友返回
	 */
	public static class ImEvtReqAddBuddyByOpRes extends ImEvtChannelBase {
		
		public int mBuddyUid;
		public boolean mIsOk;
		
		public ImEvtReqAddBuddyByOpRes() {
			mEvtType = 15;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mBuddyUid = popInt();
			mIsOk = popBool();
		}
	}
	
	/**
	 * 增加好友列表返回结果
	 *
	 * 包:
	 * uint32  resCode;
	 * uint32  fid;
	 * string  strFolderName;
	 */
	public static class ImEvtAddFolderRes extends ImEvtChannelBase {
		
		public int mResCode;
		public int mFid;
		public String mNickname;
		
		public ImEvtAddFolderRes() {
			mEvtType = 30;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mResCode = popInt();
			mFid = popInt();
			mNickname = popString16("utf-8");
		}
	}
	
	/**
	 * 删除好友列表返回结果
	 *
	 * 包:
	 * uint32  resCode;
	 * uint32  fid;
	 */
	public static class ImEvtRemoveFolderRes extends ImEvtChannelBase {
		
		public int mResCode;
		public int mFid;
		
		public ImEvtRemoveFolderRes() {
			mEvtType = 31;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mResCode = popInt();
			mFid = popInt();
		}
	}
	/**
	 * 问题验证信息回复
	 *
	 * 包:
	 * uint32  bid;
	 * uint32  celue;
	 * uint32  questionID;
	 * string question;
	 */
	public static class ImEvtGetBuddyCeLueRes extends ImEvtChannelBase {
		
		public int mBid;
		public int mCeLue;
		public int mQuestionId;
		public String mQuestion;
		
		public ImEvtGetBuddyCeLueRes() {
			mEvtType = 13;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mBid = popInt();
			mCeLue = popInt();
			mQuestionId = popInt();
			mQuestion = popString16("utf-8");
		}
	}
	
	
	/**
	 * 添加好友请求返回
	 */
	public static class ImEvtReqAddBuddyVerifyRes extends ImEvtChannelBase {
		
		public int mResCode;
		public int mBuddyUid;
		public int mFldId;
		public String mQuestion;
		public String mKey;
		public String mImgData;
		public int mSize;
		
		public ImEvtReqAddBuddyVerifyRes() {
			mEvtType = 10;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mResCode = popInt();
			mBuddyUid = popInt();
			mFldId = popInt();
			mQuestion = popString16("utf-8");
			mKey = popString16("utf-8");
			mImgData = popString16("utf-8");
			mSize = 0;
		}
	}
	
	/**
	 * 获取好友添加策略验证信息回复
	 */
	public static class ImEvtGetBuddyTacticsVerifyRes extends ImEvtChannelBase {
		
		public int mBid;
		public int mCeLue;
		public int mQuestionId;
		public String mQuestion;
		public String mKey;
		public String mImgData;
		
		public ImEvtGetBuddyTacticsVerifyRes() {
			mEvtType = 9;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mBid = popInt();
			mCeLue = popInt();
			mQuestionId = popInt();
			mQuestion = popString16("utf-8");
			mKey = popString16("utf-8");
			mImgData = popString16("utf-8");
		}
	}

	/**
	 * 获取请求添加我为好友的回应
	 */
	public static class GetBuddiesAddMeResultlListRes extends ImEvtChannelBase {
		
		public ArrayList<Long> mBuddyList;
		
		public GetBuddiesAddMeResultlListRes() {
			mEvtType = 38;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			ArrayList<Integer> buddyList = (ArrayList) popCollection(ArrayList.class, Integer.class);
			mBuddyList = new ArrayList<Long>();
			for(Integer budy:buddyList) {
				mBuddyList.add(NumberUtils.uint32ToLong(budy));
			}
		}
	}
	
	/**
	 * 好友在线状态变更通知
	 *
	 * 包:
	 * uint32  mUid;
	 * uint32  mOnlineStatus;
	 * uint32  mVersion;
	 */
	public static class ImEvtBuddyOnlineStatusChanged extends ImEvtChannelBase {
		
		public int mUid;
		public byte mOnlineStatus;
		public int mVersion;
		
		public ImEvtBuddyOnlineStatusChanged() {
			mEvtType = 34;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			mUid = popInt();
			// The status is popped as a full int and narrowed to byte, keeping only the low 8
			// bits, so a wire value of 257 becomes 1. The whole int is still consumed, so mVersion
			// is read from the right position.
			mOnlineStatus = (byte)popInt();
			mVersion = popInt();
		}
	}
	
	
	/**
	 * 获取好友列表
	 */
	public static class ImEvtGetBuddyListRes extends ImEvtChannelBase {
		public Map<Integer, ImUserInfo.ImUserBuddys> mBuddyList;
		public Map<Integer,  String> mFolderList;
		public ArrayList<Long> mBlackUid;
		public ArrayList<Long> mBlockUid;
		
		public ImEvtGetBuddyListRes() {
			mEvtType = 17;
		}
		
		@Override
		public void unmarshall(byte[] data_) {
			super.unmarshall(data_);
			// The first sequence fills mBlockUid and the second mBlackUid; swapping these two pops
			// would swap the lists without any error.
			ArrayList<Integer> blockUid = (ArrayList) popCollection(ArrayList.class, Integer.class);
			mBlockUid = new ArrayList<Long>();
			for(Integer uid:blockUid) {
				mBlockUid.add(NumberUtils.uint32ToLong(uid));
			}
			
			ArrayList<Integer> blackUid = (ArrayList) popCollection(ArrayList.class, Integer.class);
			mBlackUid = new ArrayList<Long>();
			for(Integer uid:blackUid) {
				mBlackUid.add(NumberUtils.uint32ToLong(uid));
			}
			
			mBuddyList = popMap(Integer.class, ImUserInfo.ImUserBuddys.class);
			// This popMap overload takes a length type and charset separately for key and value:
			// E_NONE with an empty charset for the Integer key, and E_SHORT with utf-8 for the
			// String value.
			mFolderList = popMap(Integer.class, Marshallable.ELenType.E_NONE, "",
					String.class, Marshallable.ELenType.E_SHORT, "utf-8");
		}
	}

}
