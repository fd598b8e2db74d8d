/*
 * Builds the request messages sent to the login module. Each request class extends LoginBaseReq,
 * reports module code 0 through modType() and its own code through reqType(), and writes its
 * fields in marshall(). Every marshall override pushes its own fields and then calls
 * super.marshall(). LoginBaseReq then appends the context string set with setCtx and hands over to
 * ProtoReq, which returns the byte array. Callers must set fields and context before calling
 * marshall, because the push order in each method is the field order of the serialized message.
 */
package com.bratevik.outlet;

import android.util.SparseArray;

import com.bratevik.base.ProtoReq;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LoginRequest
{
	/**
	 * Module code shared by every request in this file, since LoginBaseReq.modType returns it for
	 * all subclasses.
	 */
	public static final int mtype = 0;
	
	/**
	 * Request codes returned by the reqType() of each class below. They are package-private, so
	 * only code in this package reads them directly, and numbers such as 1, 11 and 17 to 19 have
	 * no constant here.
	 */
	public static class reqType {
		static final int LOGIN_REQ_LOGOUT = 2;
		static final int NETWORK_STATUS_REQ = 3;	//网络状态通知协议
		static final int LOGIN_REQ_SERVICEDATA = 4;
		static final int LOGIN_REQ_APP_SUBSCRIBE = 5;//应用订阅通知协议
		static final int NETWORK_TRAFFIC_STATISTIC_REQ = 6;//第三方应用向登录服务上报流量统计信息
		static final int SYSTEMINFO_SET_REQ = 7;//设置系统信息
		static final int HB_REQ = 8;//接入侧向登录服务发送心跳请求
		static final int LOGIN_REQ_APP_STATUS = 9;//接入侧向登录服务报告前后台状态
		static final int LOGIN_REQ_GET_UINFO_LOGO = 10;
		static final int LOGIN_REQ_IM_UINFO = 12;//上传更新的SDK信息
		static final int LOGIN_REQ_SYNC_MYLIST = 13;//只同步指定频道的好友名单
		static final int LOGIN_REQ_MOD_UINFO = 14;//修改个人资料
		static final int LOGIN_REQ_MOD_SLIST = 15;//添加自己的好友
		static final int LOGIN_REQ_LINK_RECON = 16;	//应用层检测链路连续不可达
		static final int LOGIN_REQ_CHARGE_FREE_AUTH = 20;//网络登录是否有免费流量
		static final int LOGIN_REQ_ANONYM_CHECK = 21;//检测登录是否被禁止
		static final int LOGIN_REQ_MULTI_CHANNEL_INFO = 22;//多种频道信息查询
		static final int LOGIN_REQ_GET_GUILD = 23;//获取公会信息
		static final int LOGIN_REQ_LEAVE_GUILD = 24;//退出公会
		static final int LOGIN_REQ_GET_MY_CHANLIST = 25; //登录侧通知获取我所在频道列表
		static final int LOGIN_REQ_GET_CHANNEL_VP_INFO = 26; //获得频道的投票信息
		static final int LOGIN_REQ_UPDATE_CHANNEL_ROLER = 27; // 增加和减少频道管理员
		static final int ASYN_SYSTEMINFO_SET_REQ = 30;//设置系统信息
		static final int LOGIN_REQ_TRANSMIT_PUSH_TOKEN = 100;//透传Push信息
		static final int LOGIN_REQ_TRANSMIT_VIA_SIGNAL = 101; //透传业务信息到业务后台处理
		static final int CONFIG_DEBUG_AP_REQ = 102; //设置调试AP
		static final int LOGIN_PING_SDK = 103; //登录ping辅助信令服务
		static final int LOGIN_REQ_GET_AP_RTT = 104; //获取AP的RTT
		static final int LOGIN_WITH_AUTH_REQ = 105;
	}
	
	/**
	 * Common base for all login requests: it fixes the module code and adds the trailing context
	 * string that every subclass inherits.
	 */
	static public class LoginBaseReq extends ProtoReq{
		public int modType() {
			return mtype;
		}
		
		/**
		 * Starts as an empty string, so a request marshalled without setCtx still writes a context
		 * field.
		 */
		protected String mContext = "";
		public void setCtx(String ctx){mContext = ctx;}
		@Override
		public byte[] marshall() {
			// Runs after the subclass has pushed its fields, because each override calls
			// super.marshall() last, so the context always ends the request payload.
			pushString16(mContext);
			return super.marshall();
		}
	}
	/**
	 * 注销协议
	 * reqType:2
	 * */
	static public class LoginReqLogout extends LoginBaseReq{
		public static final int rtype = reqType.LOGIN_REQ_LOGOUT;
		public int reqType() {
			return LoginReqLogout.rtype;
		}
		@Override
		public byte[] marshall() {
			// Logout carries no fields of its own, so the payload is only the context string.
			return super.marshall();
		}
		
	}
	
	/**
	 * 网络协议状态通知协议
	 * reqType:3
	 * */
	static public class NetworkStatusReq extends LoginBaseReq{
		@Override
		public int reqType() {
			return NetworkStatusReq.rtype;
		}
		/**
		 * Only the link type is taken here; mTelNetType and mWiFiSsid are public and must be
		 * assigned after construction if they are to be sent.
		 */
		public NetworkStatusReq(int linkType){
			mLinkType = linkType;
			// The extension field has no setter, so it is always sent as 0.
			mLinkTypeExt = 0;
			mTelNetType = 0;
			mWiFiSsid = null;
		}
		private int mLinkType = 0;
		private int mLinkTypeExt = 0;
		public int mTelNetType = 0;	//corresponding to TelephonyManager.NETWORK_TYPE_XXX 
		public byte[] mWiFiSsid = null;
		/**
		 * Candidate values for the linkType constructor argument.
		 */
		public static final int STATUS_WIFI = 0;
		public static final int STATUS_MOBILE = 1;
		public static final int STATUS_DISCONNECT = 2;
		public static final int STATUS_UNKNOWN = 3;
		
		public static final int rtype = reqType.NETWORK_STATUS_REQ;
		@Override
		public byte[] marshall() {
			// Writes four fields in a fixed order: link type, extension, telephony network type,
			// then SSID bytes.
			pushInt(mLinkType);
			pushInt(mLinkTypeExt);
			pushInt(mTelNetType);
			pushBytes(mWiFiSsid);
			return super.marshall();
		}
	}
	
	/**
	 * 业务数据协议
	 * reqType:4
	 * */
	static public class SvcDataReq extends LoginBaseReq{
		public int mSvcType;
		public byte[] mData;
		public SvcDataReq(int svcType,byte[] data){
			mSvcType = svcType;
			mData = data;
		}
		static final public int rtype = reqType.LOGIN_REQ_SERVICEDATA;
		@Override
		public int reqType() {
			return SvcDataReq.rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mSvcType);
			// The service payload goes through the 32 variant of the byte pusher, unlike the plain
			// pushBytes used elsewhere in this file.
			pushBytes32(mData);
			return super.marshall();
		}
	}
	
	/**
	 * 应用订阅通知协议
	 * reqType:5
	 * */
	static public class AppSubcribeReq extends LoginBaseReq{
		/**
		 * Values for mCmd. For CMD_APPCANCL_ALL the id array is still pushed as given.
		 */
		public static final int CMD_APPSUB_BYAPPID = 1; //订阅某一个应用
		public static final int CMD_APPCANCL_BYAPPID = 3;//取消某一个应用的订阅
		public static final int CMD_APPCANCL_ALL = 4;//取消所有应用的订阅
		public int mCmd;
		public int[] mAppIds;
		public AppSubcribeReq(int cmd,int[] appId){
			mCmd = cmd;
			mAppIds = appId;
		}
		public static final int rtype = reqType.LOGIN_REQ_APP_SUBSCRIBE;
		public int reqType() {
			return AppSubcribeReq.rtype;
		}
		@Override
		public byte[] marshall() {
			pushInt(mCmd);
			// The whole id array follows the command, so one request can subscribe or cancel
			// several apps at once.
			pushIntArray(mAppIds);
			return super.marshall();
		}
		
	}
	
	/**
	 * 第三方应用向登录服务上报流量统计信息
	 * reqType:6
	 * */
	static public class TrafficStatisticReq extends LoginBaseReq{
		public byte poll_peroid;//登录服务向接入侧主动上报统计信息的间隔时间
		public int mRx = 0;
		public int mTx = 0;
		public TrafficStatisticReq(byte period,int rx,int tx){
			poll_peroid = period;
			mRx = rx;
			mTx = tx;
		}
		static final public int rtype = reqType.NETWORK_TRAFFIC_STATISTIC_REQ;
		
		public int reqType() {
			return TrafficStatisticReq.rtype;
		}
		@Override
		public byte[] marshall() {
			// Field order is poll period byte, received count, then sent count.
			pushByte(poll_peroid);
			pushInt(mRx);
			pushInt(mTx);
			return super.marshall();
		}
	}
	
	/**
	 * Reports device, network and app details in one message. Fields are public and are read only
	 * when marshall runs, so they can be filled in any order after construction.
	 */
	public static class SystemInfoSetReq extends LoginBaseReq{
		@Override
		public int reqType() {
			return SystemInfoSetReq.rtype;
		}
		
		public int mTelNetType = 0;//corresponding to TelephonyManager.NETWORK_TYPE_XXX
		public int mnc;//运营商网络代码
		public int mcc;//国家代码
		public String imei = ""; //手机的IMEI的标识
		public String mphoneModel = "";//手机型号
		public String mSystemVer = "";	//手机操作系统版本
		public String macaddr = "";	//手机的MAC地址
		public String lcid = "";	//区域代码
		public byte[] appname = null;	//应用程序名称，用于日志文件
		public byte[] appVer = null;//应用程序版本，用于日志文件
		public byte[]logFilePath = null;//本地日志文件存放路径
		public long terminalType;//终端类型
		public boolean enableAnonymous = true;//是否允许匿名登录
		public byte mplatform;//0:安卓 1:苹果 2:PC
		public byte mnetType;//是否是WIFI
		/**
		 * Keys are custom icon types and values are the icon bytes. Putting an existing key again
		 * replaces its bytes.
		 */
		public SparseArray<byte[]> mType2Icon = new SparseArray<byte[]>();//自定义的图标类型集合
		public static final int rtype = reqType.SYSTEMINFO_SET_REQ;
		
		public byte[] mWiFiSSid = null;
		
		public SystemInfoSetReq(byte  platform,byte nettype){
			mplatform = platform;
			mnetType = nettype;
		}
		@Override
		public byte[] marshall() {
			// The layout has three parts: platform and network bytes, then carrier codes, device
			// strings, app byte arrays and terminal type, and finally the icon table followed by
			// locale, anonymous flag, telephony type and SSID.
			pushByte(mplatform);
			pushByte(mnetType);
			pushInt(mnc);
			pushInt(mcc);
			pushString16(imei);
			pushString16(mphoneModel);
			pushString16(mSystemVer);
			pushString16(macaddr);
			pushBytes(appname);
			pushBytes(appVer);
			pushBytes(logFilePath);
			pushInt64(terminalType);
			
			// The icon table is written as a count followed by (short key, bytes) pairs in the
			// SparseArray's ascending key order. Each key is narrowed to short, so keys must fit
			// in 16 bits to be written unchanged. For example, {3: a, 1: b} is written as 2, then
			// 1 with b, then 3 with a.
			int size = mType2Icon.size();
			pushInt(size);
			for(int i = 0;i < size;i++){
				int key = mType2Icon.keyAt(i);
				pushShort((short)key);
				pushBytes(mType2Icon.get(key));
			}
			pushString16(lcid);
			pushBool(enableAnonymous);
			pushInt(mTelNetType);
			pushBytes(mWiFiSSid);
			return super.marshall();
		}

		
	}
	
	/**
	 * 接入侧向登录服务发送心跳请求
	 * */
	public static class HBReq extends LoginBaseReq{

		@Override
		public int reqType() {
			return HBReq.rtype;
		}
		static final public int rtype = reqType.HB_REQ;
		@Override
		public byte[] marshall() {
			// A heartbeat has no fields, so only the context string is written.
			return super.marshall();
		}
	}
	
	/**
	 * 接入侧向登录服务报告前后台状态
	 * */
	public static class AppStatusReq extends LoginBaseReq{

		@Override
		public int reqType() {
			return AppStatusReq.rtype;
		}
		public long mTimestamp;
		
		public Boolean isForeGround;//是否在前台
		static final public int rtype = reqType.LOGIN_REQ_APP_STATUS;
		public AppStatusReq(Boolean isFg){
			isForeGround = isFg;
			// The timestamp is taken when the request is built, not when it is marshalled, so a
			// request sent later still carries its construction time.
			mTimestamp = System.currentTimeMillis();
		}
		@Override
		public byte[] marshall() {
			// The foreground flag is written before the timestamp.
			pushBool(isForeGround);
			pushInt64(mTimestamp);
			return super.marshall();
		}
	}
	
	public static class GetUInfoLogoReq extends LoginBaseReq{
		long muid;
		int mlogoType;
		@Override
		public int reqType() {
			return GetUInfoLogoReq.rtype;
		}
		public static final int rtype = reqType.LOGIN_REQ_GET_UINFO_LOGO;
		public GetUInfoLogoReq(long uid,int logType){
			muid = uid;
			mlogoType = logType;
		}
		@Override
		public byte[] marshall() {
			// The logo type is written before the uid, the reverse of the constructor's argument
			// order.
			pushInt(mlogoType);
			pushInt((int)muid);
			return super.marshall();
		}
	}
	
	/**
	 * 上传更新的IM信息
	 * */
	public static class GetIMUInfoReq extends LoginBaseReq{
		/**
		 * When set, it is written alongside mUids; the uid array is still pushed as given.
		 */
		public boolean mGetall;
		public long[] mUids;
		public List<byte[]> mProps = new ArrayList<byte[]>();
		static final public int rtype = reqType.LOGIN_REQ_IM_UINFO;
		
		public int reqType() {
			return rtype;
		}
		@Override
		public byte[] marshall() {
			pushBool(mGetall);
			pushIntArray(mUids);
			// The property list is written as its size followed by each byte array in list order.
			pushInt(mProps.size());
			for(int i = 0;i < mProps.size();i++)
				pushBytes(mProps.get(i));
			return super.marshall();
		}
	}
	
	/**
	 * 同步我的好友列表
	 * */
	public static class SyncMyListReq extends LoginBaseReq{
		/**
		 * Bit flags for cmd that can be combined with OR. For example, CMD_SYNC_SLIT_FLAG |
		 * CMD_YSNC_GUILD_FLAG gives 0x05, selecting both lists in one request.
		 */
		public static final byte CMD_SYNC_SLIT_FLAG = 1<<0;
		public static final byte CMD_SYNC_QLIST_FLAG = 1<<1;
		public static final byte CMD_YSNC_GUILD_FLAG = 1<<2;
		public byte cmd;
		public int reqType() {
			return SyncMyListReq.rtype;
		}
		public static final int rtype = reqType.LOGIN_REQ_SYNC_MYLIST;
		public byte[] marshall() {
			pushByte(cmd);
			return super.marshall();
		} 
		
	}
	
	public static class ModIMUInfoReq extends LoginBaseReq{
		SparseArray<byte[]> mProps = new SparseArray<byte[]>();
		/**
		 * Putting a key that is already present overwrites its earlier value. Unlike
		 * LoginWithAuthReq.setProps, a null value is stored here.
		 */
		public void setProps(int key,byte[] val){
			mProps.put(key, val);
		}
		public int reqType() {
			return ModIMUInfoReq.rtype;
		}
		public static final int rtype = reqType.LOGIN_REQ_MOD_UINFO;
		public byte[] marshall() {
			// Uses the same count plus (short key, bytes) layout as the icon table in
			// SystemInfoSetReq, in ascending key order.
			int size = mProps.size();
			this.pushInt(size);
			for(int i = 0;i < size;i++){
				short key = (short) mProps.keyAt(i);
				pushShort(key);
				pushBytes(mProps.get(key));
			}
			return super.marshall();
		} 
		
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * 接入侧涉及修改好友关系
	 * */
	public static class ModSListReq extends LoginBaseReq{
		public long sid;
		public long pid;
		public boolean bAdd;
		public int reqType() {
			return ModSListReq.rtype;
		}
		public static final int rtype = reqType.LOGIN_REQ_MOD_SLIST;
		/**
		 * pid has no constructor argument and is always initialised to 0, though the public field
		 * can be changed before marshall.
		 */
		public ModSListReq(long topSid,boolean add) {
			sid = topSid;
			bAdd = add;
			pid = 0;
		}
		public byte[] marshall() {
			// Written as top sid, pid, then the add or remove flag.
			pushInt(sid);
			pushInt(pid);
			pushBool(bAdd);
			return super.marshall();
		} 
		
	}
	
	/**
	 * 接入侧应用层链路不可达
	 * */
	public static class LoginLinkRecon extends LoginBaseReq{
		public static final int REQUESTER_APP = 0;
		public int reqType() {
			return LoginLinkRecon.rtype;
		}
		public static final int rtype = reqType.LOGIN_REQ_LINK_RECON;
		
		/**
		 * Defaults to REQUESTER_APP, so a request built without changes reports the app layer as
		 * the requester.
		 */
		public int requester = REQUESTER_APP;
		public byte[] marshall() {
			pushInt(requester);
			return super.marshall();
		}	
	}
	/**
	 * 是否禁止匿名登录检查
	 */
	public static class LoginCheckLoginStopped extends LoginBaseReq{
		public static final int REQUESTER_APP = 0; //请求者类型
		public int reqType() {
			return LoginCheckLoginStopped.rtype;
		}
		public static final int rtype = reqType.LOGIN_REQ_ANONYM_CHECK;
		/**
		 * Defaults to REQUESTER_APP when left unchanged.
		 */
		public int requester = REQUESTER_APP;
		public byte[] marshall() {
			pushInt(requester);
			return super.marshall();
		}	
	}
	public static class LoginChargeFreeAuthorized extends LoginBaseReq{
		public int reqType() {
			return LoginChargeFreeAuthorized.rtype;
		}
		public static final int rtype = reqType.LOGIN_REQ_CHARGE_FREE_AUTH;
		public int type = 0; //// 0 查询指定网络是否可免费 , 1 查询当前网络是否可免费
		public byte[] marshall() {
			pushInt(type);
			return super.marshall();
		}	
	}
	
	/**
	 * Holds the sub-channel ids for one top channel inside MultiChannelInfoReq.mTopId2SubSids.
	 */
	public static class ChannSubIdSet{
		public long[] mSubSids = null;
		public ChannSubIdSet(long[] subSids){
			mSubSids = subSids;
		}
		public void setSubSids(long[] subSids){
			mSubSids = subSids;
		}
		/**
		 * Appends the given ids to the current array by copying both into a new one. A null
		 * argument leaves the set unchanged, a null current array counts as empty, and duplicates
		 * are kept. For example, {1, 2} plus {2, 3} gives {1, 2, 2, 3}.
		 */
		public void addSubSids(long[] subSids){
			if(subSids != null){
				int len = 0;
				if(mSubSids != null)
					len = mSubSids.length;
				long sids[] = new long[len+subSids.length];
				for(int i = 0;i < len;i++)
					sids[i] = mSubSids[i];
				for(int i = 0;i < subSids.length;i++)
					sids[len+i] = subSids[i];
				mSubSids = sids;
			}
		}
	}
	
	public static class MultiChannelInfoReq extends LoginBaseReq{
		public boolean mNeedAllProp = false;
		/**
		 * A TreeMap, so entries are marshalled in ascending top sid order.
		 */
		public TreeMap<Long,ChannSubIdSet> mTopId2SubSids = new TreeMap<Long, ChannSubIdSet>();
		public short[] mPropKeySet = null;
		public int reqType() {
			return MultiChannelInfoReq.rtype;
		}
		public static final int rtype = reqType.LOGIN_REQ_MULTI_CHANNEL_INFO;
		public MultiChannelInfoReq(){
			
		}
		/**
		 * Replaces the default empty map with the caller's map; passing null is allowed and
		 * marshalls as zero entries.
		 */
		public MultiChannelInfoReq(boolean needAllProp,short[]propKeySet,TreeMap<Long,ChannSubIdSet> topId2SubSids) {
			mNeedAllProp = needAllProp;
			mTopId2SubSids = topId2SubSids;
			mPropKeySet = propKeySet;
		}
		public byte[] marshall() {
			pushBool(mNeedAllProp);
			// A null map is written as a count of 0 with no entries, matching an empty map.
			int len = 0;
			if(mTopId2SubSids != null)
				len = mTopId2SubSids.size();
			pushInt(len);
			if(mTopId2SubSids != null){
				for(Map.Entry<Long,ChannSubIdSet> e:mTopId2SubSids.entrySet()){
					long topSid = e.getKey();
					// Each entry is written as the top sid and then its sub-sid array. A null
					// ChannSubIdSet value throws NullPointerException when its mSubSids is read.
					ChannSubIdSet subIds = e.getValue();
					pushInt(topSid);
					pushIntArray(subIds.mSubSids);
				}
			}
			// The property key set comes after all channel entries.
			pushShortArray(mPropKeySet);
			return super.marshall();
		} 
		
	}
	
	public static class GetGuildInfoReq extends LoginBaseReq{
		private long mUid;
		public int reqType() {
			return GetGuildInfoReq.rtype;
		}
		public static final int rtype = reqType.LOGIN_REQ_GET_GUILD;
		public GetGuildInfoReq(long uid ){
			mUid = uid;
		}
		public byte[] marshall() {
			// Only the uid field is written before the context.
			pushInt((int)mUid);
			return super.marshall();
		} 
		
	}
	public static class LeaveGuildReq extends LoginBaseReq{
		private long mSid;
		public int reqType() {
			return LeaveGuildReq.rtype;
		}
		public static final int rtype = reqType.LOGIN_REQ_LEAVE_GUILD;
		public LeaveGuildReq(long sid ){
			mSid = sid;
		}
		public byte[] marshall() {
			pushInt(mSid);
			return super.marshall();
		} 
		
	}
	
	public static class GetMyChanListReq extends LoginBaseReq{
		public int reqType() {
			return GetMyChanListReq.rtype;
		}
		public static final int rtype = reqType.LOGIN_REQ_GET_MY_CHANLIST;
		public byte[] marshall() {
			return super.marshall();
		} 
	}
	
	public static class GetChannelVpInfo extends LoginBaseReq{
		public int reqType() {
			return GetChannelVpInfo.rtype;
		}
		public static final int rtype = reqType.LOGIN_REQ_GET_CHANNEL_VP_INFO;
		private long mTopSid;
		private long mContextId;
		private short [] mColumns = null;
		public GetChannelVpInfo(long topSid, long contextId, short [] columns) {
		    mTopSid = topSid;
		    mContextId = contextId;
		    mColumns = columns;
		}

		public byte[] marshall() {
			// Written as top sid, then the 64-bit context id, then the column keys.
			pushInt(mTopSid);
			pushInt64(mContextId);
			pushShortArray(mColumns);
			return super.marshall();
		}
	}
	
	public static class UpdateChannelRoler extends LoginBaseReq{
		public int reqType() {
			return UpdateChannelRoler.rtype;
		}
		public static final int rtype = reqType.LOGIN_REQ_UPDATE_CHANNEL_ROLER;
		private long mTopSid;
		private long mUid;
	    private int mOrigRoler;
	    private int mTargetRoler;
		public UpdateChannelRoler(long topSid,long uid, int origRoler,int targetRoler) {
		    mTopSid = topSid;
		    mUid = uid;
		    mOrigRoler = origRoler;
		    mTargetRoler = targetRoler;
		}

		public byte[] marshall() {
			pushInt(mTopSid);
			pushInt(mUid);
			// The target role is written before the original role, the reverse of the
			// constructor's argument order.
			pushInt(mTargetRoler);
			pushInt(mOrigRoler);
			return super.marshall();
		}
	}
	
	
	public static class AsynSystemInfoSetReq extends LoginBaseReq{
		@Override
		public int reqType() {
			return AsynSystemInfoSetReq.rtype;
		}
		public static final int rtype = reqType.ASYN_SYSTEMINFO_SET_REQ;
		
		public String imei = "";
		public byte[] mWiFiSSid = null;	
		public AsynSystemInfoSetReq(){
		}
		
		@Override
		public byte[] marshall() {
			// Only the imei string is written.
			pushString16(imei);
			return super.marshall();
		}
	}
		
	public static class TransmitPushToken extends LoginBaseReq
	{		
		/**
		 * cmd starts at the byte default of 0, which equals CMD_REGISTER, so a request built
		 * without setting cmd registers.
		 */
		public static final byte CMD_REGISTER = 0x00;
		public static final byte CMD_UNREGISTER = 0x01;
		// buid terminal id or token id
		public byte[] btDeviceId;
		public byte[] btTokenId;
		public byte cmd;
		public byte platform;  // 手机类型，0代表安卓，1代表苹果 
		@Override
		public int reqType() {
			return TransmitPushToken.rtype;
		}
		public static final int rtype = reqType.LOGIN_REQ_TRANSMIT_PUSH_TOKEN;	
		public TransmitPushToken() {	
			// 0 matches the Android value in the field comment, so callers on other platforms must
			// overwrite it.
			this.platform = 0;
		}
		
		@Override
		public byte[] marshall() {
			// Written as device id, token id, command byte, then platform byte.
			this.pushBytes(btDeviceId);
			this.pushBytes(btTokenId);
			this.pushByte(cmd);
			this.pushByte(platform);
			return super.marshall();
		}
	}
 
	public static class TransmitDataViaSignalTunel extends LoginBaseReq
	{
		public String mdstSrvName = null;
		public boolean mbWrapperRouter = true;
		public int minnerUri = 0;
		public byte[] mpayload = null;
		@Override
		public int reqType() {
			return TransmitDataViaSignalTunel.rtype;
		}
		
		public static final int rtype = reqType.LOGIN_REQ_TRANSMIT_VIA_SIGNAL;	
		/**
		 * Stores the destination service name, router-wrapping flag, inner uri and payload, which
		 * marshall writes in that same order.
		 */
		public TransmitDataViaSignalTunel(String dstSrvName, boolean bWrapperRouter, int uri, byte[] payload) {
			this.mdstSrvName = dstSrvName;
			this.mbWrapperRouter = bWrapperRouter;
			this.minnerUri = uri;
			this.mpayload = payload;
		}
		
		@Override
		public byte[] marshall() {
			pushString16(mdstSrvName);
			pushBool(mbWrapperRouter);
			pushInt(minnerUri);
			pushBytes(mpayload);
			return super.marshall();
		}
	}	
	
	public static class ConfigDbgAPReq extends LoginBaseReq 
	{
		public static final int rtype = reqType.CONFIG_DEBUG_AP_REQ;	
		/**
		 * Bit values combined into mDbgMode by configSignalAp.
		 */
		public static final byte DBG_DISABLE = 0x00;
		public static final byte DBG_SIGNAL = 0x01;
		public static final byte DBG_SVC = 0x02;
		public byte mDbgMode;
		public byte[] mSignalApIp = "".getBytes();
		public byte[] mSignalApPort = "".getBytes();
		public byte[] mSvcApIp = "".getBytes();
		public byte[] mSvcApPort = "".getBytes();
		@Override
		public int reqType() {
			return ConfigDbgAPReq.rtype;
		}
		
		/**
		 * ORs the mode into mDbgMode and stores the address and port for that AP. Any mode other
		 * than DBG_SIGNAL or DBG_SVC, including DBG_DISABLE, changes nothing and does not clear
		 * bits. For example, calling with DBG_SIGNAL and then DBG_SVC leaves mDbgMode at 0x03 with
		 * both address pairs set.
		 */
		public void configSignalAp(byte dbgMode, byte[] addr, byte[] aport) {
			if (DBG_SIGNAL == dbgMode) {
				this.mDbgMode |= dbgMode;
				this.mSignalApIp = addr;
				this.mSignalApPort = aport;
			} else if (DBG_SVC == dbgMode) {
				this.mDbgMode |= dbgMode;
				this.mSvcApIp = addr;
				this.mSvcApPort = aport;
			}
		}
		
		@Override
		public byte[] marshall() {
			// Both address pairs are always written, including one that was never configured,
			// which keeps its initial value.
			this.pushByte(mDbgMode);
			
			this.pushBytes(this.mSignalApIp);
			this.pushBytes(this.mSignalApPort);
			
			this.pushBytes(this.mSvcApIp);
			this.pushBytes(this.mSvcApPort);
			return super.marshall();
		}
	}
	
	public static class PingSdkWithDataBin extends LoginBaseReq {
		public static final int rtype = reqType.LOGIN_PING_SDK;	
		public long reqTime;
		public byte[] binData = null;
		public PingSdkWithDataBin(long reqTime, byte[] binData) {
			this.reqTime = reqTime;
			this.binData = binData;
		}
		@Override
		public int reqType() {
			return PingSdkWithDataBin.rtype;
		}
		
		public byte[] marshall() {
			// The request time is written before the binary data.
			this.pushInt64(this.reqTime);
			this.pushBytes(this.binData);
			return super.marshall();
		}
	}
	
	public static class GetApRtt extends LoginBaseReq {
		public static final int rtype = reqType.LOGIN_REQ_GET_AP_RTT;	
		
		@Override
		public int reqType() {
			return GetApRtt.rtype;
		}
		
		/**
		 * Carries no fields, so only the context string is written.
		 */
		public byte[] marshall() {
			return super.marshall();
		}
	}

    public static class LoginWithAuthReq extends LoginBaseReq {
        private SparseArray<byte[]> mProps = new SparseArray<byte[]>();
        public byte[] mAuthData;
        public static final int LOGIN_PROP_FREE_CHARGE = 0;
        public static final int rtype = reqType.LOGIN_WITH_AUTH_REQ;
        /**
         * Null values are dropped rather than stored, so an absent property never reaches
         * marshall. An existing key is overwritten.
         */
        public void setProps(int key, byte[] val) {
            if (val != null) {
                mProps.put(key, val);
            }
        }
        @Override
        public int reqType() {
            return LoginWithAuthReq.rtype;
        }
        public byte[] marshall() {
            // Writes the auth data first, then the property count and (int key, bytes) pairs in
            // ascending key order. Unlike ModIMUInfoReq, keys are kept as int.
            pushBytes32(mAuthData);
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
}
