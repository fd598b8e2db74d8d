/*
 * Builds the request bodies for the chat channel: private and group chat sends, message pulls,
 * history pulls, read-progress uploads, unread counts, token checks, contact queries and a CA
 * report. Each nested class extends ImChannelBaseReq and returns its own fixed type number from
 * reqType(). Most classes keep the values given to their constructor. Every class except the type
 * 59 one overrides marshall(). That override pushes its fields in a fixed order through the
 * inherited push helpers and then returns super.marshall(), so the order of the push calls is the
 * order of the body fields. A caller creates one instance per request and calls marshall() to get
 * the bytes.
 */
package com.im.protocol.channel.chat;

import com.im.protocol.base.ImChatProtocol;
import com.im.protocol.channel.ImChannelRequest;

import java.util.Collection;
import java.util.Map;

/**
 * The outer class declares no members of its own here; it only groups the nested request types
 * under ImChannelRequest.
 */
public class ImChatRequest extends ImChannelRequest {
    ///2、	发送聊天消息
    public static class ImReqSendChatMsg extends ImChannelRequest.ImChannelBaseReq {
        /**
         * reqType() returns this constant, so each class's type number is kept in one place; the
         * numbers used in this file are all distinct.
         */
        public static final int rtype  = 2;
        @Override
        public int reqType() {
            return rtype;
        }

        /**
         * These fields are package-private and set only by the constructor, so marshall() writes
         * exactly what was passed in.
         */
        int mMyImid;
        int mPeerUid;
        int mSeqId;
        int mParam;
        String mText;
        boolean mSendBuddy;
        byte mImOnlineStatus;
        byte mChatTextType;
        byte mChatProperty;
        public ImReqSendChatMsg(int MyImid, int PeerUid, int SeqId, int Param, String Text, boolean SendBuddy, byte ImOnlineStatus, byte ChatTextType, byte ChatProperty) {
            mMyImid = MyImid;
            mPeerUid = PeerUid;
            mSeqId = SeqId;
            mParam = Param;
            mText = Text;
            mSendBuddy = SendBuddy;
            mImOnlineStatus = ImOnlineStatus;
            mChatTextType = ChatTextType;
            mChatProperty = ChatProperty;
        }
        @Override
        public byte[] marshall() {
            // The body holds four ints (own id, peer uid, sequence id, param), then the text, then
            // the send-buddy flag, then three single bytes. Reordering these calls changes the
            // body layout.
            pushInt(mMyImid);
            pushInt(mPeerUid);
            pushInt(mSeqId);
            pushInt(mParam);
            // Only the text fields of the type 2 and type 150 requests are pushed with an explicit
            // "utf-16LE" charset name. The group-message strings use pushString16 with no charset
            // argument.
            pushString32(mText, "utf-16LE");
            pushBool(mSendBuddy);
            pushByte(mImOnlineStatus);
            pushByte(mChatTextType);
            pushByte(mChatProperty);
            // All pushes must come before this call, because its return value is what this method
            // hands back as the request bytes.
            return super.marshall();
        }
    }

    /**
     * Type 80 sends a group chat message; the body is group id, folder id and sequence id, then
     * message text and nickname, then bubble type.
     */
    public static class ImReqSendGroupChatMsgReq extends ImChannelRequest.ImChannelBaseReq {
        public static final int rtype = 80;

        @Override
        public int reqType() {
            return rtype;
        }

        int mGroupId;
        int mFolderId;
        int mSeqId;
        String mMsgtext;
        String mNickname;
        int mBubbletype;
        String mParams;
        public ImReqSendGroupChatMsgReq(int GroupId, int FolderId, int SeqId, String Msgtext, String Nickname, int Bubbletype,String Params){
            mGroupId = GroupId;
            mFolderId = FolderId;
            mSeqId = SeqId;
            mMsgtext = Msgtext;
            mNickname = Nickname;
            mBubbletype = Bubbletype;
        }
        @Override
        public byte[] marshall() {
            // Writes three ints, two strings and a final int. The type 130 request repeats this
            // exact prefix and then adds a uid list.
            pushInt(mGroupId);
            pushInt(mFolderId);
            pushInt(mSeqId);
            // Message text and nickname go through pushString16, unlike the private-chat text,
            // which uses pushString32 with a charset name.
            pushString16(mMsgtext);
            pushString16(mNickname);
            pushInt(mBubbletype);
            return super.marshall();
        }
    }
    ///3、	拉取普通消息
    public static class ImReqPullImMsg extends ImChannelRequest.ImChannelBaseReq {
        public static final int rtype  = 3;
        @Override
        public int reqType() {
            return rtype;
        }

        /**
         * Only the two client sequence values are sent, in this order. Types 4 and 99 extend this
         * body with a leading uid and a trailing friend list.
         */
        int mSeqIdCli;
        int mSeqIdCliEx;
        public ImReqPullImMsg(int SeqIdCli, int SeqIdCliEx) {
            mSeqIdCli = SeqIdCli;
            mSeqIdCliEx = SeqIdCliEx;
        }
        @Override
        public byte[] marshall() {
            pushInt(mSeqIdCli);
            pushInt(mSeqIdCliEx);
            return super.marshall();
        }
    }
    ///4、	拉取登陆消息扩展协议，比3号协议多出请求uid和好友集合
    public static class ImReqLoginPullImMsg extends ImChannelRequest.ImChannelBaseReq {
        public static final int rtype  = 4;
        @Override
        public int reqType() {
            return rtype;
        }

        int mReqUid;
        int mSeqIdCli;
        int mSeqIdCliEx;
        /**
         * The constructor stores the caller's collection reference without copying it, so changes
         * made to that collection before marshall() show up in the body.
         */
        Collection<Integer> mUnreadFriendsList;
        public ImReqLoginPullImMsg(int ReqUid, int SeqIdCli, int SeqIdCliEx, Collection<Integer> UnreadFriendsList) {
            mReqUid = ReqUid;
            mSeqIdCli = SeqIdCli;
            mSeqIdCliEx = SeqIdCliEx;
            mUnreadFriendsList = UnreadFriendsList;
        }
        @Override
        public byte[] marshall() {
            pushInt(mReqUid);
            pushInt(mSeqIdCli);
            pushInt(mSeqIdCliEx);
            // The friend-id collection is written between the three leading ints and the end of
            // the body, with Integer.class naming its element type.
            pushCollection(mUnreadFriendsList, Integer.class);
            return super.marshall();
        }
    }

    ///5、	客户端seq上传
    public static class ImReqUploadSeqReadCli extends ImChannelRequest.ImChannelBaseReq {
        public static final int rtype  = 5;
        @Override
        public int reqType() {
            return rtype;
        }

        /**
         * The map is stored by reference; keys are Integer and values are ChatSequence entries.
         */
        Map<Integer, ImChatProtocol.ChatSequence> mSeqRead;
        public ImReqUploadSeqReadCli(Map<Integer, ImChatProtocol.ChatSequence> SeqRead) {
            mSeqRead = SeqRead;
        }
        @Override
        public byte[] marshall() {
            // The whole body is this one map; ChatSequence.class tells pushMap the value type to
            // write.
            pushMap(mSeqRead, ImChatProtocol.ChatSequence.class);
            return super.marshall();
        }
    }

    ///6、	客户端同步辅登阅读进度
    public static class ImReqMutualLoginSyncReadInfo extends ImChannelRequest.ImChannelBaseReq {
        public static final int rtype  = 6;
        @Override
        public int reqType() {
            return rtype;
        }

        int mFriendUid;
        int mLocalSeqId;
        public ImReqMutualLoginSyncReadInfo(int FriendUid, int LocalSeqId) {
            mFriendUid = FriendUid;
            mLocalSeqId = LocalSeqId;
        }
        @Override
        public byte[] marshall() {
            // Writes the friend uid first and then the local sequence id: two ints and nothing
            // else.
            pushInt(mFriendUid);
            pushInt(mLocalSeqId);
            return super.marshall();
        }
    }

    ///7、设置拉取未读消息数目值
    public static class ImReqSetGetGrpUnreadMsgInfo extends ImChannelRequest.ImChannelBaseReq {
        public static final int rtype  = 7;
        @Override
        public int reqType() {
            return rtype;
        }

        /**
         * The show count is a public field, so it can be changed after construction and before
         * marshall() reads it.
         */
        public int mUnreadMsgShowCnt;
        public ImReqSetGetGrpUnreadMsgInfo(int unreadMsgShowCnt) {
            mUnreadMsgShowCnt = unreadMsgShowCnt;
        }
        @Override
        public byte[] marshall() {
            pushInt(mUnreadMsgShowCnt);
            return super.marshall();
        }
    }

    ///59、获取所有群消息未读数
     public static class ImReqGetAllGroupMsgReadCnt extends ImChannelRequest.ImChannelBaseReq {
        public static final int rtype = 59;

        /**
         * Type 59 has no fields and does not override marshall(), so its bytes come only from the
         * inherited marshall().
         */
        public ImReqGetAllGroupMsgReadCnt() {
        }

        @Override
        public int reqType() {
            return rtype;
        }
    }
    ///60、按时间戳查询某群的未读消息
    public static class ImReqGetGrpChatUnreadMsgByTimestamp extends ImChannelRequest.ImChannelBaseReq {
        public static final int rtype = 60;

        @Override
        public int reqType() {
            return rtype;
        }

        int mGrpId;
        int mFldId;
        int mShowCnt;
        int mReadCnt;
        /**
         * Unlike the 64-bit timestamp of type 100, this read timestamp is a 32-bit int.
         */
        int mReadTimestamp;
        public ImReqGetGrpChatUnreadMsgByTimestamp(int gid,int fid,int ShowCnt,int readCnt,int readTimestamp) {
            mGrpId = gid;
            mFldId = fid;
            mShowCnt = ShowCnt;
            mReadCnt = readCnt;
            mReadTimestamp = readTimestamp;
        }

        @Override
        public byte[] marshall() {
            // The body is five ints: group id, folder id, show count, read count and read
            // timestamp.
            pushInt(mGrpId);
            pushInt(mFldId);
            pushInt(mShowCnt);
            pushInt(mReadCnt);
            pushInt(mReadTimestamp);
            return super.marshall();
        }
    }

    /**
     * Type 58 takes the same inputs as type 60 without the show count. Its body is four ints:
     * group id, folder id, read count, read timestamp.
     */
    public static class ImReqGetGrpChatUnreadMsgCntByTimestamp extends ImChannelRequest.ImChannelBaseReq {
        public static final int rtype = 58;

        @Override
        public int reqType() {
            return rtype;
        }

        int mGrpId;
        int mFldId;
        int mReadCnt;
        int mReadTimestamp;
        public ImReqGetGrpChatUnreadMsgCntByTimestamp(int gid, int fid, int readCnt, int readTimestamp) {
            mGrpId = gid;
            mFldId = fid;
            mReadCnt = readCnt;
            mReadTimestamp = readTimestamp;
        }

        @Override
        public byte[] marshall() {
            pushInt(mGrpId);
            pushInt(mFldId);
            pushInt(mReadCnt);
            pushInt(mReadTimestamp);
            return super.marshall();
        }
    }

    ///62	校验群消息令牌
    public static class ImReqCheckToken extends ImChannelRequest.ImChannelBaseReq {
        public static final int rtype  = 62;
        @Override
        public int reqType() {
            return rtype;
        }

        public int mToken;
        public ImReqCheckToken(int token) {
            mToken = token;
        }
        @Override
        public byte[] marshall() {
            // The body is one int token. Type 94 writes the identical layout, so only reqType()
            // tells the two apart.
            pushInt(mToken);
            return super.marshall();
        }
    }

    ///63	客户端打开群消息，将群消息已读同步到服务器
    public static class ImReqUpLoadGChatMsgReadInfo extends ImChannelRequest.ImChannelBaseReq {
        public static final int rtype  = 63;
        @Override
        public int reqType() {
            return rtype;
        }

        public int mToken;
        /**
         * The read-info collection is public and kept by reference; it is written after the token.
         */
        public Collection<ImChatProtocol.FolderReadInfo> mFolderReadInfo;
        public ImReqUpLoadGChatMsgReadInfo(int token, Collection<ImChatProtocol.FolderReadInfo> folderReadInfo) {
            mToken = token;
            mFolderReadInfo = folderReadInfo;
        }

        @Override
        public byte[] marshall() {
            pushInt(mToken);
            // FolderReadInfo.class gives pushCollection the element type. Type 84 uses the same
            // collection shape behind a client-type int instead of a token.
            pushCollection(mFolderReadInfo, ImChatProtocol.FolderReadInfo.class);
            return super.marshall();
        }
    }

    ///83	拉取群聊对话framing弹窗
    public static class ImReqGetGChatPopInfo extends ImChannelRequest.ImChannelBaseReq {
        public static final int rtype  = 83;
        @Override
        public int reqType() {
            return rtype;
        }

        public int mGid;
        public int mFid;
        public ImReqGetGChatPopInfo(int gid,int fid) {
            mGid = gid;
            mFid = fid;
        }
        @Override
        public byte[] marshall() {
            // Group id then folder id, two ints, the same pair that opens the type 58 and type 60
            // bodies.
            pushInt(mGid);
            pushInt(mFid);
            return super.marshall();
        }
    }

    ///84	客户端上传阅读进度
    public static class ImReqSyncGChatReadInfo extends ImChannelRequest.ImChannelBaseReq {
        public static final int rtype  = 84;
        @Override
        public int reqType() {
            return rtype;
        }

        public int mMyClientType;
        Collection<ImChatProtocol.FolderReadInfo> mReadInfo;
        public ImReqSyncGChatReadInfo(int myClientType, Collection<ImChatProtocol.FolderReadInfo> readInfo) {
            mMyClientType = myClientType;
            mReadInfo = readInfo;
        }
        @Override
        public byte[] marshall() {
            // The client type comes first and the folder read-info collection second; swapping
            // them changes the body layout.
            pushInt(mMyClientType);
            pushCollection(mReadInfo, ImChatProtocol.FolderReadInfo.class);
            return super.marshall();
        }
    }

    ///94	群编辑令牌上报gmsgToken
    public static class ImReqReportGMsgToken extends ImChannelRequest.ImChannelBaseReq {
        public static final int rtype  = 94;
        @Override
        public int reqType() {
            return rtype;
        }

        public int mToken;
        public ImReqReportGMsgToken(int token) {
            mToken = token;
        }
        @Override
        public byte[] marshall() {
            // The body is a single int, matching type 62's layout under a different type number.
            pushInt(mToken);
            return super.marshall();
        }
    }



    ///99、拉取登陆消息扩展协议，比4号协议多出一个好友消息条数字段
    public static class ImReqLoginPullImMsgV2 extends ImChannelRequest.ImChannelBaseReq {
        public static final int rtype  = 99;
        @Override
        public int reqType() {
            return rtype;
        }

        int mReqUid;
        int mSeqIdCli;
        int mSeqIdCliEx;
        Collection<Integer> mUnreadFriendsList;
        int mFriendMsgLimit;// 需要拉取好友消息条数
        /**
         * Apart from the trailing friend limit, the constructor arguments and their order match
         * those of type 4.
         */
        public ImReqLoginPullImMsgV2(int ReqUid, int SeqIdCli, int SeqIdCliEx, Collection<Integer> UnreadFriendsList, int friendMsgLimit) {
            mReqUid = ReqUid;
            mSeqIdCli = SeqIdCli;
            mSeqIdCliEx = SeqIdCliEx;
            mUnreadFriendsList = UnreadFriendsList;
            mFriendMsgLimit = friendMsgLimit;
        }
        @Override
        public byte[] marshall() {
            pushInt(mReqUid);
            pushInt(mSeqIdCli);
            pushInt(mSeqIdCliEx);
            pushCollection(mUnreadFriendsList, Integer.class);
            // The limit is appended after the friend collection, so the first four fields keep the
            // type 4 layout.
            pushInt(mFriendMsgLimit);
            return super.marshall();
        }
    }

    ///100、上拉历史消息
    public static class ImReqPullImHistoryMsg extends ImChannelRequest.ImChannelBaseReq {
        public static final int rtype  = 100;
        @Override
        public int reqType() {
            return rtype;
        }

        int mBuddyId;// 好友uid
        int mSeqIdCli;// 客户端序列号
        long mTimeStamp;// uint64 时间戳
        int mReqNum;// 请求个数
        public ImReqPullImHistoryMsg(int ReqBuddyId, int SeqIdCli, long TimeStamp, int ReqNum) {
            mBuddyId = ReqBuddyId;
            mSeqIdCli = SeqIdCli;
            mTimeStamp = TimeStamp;
            mReqNum = ReqNum;
        }
        @Override
        public byte[] marshall() {
            // For example, the body is int buddy id, int sequence, a 64-bit timestamp through
            // pushInt64, then int request count, with no other fields.
            pushInt(mBuddyId);
            pushInt(mSeqIdCli);
            pushInt64(mTimeStamp);
            pushInt(mReqNum);
            return super.marshall();
        }
    }

   ///130、群聊带推送扩展
    public static class ImReqSendGroupChatMsgWithPushReq extends ImChannelRequest.ImChannelBaseReq {
        public static final int rtype = 130;

        @Override
        public int reqType() {
            return rtype;
        }

        int mGroupId;
        int mFolderId;
        int mSeqId;
        String mMsgtext;
        String mNickname;
        int mBubbletype;
        String mParams;
        Collection<Integer> mUids;
        /**
         * The uid collection is stored by reference and is the only field added beyond the type 80
         * request's fields.
         */
        public ImReqSendGroupChatMsgWithPushReq(int GroupId, int FolderId, int SeqId, String Msgtext, String Nickname, int Bubbletype,String Params, Collection<Integer> uids){
            mGroupId = GroupId;
            mFolderId = FolderId;
            mSeqId = SeqId;
            mMsgtext = Msgtext;
            mNickname = Nickname;
            mBubbletype = Bubbletype;
            mUids = uids;
        }
        @Override
        public byte[] marshall() {
            pushInt(mGroupId);
            pushInt(mFolderId);
            pushInt(mSeqId);
            pushString16(mMsgtext);
            pushString16(mNickname);
            pushInt(mBubbletype);
            // The uids come last, after bubble type, so everything before them matches the type 80
            // body.
            pushCollection(mUids, Integer.class);
            return super.marshall();
        }
    }

    ///150、	发送群聊辅登消息
    public static class ImReqSendGroupPrivateChatMsg extends ImChannelRequest.ImChannelBaseReq {
        public static final int rtype = 150;

        @Override
        public int reqType() {
            return rtype;
        }

        int mMyImid;
        int mPeerUid;
        int mSeqId;
        int mGid;
        String mText;
        boolean mSendBuddy;
        byte mImOnlineStatus;
        byte mChatTextType;
        byte mChatProperty;

        /**
         * The arguments mirror type 2, with a group id in place of the param value.
         */
        public ImReqSendGroupPrivateChatMsg(int MyImid, int PeerUid, int SeqId, int Gid, String Text, boolean SendBuddy, byte ImOnlineStatus, byte ChatTextType, byte ChatProperty) {
            mMyImid = MyImid;
            mPeerUid = PeerUid;
            mSeqId = SeqId;
            mGid = Gid;
            mText = Text;
            mSendBuddy = SendBuddy;
            mImOnlineStatus = ImOnlineStatus;
            mChatTextType = ChatTextType;
            mChatProperty = ChatProperty;
        }

        @Override
        public byte[] marshall() {
            pushInt(mMyImid);
            pushInt(mPeerUid);
            pushInt(mSeqId);
            // The group id occupies the fourth int slot that holds the param in type 2. The rest
            // of the body, from text onward, is the same as the type 2 body.
            pushInt(mGid);
            // Same charset name as the type 2 text, so both private-chat text fields are encoded
            // the same way.
            pushString32(mText, "utf-16LE");
            pushBool(mSendBuddy);
            pushByte(mImOnlineStatus);
            pushByte(mChatTextType);
            pushByte(mChatProperty);
            return super.marshall();
        }
    }
    ///263、查询聊天类型(好友，企业沟通好友...)
    public static class ImReqStrangerTextType extends ImChannelRequest.ImChannelBaseReq {
        public static final int rtype = 263;

        @Override
        public int reqType() {
            return rtype;
        }

        Collection<Integer> mStrangerUidList;
        public ImReqStrangerTextType(Collection<Integer> uids) {
                mStrangerUidList = uids;
        }

        @Override
        public byte[] marshall() {
            // The body is just the uid collection, written with Integer.class as its element type.
            pushCollection(mStrangerUidList, Integer.class);
            return super.marshall();
        }
    }

    ///264、重新设置好友消息类型
    public static class ImReqResetStrangerTextType extends ImChannelRequest.ImChannelBaseReq {
        public static final int rtype  = 264;
        @Override
        public int reqType() {
            return rtype;
        }

        public int mTaskId;
        public int mBid;
        // 参数名称	类型	Note
        //        ■	taskid	uint	保留字段
        //        ■	bid	uint	类型
        public ImReqResetStrangerTextType(int taskId, int bid) {
            mTaskId = taskId;
            mBid = bid;
        }
        @Override
        public byte[] marshall() {
            // Two ints: task id first, then bid.
            pushInt(mTaskId);
            pushInt(mBid);
            return super.marshall();
        }
    }

    ///265、附近用户场景订阅
    public static class ImReqSubNearUserChannelNotify extends ImChannelRequest.ImChannelBaseReq {
        public static final int rtype  = 265;
        @Override
        public int reqType() {
            return rtype;
        }
        // 参数名称	类型	Note
        // ■	无	无	自己订阅自己的场景服频道
        @Override
        public byte[] marshall() {
            // This override only delegates, so type 265 sends the same bytes the inherited
            // marshall() would produce.
            return super.marshall();
        }
    }

    //  266，  上报Ca校验
    public static class ImReqMsgCaVerifyReq extends ImChannelRequest.ImChannelBaseReq {
        public static final int rtype  = 266;
        @Override
        public int reqType() {
            return rtype;
        }
        // 参数名称	类型	Note
        // ■	taskid	Uint64
        // ■	Caencrmsg	String
        // ■	Extparam	map[uint32]string
        public long mTaskId;
        public String mStrCa;
        public Map<Integer, String> mExtParam;

        public ImReqMsgCaVerifyReq(long taskId, String strCa, Map<Integer, String> extParam) {
            mTaskId = taskId;
            mStrCa = strCa;
            mExtParam = extParam;
        }
        @Override
        public byte[] marshall() {
            // The 64-bit task id is written first through pushInt64, then the CA string through
            // pushString16.
            pushInt64(mTaskId);
            pushString16(mStrCa);
            // The extra-parameter map is written last, with String.class naming the value type for
            // its Integer keys.
            pushMap(mExtParam, String.class);
            return super.marshall();
        }
    }

    //    协议267          最新联系人请求
    public static class ImReqGetLatestContact extends ImChannelRequest.ImChannelBaseReq {
        public static final int rtype  = 267;
        @Override
        public int reqType() {
            return rtype;
        }
        // 参数名称	类型	Note
        // ■	taskid	uint32	备用taskid
        // ■	Limit	uint32
        public int mTaskId;
        public int mLimit;

        public ImReqGetLatestContact(int taskId, int limit) {
            mTaskId = taskId;
            mLimit = limit;
        }
        @Override
        public byte[] marshall() {
            pushInt(mTaskId);
            pushInt(mLimit);
            return super.marshall();
        }
    }
}
