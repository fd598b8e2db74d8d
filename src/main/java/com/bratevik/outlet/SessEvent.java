/*
 * Defines the session event codes and the event classes that decode them from byte buffers for the
 * upper layer. evtType holds the int codes. ETSessBase extends ProtoEvent: its unmarshall reads a
 * shared header, a context string and two ids, and it reports module 1. Every subclass sets its
 * code in its constructor, calls super.unmarshall first and then pops its own fields in a fixed
 * wire order, so reads must stay in sequence. IPInfo, ChInfoKeyVal, SessUInfoKeyVal and
 * TextChatSvcResultResProps hold repeated structures, and several list counts pass through
 * checkedCount before arrays are sized from them.
 */
package com.bratevik.outlet;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.duowan.mobile.utils.IntegerUtil;
import com.bratevik.base.ProtoEvent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 *
 * 对接上层相关的UMSet事件定义
 *
 */
public class SessEvent
{
    /**
     * Integer codes returned by eventType(). The MSG_ group runs from 1 to 39 and the EVENT_ group
     * starts at 10001. Each ETSessBase subclass copies one of these into mEvtType in its
     * constructor. The values are all distinct, and a duplicate would make two event classes
     * report the same code.
     */
    public static class evtType
    {
        /**
         * ETSessOnText reports code 3 of this group and ETChangeFolderRes reports 39; the other
         * codes in the group are not assigned by any class in this file.
         */
        public static final int MSG_CHANNEL_JOIN_CHANNEL_ACK = 1;       //join请求响应
        public static final int MSG_CHANNEL_ONLINE_COUNT_ACK = 2;       //频道在线人数响应
        public static final int MSG_CHANNEL_ONTEXT = 3;                 //频道公屏响应
        public static final int MSG_CHANNEL_MICQUEUE_DISABLE = 4;       //主播关闭排麦功能
        public static final int MSG_CHANNEL_MICQUEUE_DRAG = 5;          //主播拉人上麦
        public static final int MSG_CHANNEL_MICQUEUE_LEAVE = 6;         //观众下麦
        public static final int MSG_CHANNEL_MICQUEUE_JOIN = 7;          //观众上麦
        public static final int MSG_CHANNEL_MICQUEUE_KICK = 8;          //主播踢出排麦
        public static final int MSG_CHANNEL_MICQUEUE_KICK_ALL = 9;      //主播清空排麦队列
        public static final int MSG_CHANNEL_MICQUEUE_DOUBLE_TIME = 10;  //超管延长上麦时间
        public static final int MSG_CHANNEL_MICQUEUE_MUTE = 11;         //主播禁麦
        public static final int MSG_CHANNEL_MICQUEUE_MOVE = 12;         //主播移动排麦顺序位置
        public static final int MSG_CHANNEL_MICQUEUE_TURN = 13;         //即将轮到某个人了
        public static final int MSG_CHANNEL_MICQUEUE_TIMEOUT = 14;		//上麦超时通知
        public static final int MSG_CHANNEL_MICQUEUE_CHANGE = 15;	    //排麦状态变化（广播）
        public static final int MSG_CHANNEL_MICQUEUE_NOTIFY = 16;	    //排麦状态广播
        public static final int MSG_CHANNEL_MICQUEUE_STATUS_ACK = 17;	//排麦状态查询响应
        public static final int MSG_CHANNEL_VIDEO_STREAM_NOTIFY = 18;	//频道视频流变化
        public static final int MSG_CHANNEL_VIDEO_SIZE_CHANGE = 19;   //频道视频流size变化
        public static final int MSG_CHANNEL_SUB_TREE_READY = 20;        //子频道树建立完成
        public static final int MSG_CHANNEL_SUB_USER_LIST_ACK = 21;     //子频道用户列表
        public static final int MSG_CHANNEL_SUB_DETAIL_ACK = 22;        //子频道详细信息列表
        public static final int MSG_CHANNEL_FAVORITE_ACK = 23;          //收藏子频道列表信息
        public static final int MSG_CHANNEL_SINGER_PHOTO_ACK = 24;      //歌手图片
        public static final int MSG_CHANNEL_SUB_NAMES_ACK = 25;         //所有子频道列表
        public static final int MSG_CHANNEL_GUILD_LIST_ACK = 26;        //多频道
        public static final int MSG_IM_USER_PORTRAIT_1X1_ACK = 27;      //个人相册
        public static final int MSG_LIVESHOW_ONQUERY_VIDEO_ROOM_ACK = 28; //频道绑定视频房间信息
        public static final int MSG_LIVESHOW_ON_VIDEO_START_ACK = 29;    //开启视频
        public static final int MSG_LIVESHOW_ON_VIDEO_STOP_ACK = 30;     //关闭视频
        public static final int MSG_LIVESHOW_ON_VIDEO_PUNISH_NOTIFY = 31; //视频被禁
        public static final int MSG_LIVESHOW_ON_VIDOE_DESCRIPTION_ACK = 32; //获取视频名称
        public static final int MSG_LIVESHOW_ON_BIND_VIDEO_ROOM_ACK = 33;   // 主播绑定视频房间信息
        public static final int MSG_SERVICE_APP_CHANGED = 34;			//服务器通知应用层重新请求资源
        public static final int MSG_CHANNEL_INFO_ACK = 35;              //频道基本信息
        public static final int MSG_SERVICE_DATA_ACK = 36;              //服务器资源相应
        public static final int MSG_NETWORK_STATUS_CHANGE = 37;         //网络状态返回
        public static final int MSG_CHANNEL_USERINFO = 38;              //用户信息返回
        public static final int MSG_CHANNEL_CHANGEFOLDER = 39;          //切换子频道返回

		/**
		 * Sits in the EVENT_ numeric range despite its MSG_ prefix; ETTextChatSvcResultRes reports
		 * it.
		 */
		public static final int MSG_TEXT_CHAT_SVC_RESULT_RES = 10030;/*"TextChatSvcResultRes"*/

        /**
         * Reported by ETSessProtoPacket, which carries an int uri and an undecoded body.
         */
        public static final int EVENT_RAW_PROTO_PACKET  = 10031;

        /**
         * 用户信息变化
         */
        public static final int EVENT_USERINFO_CHANGED = 10032;/*"PInfoChanged"*/

		/**
		 * 拖人
		 */
		public static final int EVENT_TUOREN          = 10014;

        /**
         * session事件 加入响应
         */
        public static final int EVENT_JOIN_RES          = 10001;

        /**
         * session事件 麦序
         */
        public static final int EVENT_SESS_MIC          = 10002;

        /**
         * MediaProxyInfo事件
         */
        public static final int EVENT_MEDIA_PROXY_INFO  = 10003;

        /**
         * VideoProxyInfo事件
         */
        public static final int EVENT_VIDEO_PROXY_INFO  = 10004;
        // 会话状态事件
        public static final int EVENT_SESS_STATUS               = 10005;

        /**
         * 在线人数
         */
        public static final int EVENT_ONLINE_STAT               = 10006;

        /**
         * appid变化
         */
        public static final int EVENT_APP_ADD                   = 10007;
        /**
         * EVENT_APP_ADD and EVENT_APP_DEL are reported by ETAppAdd and ETAppDel, and both payloads
         * are a single int array of app ids.
         */
        public static final int EVENT_APP_DEL                   = 10008;

        /**
         * 通知上层打开视频设备
         */
        public static final int EVENT_OPEN_VIDEO                = 10009;

        /**
         * 设置话务通信appid
         */
        public static final int EVENT_SET_APPID                 = 10010;
        /**
         * 获取频道通知
         */
        public static final int EVENT_CHINFO_KEY_VAL            = 10011;

        /**
         * 用户信息机库相关事件
         */
        public static final int EVENT_USERINFO                  = 10012;
        /**
         * Paged variant reported by ETSessUInfoPage, which adds a sub sid and a position ahead of
         * the same user records ETSessUInfo decodes for EVENT_USERINFO.
         */
        public static final int EVENT_USERINFO_PAGE             = 10013;

        
        //踢出事件
        public static final int EVENT_SESS_KICKOFF              = 10016;
        /**
         * ETSessMultiKick reports this code and ETSessMultiKickNtf reports the next one; their
         * payloads differ, one being a sid plus opaque context and the other a uid, sid, target
         * channel and reason.
         */
        public static final int EVENT_SESS_MULTI_KICK           = 10017;
        public static final int EVENT_SESS_MULTI_KICK_NTF       = 10018;        
        
        //子频道信息变化通知
        public static final int EVENT_SUBCHINFO_KEY_VAL         = 10015;
        /**
         * 禁止用户发言
         */
        public static final int EVENT_USER_CHAT_CTRL            = 10040;
        /**
         * Codes 10041 to 10045 belong, in order, to ETSessDisableVoiceText, ETSessSetChannelText,
         * ETSessSetUserSpeakable, ETSessUpdateChanelMember and ETSessChannelRolers.
         */
        public static final int EVENT_DISABLE_VOICE_TEXT        = 10041;
        public static final int EVENT_SET_CHANNEL_TEXT          = 10042;
        public static final int EVENT_SET_USER_SPEAKABLE        = 10043;
        public static final int EVENT_UPDATE_CHANEL_MEMBER      = 10044;
        public static final int EVENT_CHANEL_ROLERS             = 10045;

        /**
         * ETOneChatText reports EVENT_ONE_CHAT and ETOneChatAuth reports EVENT_ONE_CHAT_AUTH.
         */
        public static final int EVENT_ONE_CHAT                  = 10046;
        public static final int EVENT_ONE_CHAT_AUTH             = 10047;
        
        public static final int EVENT_ADMIN_LIST                = 10048;
        /**
         * Reported by EUpdateChInfo, whose payload carries its own result code in mResCode.
         */
        public static final int EVENT_UPDATE_CHANNEL_INFO_FAIL  = 10049;

        /**
         * EKickToSubChannel and EKickOffChannel report these two codes. They share field names but
         * read them in different wire orders.
         */
        public static final int EVENT_KICK_TO_SUBCHANNEL        = 10050;
        public static final int EVENT_KICK_OFF_CHANNEL          = 10051;

        /**
         * Reported by ERequestOperRes.
         */
        public static final int EVENT_REQUEST_OPERATE_RES       = 10052;

        /**
         * Reported by ERecvImg, which carries the image bytes in mData.
         */
        public static final int EVENT_RECV_IMG                  = 10053;
        
        /**
         * Codes 10054 to 10059 belong, in order, to ETPushOnlineUser, ETAddSubChannel,
         * ETRemoveSubChannel, ETPushChannelAdmin, ETSubChAdminList and
         * ETGetSubChannelDisableInfoRes.
         */
        public static final int EVENT_PUSH_ONLINE_USER          = 10054;
        public static final int EVENT_ADD_SUBCHANNEL            = 10055;
        public static final int EVENT_REMOVE_SUBCHANNEL         = 10056;
        public static final int EVENT_PUSH_CHANNEL_ADMIN        = 10057;
        public static final int EVENT_SUBCH_ADMIN_LIST          = 10058;
        public static final int EVENT_SUBCH_DISABLE_INFO        = 10059;
        
        /**
         * ETSessGetUserPermRes and ETSessUpdateUserPerm decode the same uid-plus-mask layout under
         * 10060 and 10061. 10062 belongs to ETSessCommonAuthUnicast.
         */
        public static final int EVENT_GET_USER_PERM_RES         = 10060;
        public static final int EVENT_UPDATE_USER_PERM         = 10061;
        public static final int EVENT_COMMON_AUTH_UNICAST         = 10062;
    }


    /**
     * 频道，App接口Base
     */
    public static class ETSessBase extends ProtoEvent
    {
        /**
         * Context string popped first after the ProtoEvent part of every payload; getCtx() returns
         * it.
         */
        String      mContext;
        /**
         * Assigned only by subclass constructors and returned unchanged by eventType(). This class
         * never sets it, so a bare ETSessBase reports the int default 0.
         */
        int         mEvtType;

        /**
         * Header ids read right after mContext with popInt2Long and exposed by getTopSid and
         * getASid. Subclasses that decode their own mTopSid from the body keep it in a separate
         * field.
         */
        long        sessEventTopSid;
        long        sessEventASid;

        /**
         * 获取事件类型
         * @return 事件类型
         */
        @Override
        public int eventType()
        {
            return mEvtType;
        }

        /**
         * 获取事件上下文
         * @return 事件上下文字符串
         */
        public String getCtx()
        {
            return mContext;
        }

        /**
         * Returns the header value set by unmarshall, not any sid decoded later from a subclass
         * body.
         */
        public long getTopSid()
        {
            return sessEventTopSid;
        }
        public long getASid()
        {
            return sessEventASid;
        }
        /**
         * 获取上下文模块
         * @return  模块ID
         */
        @Override
        public int modType()
        {
            // Every session event reports module 1, because no subclass in this file overrides
            // this method.
            return 1;
        }

        /**
         * Reads the shared header: ProtoEvent's part first, then the context string, then the two
         * ids. Every subclass calls this before popping its own fields, so changing the number or
         * order of pops here shifts the decoding of every event.
         */
        @Override
        public void unmarshall(byte []buf)
        {
            super.unmarshall(buf);
            this.mContext = popString16UTF8();

            // Both ids are read with popInt2Long into long fields, in the order top sid then a
            // sid.
            sessEventTopSid = popInt2Long();
            sessEventASid = popInt2Long();
        }
    }

    /**
     * Public-screen text event. After the header it reads sid, uid, nickname bytes, text bytes,
     * and then a counted list of int-keyed byte values into extInfo. It reports code 3, the value
     * of evtType.MSG_CHANNEL_ONTEXT.
     */
    public static class ETSessOnText extends  ETSessBase {
        public String nickname;
        public long sid;
        public long uid;
        public String text;


        /**
         * Fallback used by getStrVal. getBytes() builds a new array on each call, so callers never
         * share the returned fallback.
         */
        public static final String INVALID_VALUE = "";

        /**
         * Keys for extInfo. For example, getStrVal(EXT_ROLE_TYPE) looks up the bytes stored under
         * key 2.
         */
        public static final int EXT_VIP_TYPE = 1;
        public static final int EXT_ROLE_TYPE = 2;
        public static final int EXT_GENDER = 3;
        public static final int EXT_IMID = 4;
        public static final int EXT_VIP_LIANGNO = 5;
        public static final int EXT_ACTIVE = 6;
        public static final int EXT_GAMING = 7;
        public static final int EXT_EXTENSION = 8;
        /**
         * Filled by unmarshall with keys taken straight from the wire. A repeated key keeps the
         * last value put, and null values are never stored. The map is not cleared, so a second
         * unmarshall on the same instance merges into it.
         */
        public SparseArray<byte[]> extInfo = new SparseArray<byte[]>();

        public ETSessOnText(){
            // 3 is the value of evtType.MSG_CHANNEL_ONTEXT.
            mEvtType = 3;
        }

        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            sid = popInt2Long();
            uid = popInt2Long();

            // Both strings arrive as raw bytes and are decoded below with different charsets:
            // nickname as UTF-8 and text as UTF-16LE.
            byte[] tempNick = popBytes();
            byte[] tempText = popBytes();
            // UTF-8 and UTF-16LE are charsets every Java platform must support, so the catch is
            // not expected to run. If it did run, the undecoded strings would stay null and
            // reading would still continue with the extension list.
            try {
                nickname = new String(tempNick, "utf-8");
                text = new String(tempText, "utf-16LE");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Number of extension entries, used without checkedCount. A negative value makes the
            // loop body never run. Each entry is an int key followed by a byte value.
            int size = popInt();
            for(int i=0;i < size; i++)
            {
                int key = popInt();
                byte[] value = popBytes();
                // Skipping null values keeps extInfo free of null entries, so a present key never
                // yields null from getStrVal.
                if(value != null)
                {
                    extInfo.put(key, value);
                }
            }
        }

        /**
         * Looks up an extension value by EXT_ key. A missing key returns the INVALID_VALUE bytes
         * instead of null.
         */
        public byte[] getStrVal(int id)
        {
            return extInfo.get(id, INVALID_VALUE.getBytes());
        }
    }

    /**
     * Session加入相应事件信息
     */
    public static class ETSessJoinRes extends ETSessBase
    {
        public boolean  mSuccess;       //join操作result
        public int      mErrId;         //errno code
        public long     mRootSid;     //topSid
        public long     mAsid;
        public long     mSubSid;     //join成功的SubSid

        public ETSessJoinRes()
        {
            mEvtType = SessEvent.evtType.EVENT_JOIN_RES;
        }

        /**
         * After the header it reads the success flag, the error number and three ids. mRootSid and
         * mAsid are body copies kept apart from the header's sessEventTopSid and sessEventASid.
         */
        @Override
        public void unmarshall(byte []data)
        {
            super.unmarshall(data);
            this.mSuccess = popBool();
            this.mErrId   = popInt();
            this.mRootSid = popInt2Long();
            this.mAsid = popInt2Long();
            this.mSubSid  = popInt2Long();
        }

        @Override
        public String toString()
        {
            return "ETSessJoinRes suc:" + mSuccess + ", errId:" + mErrId
                 + ", rootSid:" + mRootSid + ", subSid" + mSubSid;
        }
    }

    /**
     * Result of switching to another sub-channel. After the header it reads uid, sid and an int
     * result, in that order.
     */
    public static class ETChangeFolderRes extends ETSessBase
    {
        public long mUid;
        public long mSid;
        public int  mRes;

        public ETChangeFolderRes()
        {
            mEvtType = SessEvent.evtType.MSG_CHANNEL_CHANGEFOLDER;
        }

        @Override
        public void unmarshall(byte []buf)
        {
            super.unmarshall(buf);
            this.mUid = popInt2Long();
            this.mSid = popInt2Long();
            this.mRes = popInt();
        }

        @Override
        public String toString()
        {
            return "ETChangeFolderRes res:" + mRes + " uid " + mUid + " subsid " + mSid;
        }
    }

    /**
     * One proxy endpoint used by both proxy-info events: an int address plus separate TCP and UDP
     * port lists, each filled by popShortArray.
     */
    public static class IPInfo
    {
        public int   ip;
        /**
         * Ports are held in signed shorts, so a value above 32767 appears negative. For example,
         * port 50000 is stored as -15536 and reads back as 50000 only after masking with 0xFFFF.
         */
        public short tcpPorts[];
        public short udpPorts[];
    }

    /**
     * media proxy info
     */
    public static class ETSessVideoProxyInfo extends ETSessBase
    {
        public int  appId;
        public IPInfo mVideoInfo[];
        /**
         * Keys are popped as a byte and widened to int with sign extension. A wire key of 0x7F
         * becomes 127, but 0xFF becomes -1, so lookups must use the same signed value.
         */
        public SparseIntArray configs;
        /**
         * Read with popByte here, while ETSessMediaProxyInfo reads its retry type with popInt, so
         * the two payload layouts are not interchangeable.
         */
        public byte mRetryTyep;
        public short mRetryFreq;

        public ETSessVideoProxyInfo()
        {
            mEvtType = SessEvent.evtType.EVENT_VIDEO_PROXY_INFO;
        }

        @Override
        public String toString()
        {
            return "ETSessMediaProxyInfo suc:";
        }

        /**
         * Wire order: appId, a counted IPInfo list, counted byte-key/int-value config pairs, a
         * retry type byte, then a retry frequency short. Only the endpoint count goes through
         * checkedCount; a negative config count just yields an empty configs map.
         */
        @Override
        public void unmarshall(byte []buf)
        {
            super.unmarshall(buf);
            this.appId  = popInt();

            int length;
            length = checkedCount(popInt(), buf);
            // The array length is exactly the validated count. A count of 0 gives an empty array
            // rather than null, so callers can iterate without a null check.
            mVideoInfo = new IPInfo[length];
            for (int i = 0; i < length; i++) {
                mVideoInfo[i] = new IPInfo();
                mVideoInfo[i].ip = popInt();
                mVideoInfo[i].tcpPorts = popShortArray();
                mVideoInfo[i].udpPorts = popShortArray();
            }

            length = popInt();
            // A new map is made on every unmarshall, so configs from an earlier decode do not
            // carry over.
            configs = new SparseIntArray();
            for (int i = 0; i < length; i++)
            {
                int keys = popByte();
                int values = popInt();
                configs.put(keys, values);
            }
            mRetryTyep = popByte();
            mRetryFreq = popShort();
        }
    }

    /**
     * media proxy info
     */
    public static class ETSessMediaProxyInfo extends ETSessBase
    {
        public IPInfo mMediaInfo[];
        public int    mRetryTyep;
        public short  mRetryFreq;

        public ETSessMediaProxyInfo()
        {
            mEvtType = SessEvent.evtType.EVENT_MEDIA_PROXY_INFO;
        }

        @Override
        public String toString()
        {
            return "ETSessMediaProxyInfo suc:";
        }

        /**
         * Reads the same endpoint list as the video variant but with no appId or config pairs. The
         * list is followed by an int retry type and a short retry frequency.
         */
        @Override
        public void unmarshall(byte []buf)
        {
            super.unmarshall(buf);
            int length;
            // Validated count: with a 30-byte buffer a count of 2 builds two IPInfo entries, while
            // 31 or -1 throws before any allocation.
            length = checkedCount(popInt(), buf);
            mMediaInfo = new IPInfo[length];
            for (int i = 0; i < length; i++) {
                mMediaInfo[i] = new IPInfo();
                mMediaInfo[i].ip = popInt();
                mMediaInfo[i].tcpPorts = popShortArray();
                mMediaInfo[i].udpPorts = popShortArray();
            }
            mRetryTyep = popInt();
            mRetryFreq = popShort();
        }
    }

    /**
     * 在线人数
     */
    public static class ETSessOnlineCount extends ETSessBase
    {
        /**
         * Forced to true by unmarshall, because no success flag is read from this payload.
         */
        public boolean mSuccess;
        public int     mErrId;
        public int     mTotalCnt;
        /**
         * Online counts keyed by sid and kept in ascending sid order. A sid repeated in one
         * payload keeps its last count. unmarshall never clears the map, so a second decode on the
         * same instance would merge into it.
         */
        public TreeMap<Long, Integer> mSidAndOnLineCntArray = new TreeMap<Long, Integer>();

        public ETSessOnlineCount()
        {
            mEvtType = SessEvent.evtType.EVENT_ONLINE_STAT;
        }

        /**
         * Entries are printed in ascending sid order because the map is a TreeMap. For example,
         * counts {12: 5, 3: 9} print as "3:9 12:5 ".
         */
        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            sb.append("OnLineCountAck mSuccess:" + mSuccess + ", mErrId:" + mErrId);
            if (mSidAndOnLineCntArray != null) {
                sb.append(", mSidAndOnLineCntArray: ");
                for (Map.Entry<Long, Integer> entry : mSidAndOnLineCntArray.entrySet()) {
                    long sid = entry.getKey().longValue();
                    int number = entry.getValue().intValue();
                    sb.append(sid + ":" + number + " ");
                }
            }
            return sb.toString();
        }

        @Override
        public void unmarshall(byte []data)
        {
            // Total count first, then a count of sid/count pairs. The pair count is not passed to
            // checkedCount, so a negative value simply adds no entries.
            super.unmarshall(data);
            mSuccess = true;
            mTotalCnt = popInt();
            int size = popInt();
            for (int i = 0; i < size; i++) {
                long sid = popInt2Long();
                int number = popInt();
                mSidAndOnLineCntArray.put(sid, number);
            }
        }
    }

    /**
     * Permission update for one user: a uid followed by a 64-bit permission mask read with
     * popInt64.
     */
    public static class ETSessUpdateUserPerm extends ETSessBase{
        public ETSessUpdateUserPerm() {
            mEvtType = SessEvent.evtType.EVENT_UPDATE_USER_PERM;
        }

        public long mUid;
        public long mPermission;
        public void unmarshall(byte []buf) {
            super.unmarshall(buf);
            mUid = popInt2Long();//用户uid
            mPermission = popInt64();
        }

        /**
         * True if any bit of ePerm is set in the mask. ePerm is widened from int to long with sign
         * extension, so a negative ePerm also tests the upper 32 bits. For example, with mask 0x6,
         * ePerm 0x4 gives 0x4 != 0, which is true, and ePerm 0x8 gives 0, which is false. ePerm 0
         * is always false.
         */
        public boolean hasPerm(int ePerm){
            return (mPermission & ePerm) != 0;
        }
    }

    /**
     * Reply to a permission query. It reads the same fields in the same order as
     * ETSessUpdateUserPerm and reports a different event code.
     */
    public static class ETSessGetUserPermRes extends ETSessBase{
        public ETSessGetUserPermRes() {
            mEvtType = SessEvent.evtType.EVENT_GET_USER_PERM_RES;
        }

        public long mUid;
        public long mPermission;
        public void unmarshall(byte []buf) {
            super.unmarshall(buf);
            mUid = popInt2Long();//用户uid
            mPermission = popInt64();
        }

        /**
         * Same bit test as in ETSessUpdateUserPerm: mask 0x5 with ePerm 0x1 gives true, and with
         * ePerm 0x2 gives false.
         */
        public boolean hasPerm(int ePerm){
            return (mPermission & ePerm) != 0;
        }
    }

    /**
     * Unicast auth notification: three ids (mTid, mSid, mUid), an int event code, then counted
     * int-keyed byte properties in mProps.
     */
    public static class ETSessCommonAuthUnicast extends ETSessBase{
        public static final int Nick = 0;
        public static final int Roler = 1;
        public static final int RolerOp = 2;

        public long mTid;
        public long mSid;
        public long mUid;
        public int mEvent;
        public SparseArray<byte[]> mProps = new SparseArray<byte[]>();

        public ETSessCommonAuthUnicast() {
            mEvtType = SessEvent.evtType.EVENT_COMMON_AUTH_UNICAST;
        }

        @Override
        public void unmarshall(byte []buf) {
            super.unmarshall(buf);
            mTid = popInt2Long();
            mSid = popInt2Long();
            mUid = popInt2Long();
            mEvent = popInt();
            // Property count used as read, without checkedCount. Null values are skipped, and a
            // repeated key keeps the last value.
            int size = popInt();
            for(int i=0; i<size; i++){
                int key = popInt();
                byte[] value = popBytes();
                if(value != null)
                {
                    mProps.put(key, value);
                }
            }
        }
    }

    /**
     * 用户信息变化
     */
    public static class ETSessUInfo extends ETSessBase
    {
        /**
         * One record per user. On the wire, each record is an int-to-int map followed by an
         * int-to-bytes map, each preceded by its own count.
         */
        public SessUInfoKeyVal[] uinfos;
        
        public ETSessUInfo()
        {
            mEvtType = SessEvent.evtType.EVENT_USERINFO;
        }
        
        /**
         * Only the outer user count is validated by checkedCount; the inner map counts are used as
         * read. The same record loop appears in ETSessUInfoPage, ETSessDisableVoiceText,
         * ETPushOnlineUser and ETPushChannelAdmin, so all of them decode this one layout.
         */
        @Override
        public void unmarshall(byte []buf)
        {
            super.unmarshall(buf);
            int length = checkedCount(popInt(), buf);
            uinfos = new SessUInfoKeyVal[length];
            for(int i = 0; i<length; i++)
            {
                uinfos[i] = new SessUInfoKeyVal();
                {
                    int size = popInt();
                    // Both maps are created even when their count is 0, so intVal and strVal are
                    // never null after unmarshall. getIntVal and getStrVal depend on this.
                    uinfos[i].intVal = new SparseIntArray();
                    for (int j = 0; j < size; j++) {
                        int keys = popInt();
                        int values = popInt();
                        uinfos[i].intVal.put(keys, values);
                    }
                }
                {
                    int size = popInt();
                    uinfos[i].strVal = new SparseArray<byte[]>();
                    for(int j=0;j<size; j++)
                    {
                        int key = popInt();
                        byte[] value = popBytes();
                        // Null values are dropped, so getStrVal on a present key never returns
                        // null.
                        if(value != null)
                        {
                            uinfos[i].strVal.put(key, value);
                        }
                    }
                }
            }
        }
    }

    /**
     * One page of user records for a sub-channel. subSid and an int pos come before the same
     * per-user layout that ETSessUInfo reads.
     */
    public static class ETSessUInfoPage extends ETSessBase
    {
        public long subSid;
        public int pos;
        public SessUInfoKeyVal[] uinfos;
        
        public ETSessUInfoPage()
        {
            mEvtType = SessEvent.evtType.EVENT_USERINFO_PAGE;
        }
        
        @Override
        public void unmarshall(byte []buf)
        {
            super.unmarshall(buf);
            this.subSid = popInt2Long();
            this.pos = popInt();
            // Outer count validated against the buffer length. A count of 0 leaves uinfos as an
            // empty array.
            int length = checkedCount(popInt(), buf);
            uinfos = new SessUInfoKeyVal[length];

            for(int i = 0; i<length; i++)
            {
                uinfos[i] = new SessUInfoKeyVal();
                {
                    int size = popInt();
                    uinfos[i].intVal = new SparseIntArray();
                    for (int j = 0; j < size; j++) {
                        int keys = popInt();
                        int values = popInt();
                        uinfos[i].intVal.put(keys, values);
                    }
                }
                {
                    int size = popInt();
                    uinfos[i].strVal = new SparseArray<byte[]>();
                    for(int j=0;j<size; j++)
                    {
                        int key = popInt();
                        byte[] value = popBytes();
                        if(value != null)
                        {
                            uinfos[i].strVal.put(key, value);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Profile change for one user. nick and sign are kept as raw bytes with no charset decoding,
     * unlike ETSessOnText, which turns its bytes into Strings.
     */
    public static class ETSessPInfoChanged extends ETSessBase
    {
        public long uid;
        public int gender;
        public byte[] nick;
        public byte[] sign; 
        
        public ETSessPInfoChanged()
        {
            mEvtType = SessEvent.evtType.EVENT_USERINFO_CHANGED;
        }
        
        @Override
        public void unmarshall(byte []buf)
        {
            super.unmarshall(buf);
            this.uid = popInt2Long();
            this.gender = popInt();
            this.nick = popBytes();
            this.sign = popBytes();
        }
    }
    
    /**
     * Drag event carrying three ids, read in the order uid, admin, pid.
     */
    public static class ETSessTuoRen extends ETSessBase
    {
        public long uid;
        public long admin;
        public long pid;
      
        public ETSessTuoRen()
        {
            mEvtType = SessEvent.evtType.EVENT_TUOREN;
        }
        
        @Override
        public void unmarshall(byte []buf)
        {
            super.unmarshall(buf);
            
            this.uid	= this.popInt2Long();
            this.admin	= this.popInt2Long();
            this.pid	= this.popInt2Long();
        }
    }
    
    /**
     * 查询频道信息
     */
    public static class ETGetChInfoKeyVal extends ETSessBase
    {
        /**
         * One entry per channel. Each entry holds only an int-keyed byte map, unlike user records,
         * which also carry an int map.
         */
        public ChInfoKeyVal[] chInfos;
        
        public ETGetChInfoKeyVal()
        {
            mEvtType = SessEvent.evtType.EVENT_CHINFO_KEY_VAL;
        }
        
        /**
         * The outer channel count is validated, but the per-channel property count is not. Null
         * values are skipped, so getStrVal falls back to its default instead of returning null.
         */
        @Override
        public void unmarshall(byte []buf)
        {
            super.unmarshall(buf);
            int length = checkedCount(popInt(), buf);
            chInfos = new ChInfoKeyVal[length];
            for(int i = 0; i<length; i++)
            {
                chInfos[i] = new ChInfoKeyVal();
                int size = popInt();
                chInfos[i].strVal = new SparseArray<byte[]>();
                for(int j=0;j<size; j++)
                {
                    int key = popInt();
                    byte[] value = popBytes();
                    if(value != null)
                    {
                        chInfos[i].strVal.put(key, value);
                    }
                }
            }
        }
    }
    
    /**
     * Decodes exactly the same layout as ETGetChInfoKeyVal but reports EVENT_SUBCHINFO_KEY_VAL.
     */
    public static class ETGetSubChInfoKeyVal extends ETSessBase
    {
        public ChInfoKeyVal[] chInfos;

        public ETGetSubChInfoKeyVal()
        {
            mEvtType = SessEvent.evtType.EVENT_SUBCHINFO_KEY_VAL;
        }

        @Override
        public void unmarshall(byte []buf)
        {
            super.unmarshall(buf);
            int length = checkedCount(popInt(), buf);
            chInfos = new ChInfoKeyVal[length];
            for(int i = 0; i < length; i++ )
            {
                chInfos[i] = new ChInfoKeyVal();
                int size = popInt();
                chInfos[i].strVal = new SparseArray<byte[]>();
                for(int j = 0; j < size; j++)
                {
                    int key = popInt();
                    byte[] value = popBytes();
                    if(value != null)
                    {
                        chInfos[i].strVal.put(key, value);
                    }
                }
            }
        }
    }

    /**
     * Property map for one channel. The CHINFO_ ids are not contiguous; for example, CHINFO_NAME
     * is 256, CHINFO_PID is 262 and CHINFO_TEMPLATE_ID is 8196.
     */
    public static class ChInfoKeyVal
    {
        public static final String INVALID_VALUE = "";
        public static final int CHINFO_NAME     = 256;
        public static final int CHINFO_SID      = 257;
        public static final int CHINFO_HASPASSWD= 274;
        public static final int CHINFO_STYLE    = 275;
        public static final int CHINFO_PID		= 262;
        public static final int CHINFO_LOGO_URL = 292;
		public static final int CHINFO_TEMPLATE_ID  = 8196;
        public static final int CHINFO_CHANNEL_ORDER = 290;/*"ChannelOrder"*/
        public static final int CHINFO_SIT_JIEDAI = 293;

        /**
         * Assigned by the decoding events and null on a freshly constructed instance, so getStrVal
         * must not be called before it is set.
         */
        public SparseArray<byte[]> strVal;
        /**
         * A missing key returns the INVALID_VALUE bytes, a new array on each call, instead of
         * null.
         */
        public byte[] getStrVal(int key)
        {
            return strVal.get(key,INVALID_VALUE.getBytes());
        }
    }

    /**
     * Per-user record with separate int and byte-array property maps. Both maps must be assigned
     * before any getter is called, as the decoding events do.
     */
    public static class SessUInfoKeyVal
    {
        /**
         * Default that getIntVal returns for missing keys. The uid and sid getters pass it through
         * IntegerUtil.getUnsignedInt like any stored value.
         */
        public static final int     UINFO_INVALID_VALUE = -1;
        public static final String  UINFO_INVALID_STR   = "";
        public static final int     UINFO_UID       = 1;
        public static final int     UINFO_YYID      = 2;
        public static final int     UINFO_SEX       = 3;
        public static final int 	UINFO_TOPSID    = 4;
        public static final int 	UINFO_SUBSID    = 5;
        public static final int     UINFO_NICK      = 100;
        public static final int     UINFO_SIGN      = 101;
        public static final int     UINFO_UDB       = 102;
        public static final int     UINFO_COOKIE    = 103;
        public static final int     UINFO_PASSPORT  = 104;
        public static final int     UINFO_EXT       = 105;
        public static final int     UINFO_ROLE      = 106;
        public static final int     UINFO_VIP       = 107;
        
        public SparseIntArray   intVal;
        public SparseArray<byte[]> strVal;

        /**
         * Looks up key in intVal. An absent key gives -1, which cannot be told apart from a stored
         * -1.
         */
        public int getIntVal(int key)
        {
            return intVal.get(key, UINFO_INVALID_VALUE);
        }

        public byte[] getStrVal(int key)
        {
            return strVal.get(key, UINFO_INVALID_STR.getBytes());
        }

        /**
         * Reads the int under UINFO_UID and passes it to IntegerUtil.getUnsignedInt to get a long.
         * getTopSid and getSubSid follow the same path with UINFO_TOPSID and UINFO_SUBSID.
         */
        public long getUid()
        {
            return IntegerUtil.getUnsignedInt(getIntVal(SessUInfoKeyVal.UINFO_UID));
        }

        public long getTopSid()
        {
            return IntegerUtil.getUnsignedInt(getIntVal(SessUInfoKeyVal.UINFO_TOPSID));
        }

        public long getSubSid()
        {
            return IntegerUtil.getUnsignedInt(getIntVal(SessUInfoKeyVal.UINFO_SUBSID));
        }
    }
    
    /**
     * App ids added, read as one array with popIntArray after the header.
     */
    public static class ETAppAdd extends ETSessBase {
        public int[] mAppIds;
        
        public ETAppAdd(){
            mEvtType = SessEvent.evtType.EVENT_APP_ADD;
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mAppIds = popIntArray();
        }
    }
    
    /**
     * Same layout as ETAppAdd, used for removed app ids and reported under EVENT_APP_DEL.
     */
    public static class ETAppDel extends ETSessBase {
        public int[] mAppIds;
        
        public ETAppDel(){
            mEvtType = SessEvent.evtType.EVENT_APP_DEL;
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mAppIds = popIntArray();
        }
    }
    
    /**
     * Kick-off notice. The wire order is uid, sid, admin, target channel toCh, a seconds value,
     * kickType, and then the reason as raw bytes.
     */
    public static class ETSessKickoff extends ETSessBase
    {
        public  static final int   KICK_OFF = 0;
        public  static final int   BAN_ID = 1;
        public  static final int   BAN_IP = 2;
        public  static final int   BAN_PC = 3;

        public long uid;
        public long sid;
        public long admin;
        public long toCh;
        public int secs;
        public int kickType;
        public byte[] reason;

        public ETSessKickoff(){
            mEvtType = SessEvent.evtType.EVENT_SESS_KICKOFF;
        }
        
        /**
         * Pops run in the same order as the field declarations below the constants.
         */
        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            uid = popInt2Long();
            sid = popInt2Long();
            admin = popInt2Long();
            toCh = popInt2Long();
            secs = popInt();
            kickType = popInt();
            reason = popBytes();
        }     
    }
    
    /**
     * Carries a sid and an opaque kick context kept as raw bytes.
     */
    public static class ETSessMultiKick extends ETSessBase
    {
        public long mSid;
        public byte[] mKickContext;
            
        public ETSessMultiKick(){
            mEvtType = SessEvent.evtType.EVENT_SESS_MULTI_KICK;
        }
        
        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mSid = popInt2Long();
            mKickContext = popBytes();
        }      
    }    
    
    /**
     * Notification variant. uid, sid and toCh are read before mReason, even though mReason is
     * declared first.
     */
    public static class ETSessMultiKickNtf extends ETSessBase
    {
        public byte[] mReason;
        public long mUid;
        public long mSid;
        public long mToCh;
            
        public ETSessMultiKickNtf(){
            mEvtType = SessEvent.evtType.EVENT_SESS_MULTI_KICK_NTF;
        }
        
        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mUid = popInt2Long();
            mSid = popInt2Long();
            mToCh = popInt2Long();
            mReason = popBytes();
        }      
    } 
    
    /**
     * Wraps an undecoded protocol body: an int uri, then the body read with popBytes32, a
     * different reader from the popBytes used by the other events.
     */
    public static class ETSessProtoPacket extends ETSessBase
    {
        public int uri;
        public byte[] proto;
        
        public ETSessProtoPacket(){
            mEvtType = SessEvent.evtType.EVENT_RAW_PROTO_PACKET;
        }
        
        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            uri = popInt();
            proto = popBytes32();
        }       
    }

    /**
     * Channel text-setting change. The wire order is top sid, sub sid, admin, then an int status.
     */
    public static class ETSessSetChannelText extends ETSessBase
    {
        public final static int ALLOW_ALL = 1;
        public final static int DISABLE_ALL = 2;
        public final static int DISABLE_VISITOR = 3;

        /**
         * Body copy of the top sid, separate from the header value that getTopSid returns.
         */
        public long mTopSid;
        public long mSubSid;
        public long mAdmin;
        public int mStatus;
        public ETSessSetChannelText() {
            mEvtType = SessEvent.evtType.EVENT_SET_CHANNEL_TEXT;
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mTopSid = popInt2Long();
            mSubSid = popInt2Long();
            mAdmin = popInt2Long();
            mStatus = popInt();
        }
    }

    /**
     * Speakable-list change. The boolean mSet sits between mTopSid and mAdmin on the wire, and the
     * affected users arrive last as one array read by popIntArray2Long.
     */
    public static class ETSessSetUserSpeakable extends ETSessBase
    {
        public long mTopSid;
        public boolean mSet;
        public long mAdmin;
        public long mSubSid;
        public long[] mUids;
        public ETSessSetUserSpeakable()
        {
            mEvtType = SessEvent.evtType.EVENT_SET_USER_SPEAKABLE;
        }
        @Override
        public void unmarshall(byte[] buf){
            super.unmarshall(buf);
            mTopSid = popInt2Long();
            mSet = popBool();
            mAdmin = popInt2Long();
            mSubSid = popInt2Long();
            mUids = popIntArray2Long();
        }
    }

    /**
     * Membership change for one user in a sub-channel. The wire order is top sid, sub sid, admin,
     * uid, op code, then role.
     */
    public static class ETSessUpdateChanelMember extends ETSessBase
    {
        public long mTopSid;
        public long mSubSid;
        public long mAdmin;
        public long mUid;
        public int mOp;
        public int mRoler;

        public final static int OP_NULOP = 0;
        public final static int OP_ADD = 1;
        public final static int OP_REMOVE = 2;
        public final static int OP_CHANGE = 3;
        public ETSessUpdateChanelMember()
        {
            mEvtType = SessEvent.evtType.EVENT_UPDATE_CHANEL_MEMBER;
        }
        @Override
        public void unmarshall(byte[] buf)
        {
            super.unmarshall(buf);
            mTopSid = popInt2Long();
            mSubSid = popInt2Long();
            mAdmin = popInt2Long();
            mUid = popInt2Long();
            mOp = popInt();
            mRoler = popInt();
        }
    }

    /**
     * One sub-channel/role pair held in ETSessChannelRolers.mRolers.
     */
    public static class SubChannelRoler
    {
        public long mSubSid;
        public int mRoler;
    }
    /**
     * All roles of one user across sub-channels. Pairs are appended to mRolers in wire order.
     */
    public static class ETSessChannelRolers extends ETSessBase
    {
        public long mTopSid;
        public long mUid;
        public List<SubChannelRoler> mRolers = new ArrayList<SubChannelRoler> ();
        public ETSessChannelRolers()
        {
            mEvtType = SessEvent.evtType.EVENT_CHANEL_ROLERS;
        }
        public void unmarshall(byte[] buf)
        {
            super.unmarshall(buf);
            mTopSid = popInt2Long();
            mUid = popInt2Long();
            // Pair count used without checkedCount; a negative value leaves mRolers empty.
            int number = popInt();
            for(int i=0; i<number; i++){
                SubChannelRoler sbRole = new SubChannelRoler();
                sbRole.mSubSid = popInt2Long();
                sbRole.mRoler = popInt();
                mRolers.add(sbRole);
            }
        }
    }
    /**
     * Voice or text ban notice. It reads top sid, disable flag, type, uid, sub sid, admin and
     * reason bytes, followed by a list of user records in the ETSessUInfo layout.
     */
    public static class ETSessDisableVoiceText extends ETSessBase
    {
        public static final int VOICE = 0;
        public static final int TEXT = 1;
        public long mTopSid;
        public boolean mDisable;
        public int mType;
        public long mUid;
        public long mSubSid;
        public long mAdmin;
        public byte[] mReason;
        public SessUInfoKeyVal[] uinfos;

        public ETSessDisableVoiceText() {
            mEvtType = SessEvent.evtType.EVENT_DISABLE_VOICE_TEXT;
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mTopSid = popInt2Long();
            mDisable = popBool();
            mType = popInt();
            mUid = popInt2Long();
            mSubSid = popInt2Long();
            mAdmin = popInt2Long();
            mReason = popBytes();
            // The user record count is validated. Each record's int map and byte map follow, as in
            // ETSessUInfo.
            int length = checkedCount(popInt(), buf);
            uinfos = new SessUInfoKeyVal[length];
            for(int i = 0; i<length; i++)
            {
                uinfos[i] = new SessUInfoKeyVal();
                {
                    int size = popInt();
                    uinfos[i].intVal = new SparseIntArray();
                    for (int j = 0; j < size; j++) {
                        int keys = popInt();
                        int values = popInt();
                        uinfos[i].intVal.put(keys, values);
                    }
                }
                {
                    int size = popInt();
                    uinfos[i].strVal = new SparseArray<byte[]>();
                    for(int j=0;j<size; j++)
                    {
                        int key = popInt();
                        byte[] value = popBytes();
                        if(value != null)
                        {
                            uinfos[i].strVal.put(key, value);
                        }
                    }
                }
            }
        }
    }

    /**
     * Chat-control state for one user in a sub-channel.
     */
    public static class ETSessUserChatCtrl extends ETSessBase
    {
        public long mTopSid;
        public boolean mDisableAllText;
        public boolean mDisableVisitorText;
        public boolean mDisableVoice;
        public boolean mDisableText;
        public boolean mInSpeakableList;
        public long mSubSid;
        public long mUid;

        public ETSessUserChatCtrl() {
            mEvtType = SessEvent.evtType.EVENT_USER_CHAT_CTRL;
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mTopSid = popInt2Long();
            // The five booleans must be popped in exactly this order between mTopSid and mSubSid.
            // Swapping two of them would silently exchange their meanings, because they share a
            // type and nothing on the wire labels them.
            mDisableAllText = popBool();
            mDisableVisitorText = popBool();
            mDisableVoice = popBool();
            mDisableText = popBool();
            mInSpeakableList = popBool();
            mSubSid = popInt2Long();
            mUid = popInt2Long();
        }
    }

    /**
     * Incremental online-user push: updated users as SessUInfoKeyVal records, then the uids to
     * remove.
     */
    public static class ETPushOnlineUser extends ETSessBase
    {
        public SessUInfoKeyVal[] updates;
        public long[] removes;

        public ETPushOnlineUser() {
            mEvtType = SessEvent.evtType.EVENT_PUSH_ONLINE_USER;
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);

            // Validated count of update records, each decoded in the ETSessUInfo layout.
            int length = checkedCount(popInt(), buf);
            updates = new SessUInfoKeyVal[length];
            for(int i = 0; i<length; i++)
            {
                updates[i] = new SessUInfoKeyVal();
                {
                    int size = popInt();
                    updates[i].intVal = new SparseIntArray();
                    for (int j = 0; j < size; j++) {
                        int keys = popInt();
                        int values = popInt();
                        updates[i].intVal.put(keys, values);
                    }
                }
                {
                    int size = popInt();
                    updates[i].strVal = new SparseArray<byte[]>();
                    for(int j=0;j<size; j++)
                    {
                        int key = popInt();
                        byte[] value = popBytes();
                        if(value != null)
                        {
                            updates[i].strVal.put(key, value);
                        }
                    }
                }
            }
            // The removal list comes after the last update record, so it can only be read once
            // every update map has been consumed.
            removes = popIntArray2Long();
        }
    }

    /**
     * New sub-channel notice: top sid, sub sid, creator, then a property list whose keys are read
     * as shorts.
     */
    public static class ETAddSubChannel extends ETSessBase{
        public long mTopSid;
        public long mSubSid;
        public long mCreator;
        public SparseArray<byte[]> mProps = new SparseArray<byte[]>();

        public ETAddSubChannel() {
            mEvtType = SessEvent.evtType.EVENT_ADD_SUBCHANNEL;
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mTopSid = popInt2Long();
            mSubSid = popInt2Long();
            mCreator = popInt2Long();
            int size = popInt();
            for(int i=0; i<size; i++){
                // The key is widened from short with sign extension. A wire key of 0x0100 stays
                // 256, but 0x8001 becomes -32767, so lookups in mProps must use the same signed
                // value.
                int key = popShort();
                byte[] value = popBytes();
                if(value != null)
                {
                    mProps.put(key, value);
                }
            }
        }
    }
    /**
     * The wire order is top sid, uid, sub sid, pid. uid comes before sub sid even though the
     * fields are declared the other way round.
     */
    public static class ETRemoveSubChannel extends ETSessBase{
        public long mTopSid;
        public long mSubSid;
        public long mUid;
        public long mPid;

        public ETRemoveSubChannel() {
            mEvtType = SessEvent.evtType.EVENT_REMOVE_SUBCHANNEL;
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mTopSid = popInt2Long();
            mUid = popInt2Long();
            mSubSid = popInt2Long();
            mPid = popInt2Long();
        }
    }

    /**
     * Admin push: update records in the ETSessUInfo layout, then removed uids, then a role table
     * for each listed user.
     */
    public static class ETPushChannelAdmin extends ETSessBase{
        public SessUInfoKeyVal[] updates;
        public long[] removes;
        /**
         * Maps uid to a map of sub-channel id to role. Both levels are TreeMaps, so iteration runs
         * in ascending id order. A uid repeated in one payload replaces its whole inner map.
         */
        public TreeMap<Long, TreeMap<Long, Integer>>userRolers = new TreeMap<Long, TreeMap<Long, Integer>>();

        public ETPushChannelAdmin() {
            mEvtType = SessEvent.evtType.EVENT_PUSH_CHANNEL_ADMIN;
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            int length = checkedCount(popInt(), buf);
            updates = new SessUInfoKeyVal[length];
            for(int i = 0; i<length; i++) {
                updates[i] = new SessUInfoKeyVal();
                {
                    int size = popInt();
                    updates[i].intVal = new SparseIntArray();
                    for (int j = 0; j < size; j++) {
                        int keys = popInt();
                        int values = popInt();
                        updates[i].intVal.put(keys, values);
                    }
                }
                {
                    int size = popInt();
                    updates[i].strVal = new SparseArray<byte[]>();
                    for(int j=0;j<size; j++)
                    {
                        int key = popInt();
                        byte[] value = popBytes();
                        if(value != null)
                        {
                            updates[i].strVal.put(key, value);
                        }
                    }
                }
            }
            removes = popIntArray2Long();

            // 每个用户在各子频道的角色
            int userNumber = popInt();
            // Neither the user count nor each role count goes through checkedCount, and negative
            // counts add nothing.
            for(int i=0; i<userNumber; i++){
                // A new inner map for each user keeps role tables from mixing between users.
                TreeMap<Long, Integer> tempRoler = new TreeMap<Long, Integer>();
                long uid = popInt2Long();
                int rolerNumber = popInt();
                for(int j=0; j<rolerNumber; j++){
                    long cid = popInt2Long();
                    int roler = popInt();
                    tempRoler.put(cid, roler);
                }
                userRolers.put(uid, tempRoler);
            }
        }
    }

    /**
     * Admin uids per sub-channel, keyed by sub sid. A repeated sub sid keeps the last list read.
     */
    public static class ETSubChAdminList extends ETSessBase{
        public long topsid;
        public TreeMap<Long, long[]> admin = new TreeMap<Long, long[]>();

        public ETSubChAdminList() {
            this.mEvtType = SessEvent.evtType.EVENT_SUBCH_ADMIN_LIST;
        }

        @Override
        public void unmarshall(byte []buf)
        {
            super.unmarshall(buf);
            topsid = popInt2Long();
            int size = popInt();
            for(int i=0; i<size; i++){
                long subSid = popInt2Long();
                long[] adminList = popIntArray2Long();
                admin.put(subSid, adminList);
            }
        }
    }

    /**
     * Users barred from voice and users barred from text in one sub-channel. Each list is a
     * validated count followed by that many ids.
     */
    public static class ETGetSubChannelDisableInfoRes extends ETSessBase
    {
        public long mSubSid;
        /**
         * Stays null when the wire count is 0, so callers must check for null rather than for a
         * zero length.
         */
        public long[] mDisableVoiceUsers = null;
        public long[] mDisableTextUsers = null;
        public ETGetSubChannelDisableInfoRes() {
            this.mEvtType = SessEvent.evtType.EVENT_SUBCH_DISABLE_INFO;
        }
        @Override
        public void unmarshall(byte[] buf){
            super.unmarshall(buf);
            mSubSid = popInt2Long();
            int len = checkedCount(popInt(), buf);
            // Only a nonzero count allocates. A count of 3 reads three ids into a new long[3],
            // while a count of 0 reads nothing and leaves the field null.
            if(len != 0){
                mDisableVoiceUsers = new long[len];
                for(int i=0; i<len; i++){
                    mDisableVoiceUsers[i] = popInt2Long();
                }
            }

            len = checkedCount(popInt(), buf);
            if(len != 0){
                mDisableTextUsers = new long[len];
                for(int i=0; i<len; i++){
                    mDisableTextUsers[i] = popInt2Long();
                }
            }
        }
    }

    /**
     * Top sid followed by an array of admin uids read with popIntArray2Long.
     */
    public static class ETAdminList extends ETSessBase
    {
        public long topsid;
        public long[] admin;

        public ETAdminList() {
            this.mEvtType = SessEvent.evtType.EVENT_ADMIN_LIST;
        }

        @Override
        public void unmarshall(byte []buf)
        {
            super.unmarshall(buf);
            topsid = popInt2Long();
            admin = popIntArray2Long();
        }
    }

    /**
     * Channel-info update result. It reads ids, an int result code, the updating uid, and a
     * property list keyed by shorts as in ETAddSubChannel.
     */
    public static class EUpdateChInfo extends ETSessBase {
        public static final int RES_SUCCESS = 200;
        public static final int RES_UNKNOWN = 500;
        public static final int RES_MODIFY_LOGO_FAIL = 601;

        public long mTopSid;
        public long mSubSid;
        public int mResCode;
        public long mUpdator;
        public SparseArray<byte[]> mProps = new SparseArray<byte[]>();

        public EUpdateChInfo() {
            mEvtType = SessEvent.evtType.EVENT_UPDATE_CHANNEL_INFO_FAIL;
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mTopSid = popInt2Long();
            mSubSid = popInt2Long();
            mResCode = popInt();
            mUpdator = popInt2Long();
            int size = popInt();
            for(int i=0; i<size; i++){
                // The short key is sign-extended into an int, so wire keys above 0x7FFF become
                // negative map keys.
                int key = popShort();
                byte[] value = popBytes();
                if(value != null)
                {
                    mProps.put(key, value);
                }
            }
        }
    }

    /**
     * The wire order is top sid, sub sid, target sub sid, admin, kicked uid, seconds, then reason.
     */
    public static class EKickOffChannel extends ETSessBase {
        public long mTopSid;
        public long mSubSid;
        public long mToSubSid;
        public long mAdmin;
        public long mBeKicked;
        public int mSecs;
        public byte[] mReason = null;

        public EKickOffChannel() {
            mEvtType = SessEvent.evtType.EVENT_KICK_OFF_CHANNEL;
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mTopSid = popInt2Long();
            mSubSid = popInt2Long();
            mToSubSid = popInt2Long();
            mAdmin = popInt2Long();
            mBeKicked = popInt2Long();
            mSecs = popInt();
            //该字段可以为空
            mReason = popBytes();
        }
    }

    /**
     * Same fields as EKickOffChannel but read in a different order: top sid, admin, kicked uid,
     * from sid, target sub sid, seconds, then reason. Using the other class's order would scramble
     * the ids.
     */
    public static class EKickToSubChannel extends ETSessBase {
        public long mTopSid;
        public long mFromSid;
        public long mToSubSid;
        public long mAdmin;
        public long mBeKicked;
        public int mSecs;
        public byte[] mReason = null;

        public EKickToSubChannel() {
            mEvtType = SessEvent.evtType.EVENT_KICK_TO_SUBCHANNEL;
        }
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mTopSid = popInt2Long();
            mAdmin = popInt2Long();
            mBeKicked = popInt2Long();
            mFromSid = popInt2Long();
            mToSubSid = popInt2Long();
            mSecs = popInt();
            //该字段可以为空
            mReason = popBytes();
        }
    }

    /**
     * Result of a private-chat authorization: the target uid, an int reason, then int-keyed
     * properties.
     */
    public static class ETOneChatAuth extends ETSessBase
    {
        public static final int RES_OK = 0;
        public static final int RES_FAILED = 1;
        public static final int RES_U_LEFT = 2;
        public static final int RES_VIS_FORBIT = 3;
        public static final int RES_OVER_LENGTH = 4;
        public static final int RES_URL_LIMIT = 5;
        public static final int RES_TICKET_LIMIT = 6;
        public static final int RES_TEXT_DISABLE = 7;
        public static final int RES_TOO_FAST = 8;
        public static final int RES_KEY_MAX_LENGTH = 1;
        public int reason;
        public long to;

        public SparseArray<byte[]> props = new SparseArray<byte[]>();

        public ETOneChatAuth()
        {
            mEvtType = SessEvent.evtType.EVENT_ONE_CHAT_AUTH;
        }
        @Override
        public void unmarshall(byte[] buf)
        {
            super.unmarshall(buf);
            to = popInt2Long();
            reason = popInt();
            int size = popInt();
            for(int i=0;i < size; i++)
            {
                int key = popInt();
                byte[] value = popBytes();
                // Values are stored without a null check here, so props.get can return null for a
                // key that is present.
                props.put(key, value);
            }
        }
    }
    
    /**
     * Image received in a channel. mUniqueSeq is read with popInt64, a full 64-bit read, while the
     * ids before it use popInt2Long.
     */
    public static class ERecvImg extends ETSessBase {
        public long mTopSid;
        public long mExecutor;
        public long mSubSid;
        public long mUniqueSeq;
        public int mReserve1;
        public int mReserve2;
        public byte[] mData;    // 图片内容
        
        public ERecvImg() {
            mEvtType = SessEvent.evtType.EVENT_RECV_IMG;
        }
        
        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mTopSid = popInt2Long();
            mExecutor = popInt2Long();
            mSubSid = popInt2Long();
            mUniqueSeq = popInt64();
            mReserve1 = popInt();
            mReserve2 = popInt();
            mData = popBytes();
        }
    }
    /**
     * Private chat message: the sender uid, then text bytes before nickname bytes, which is the
     * reverse of ETSessOnText. The text is decoded as UTF-16LE and the nick as UTF-8.
     */
    public static class ETOneChatText extends ETSessBase
    {
        public long from;
        public String text;
        public String nick;
        public ETOneChatText()
        {
            mEvtType = SessEvent.evtType.EVENT_ONE_CHAT;
        }
        @Override
        public void unmarshall(byte buf[])
        {
            super.unmarshall(buf);
            from = popInt2Long();
            byte[] tempText = popBytes();
            byte[] nickText = popBytes();
            // As in ETSessOnText, the catch path leaves any string not yet decoded as null.
            try {
                text = new String(tempText, "utf-16LE");
                nick = new String(nickText, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Generic operation result. It reads ids, a result code, raw context bytes and a property
     * list, then the operation type and sub-type. The OPERATOR_ codes are not contiguous, so 9 to
     * 11 are not defined here.
     */
    public static class ERequestOperRes extends ETSessBase
    {
        public final static int OPERATOR_SUCCESS						= 0; 	//!<操作成功
        public final static int OPERATOR_OVER_TIMES                     = 1; 	//!<超过最大次数限制
        public final static int OPERATOR_FROM_USER_NOEXIST			    = 2;  	//!<用户不合法
        public final static int OPERATOR_TO_USER_NOEXIST               	= 3;  	//!<被替换用户不合法
        public final static int OPERATOR_CHAN_NOEXIST 					= 4;  	//!<顶级频道不合法
        public final static int OPERATOR_SUBCHAN_NOEXIST               	= 5;  	//!<子频道不合法
        public final static int OPERATOR_PARAM_ERROR           			= 6;  	//!<参数不合法
        public final static int OPERATOR_NO_PERMISSION           		= 7;  	//!<没有权限
        public final static int OPERATOR_DB_ERROR						= 8;    //!<逻辑服务器，访问DB出错
        public final static int OPERATOR_VP_UPATE_ERROR                 = 12;   //!<渠道绑定子频道错误
        public final static int OPERATOR_REAL_NAME_REGISTER_LIMIT       = 13;   //!<没有进行实名注册
        public final static int OPERATOR_ANON_LIMIT                     = 14;   //增值用户
        public long mTopSid;
        public long mUid;
        public long mSubSid;
        public int mResCode;
        public byte[] mContext;

        public SparseArray<byte[]> mProps = new SparseArray<byte[]>();
        public int mOperType;
        public int mSubOperType;

        public ERequestOperRes()
        {
            mEvtType = SessEvent.evtType.EVENT_REQUEST_OPERATE_RES;
        }
        @Override
        public void unmarshall(byte[] buf)
        {
            super.unmarshall(buf);
            mTopSid = popInt2Long();
            mUid = popInt2Long();
            mSubSid = popInt2Long();
            mResCode = popInt();
            mContext = popBytes();
            int size = popInt();
            for(int i=0; i<size; i++){
                int key = popInt();
                byte[] val = popBytes();
                // Stored without a null check, unlike most property lists in this file, so a
                // present key may map to null.
                mProps.put(key,val);
            }
            // mOperType and mSubOperType come after the property list, so a wrong property count
            // shifts both of them.
            mOperType = popInt();
            mSubOperType = popInt();
        }
    }

    /**
     * Text-chat service verdict for one user: sid, uid, top sid, an int reason, then int-keyed
     * byte properties kept in props.
     */
    public static class ETTextChatSvcResultRes extends ETSessBase {
        public static final String UINFO_INVALID_STR   = "";    // 非法String类型
        public final static int PROP_ACCESS_WAITING_TIME            = 1;
        public final static int PROP_INTERVAL_LEFT_TIME             = 2;
        public final static int PROP_TEXT_LIMIT_LENGTH              = 3;
        public final static int PROP_FILTER_LIMIT_REASON            = 4;    // 过滤结果
        public final static int PROP_GLOBAL_FILTER_RESCODE          = 5;    // 全局限制，filtes code

        public final static int PASS                                = 0;
        public final static int GLOBAL_BLACK_LIST                   = 1;
        public final static int TID_NOT_FOUND                       = 2;
        public final static int SID_NOT_FOUND                       = 3;
        public final static int USER_NOT_EXIST                      = 4;
        public final static int CHAN_DISABLE_TEXT                   = 5;
        public final static int USR_DISABLE_TEXT                    = 6;
        public final static int VISITOR_DISALBE_TEXT                = 7;
        public final static int ACCESS_TIME_LIMIT                   = 8;
        public final static int INTERVAL_TIME_LIMIT                 = 9;
        public final static int BIND_PHONE_LIMIT                    = 10;
        public final static int TEXT_COUNTER_LIMITED                = 11;
        public final static int FILTER_LIMITED                      = 12;
        public final static int CHAN_TIMEOUT                        = 13;
        public final static int ROLE_TIMEOUT                        = 14;
        public final static int ONLINE_TIMEOUT                      = 15;
        public final static int DISABLE_TIMEOUT                     = 16;
        public final static int ANONYMOUS_UID                       = 17;
        public final static int REQ_LIMITED                         = 18;
        public final static int TEXT_MAX_LONG_LIMITED               = 19;
        public final static int TEXT_LENGTH_LIMITED                 = 20;
        public final static int TICKET_OR_URL_LIMITED               = 21;
        public final static int REN_PIN_LIMITED                     = 23;
        public final static int REN_BAN_TIME_SEC                    = 24;
        public final static int POLICE_LIMITED                      = 25;
        public final static int VIP_EXPRESSION_TOO_MUCH_LIMITED     = 26;
        public final static int TICKET_TOO_MUCH                     = 27;
        public final static int SPECIFIC_TICKET_TOO_MUCH            = 28;
        public final static int TICK_LIMITED                        = 29;
        public final static int URL_LIMITED                         = 30;
        public final static int NORNAL_TEXT_INTERVAL_LIMITED        = 31;
        public final static int MANAGER_TEXT_INTERVAL_LIMITED       = 32;
        public final static int RENPIN_UNIFY_RES                    = 34;

        public long sid;
        public long uid;
        public long topSid;
        public int reason;
        /**
         * Created once per instance. unmarshall replaces its strVal map, so entries from an
         * earlier decode are dropped.
         */
        public TextChatSvcResultResProps props = new TextChatSvcResultResProps();

        public ETTextChatSvcResultRes()
        {
            mEvtType = evtType.MSG_TEXT_CHAT_SVC_RESULT_RES;
        }
        @Override
        public void unmarshall(byte[] buf)
        {
            super.unmarshall(buf);
            sid = popInt2Long();
            uid = popInt2Long();
            topSid = popInt2Long();
            reason = popInt();
            // strVal is assigned just above, so in the loop below the null check effectively
            // filters only null values.
            props.strVal = new SparseArray<byte[]>();
            int size;
            size = popInt();
            for(int i=0; i< size; i++){
                int key = popInt();
                byte[] value = popBytes();
                if(props.strVal != null && value != null)
                {
                    props.strVal.put(key, value);
                }
            }
        }
    }

    /**
     * Byte-valued property map for ETTextChatSvcResultRes. strVal is null until that event's
     * unmarshall assigns it.
     */
    public static class TextChatSvcResultResProps
    {
        public static final String UINFO_INVALID_STR   = "";    // 非法String类型
        public SparseArray<byte[]> strVal;

        /**
         * A missing key falls back to the bytes of UINFO_INVALID_STR, a new array on each call,
         * rather than null.
         */
        public byte[] getStrVal(int key) {
            return strVal.get(key, UINFO_INVALID_STR.getBytes());
        }
    }

    /**
     * Checks an element count before an array is sized from it: a count below zero or larger than
     * the whole buffer length throws IllegalArgumentException, and any other count is returned
     * unchanged. For example, with a 40-byte buf the counts 0 and 40 pass, while 41 and -1 throw.
     */
    private static int checkedCount(int count, byte[] buf)
    {
        if (count < 0 || count > buf.length) {
            throw new IllegalArgumentException("invalid element count: " + count);
        }
        return count;
    }
}
