/*
 * Turns chat actions into ImChatRequest objects and hands each one to the channel from
 * IImProtoMgr.instance().getChannel(). Every method is static and returns nothing, so replies come
 * back elsewhere. Sequence ids are first checked to lie between 0 and NumberUtils.maxUint32();
 * out-of-range values are logged and nothing is sent. Long ids are then narrowed to int through
 * NumberUtils.longToUint32ForCpp and placed in the request. Uid collections and read-position maps
 * pass through PacketHelper, and one request is sent for each chunk it returns.
 */
package com.im.outlet.imchat;

import android.util.Pair;

import com.duowan.mobile.utils.IMLog;
import com.im.base.NumberUtils;
import com.im.base.PacketHelper;
import com.im.outlet.IImProtoMgr;
import com.im.protocol.base.ImChatProtocol;
import com.im.protocol.channel.chat.ImChatRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public class ImChat {

    public static void sendChatMsg(long MyImidL, long PeerUidL, long SeqId, int MsgType, String msg,
                                   boolean SendBuddy, byte ImOnlineStatus, byte ChatTextType, byte ChatProperty) {
        // SeqId must fit the unsigned 32-bit range before narrowing, and anything outside it ends
        // the call with no request. MyImidL and PeerUidL are converted with no range check.
        if (SeqId > NumberUtils.maxUint32() || SeqId < 0) {
            IMLog.warn("ImModule", "sendChatMsg: SeqId=%d invalid", SeqId);
            return;
        }

        // Text longer than 7 * 1024 = 7168 chars is rejected, counted as Java String length. A
        // null msg skips this check and goes into the request as it is.
        if (msg != null && msg.length() > 7 * 1024) {
            IMLog.warn("ImModule", "sendChatMsg: msg.lengh = %d", msg.length());
            return;
        }

        int MyImid = NumberUtils.longToUint32ForCpp(MyImidL);
        int PeerUid = NumberUtils.longToUint32ForCpp(PeerUidL);
        int SeqIdTmp = NumberUtils.longToUint32ForCpp(SeqId);
        ImChatRequest.ImReqSendChatMsg req = new ImChatRequest.ImReqSendChatMsg(MyImid, PeerUid, SeqIdTmp, MsgType, msg, SendBuddy, ImOnlineStatus, ChatTextType, ChatProperty);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }


    public static void loginPullImMsg(long ReqUid, long SeqId, long SeqIdEx, Collection<Long> FriendUidsL) {
        if (SeqId < 0 || SeqId > NumberUtils.maxUint32() || SeqIdEx < 0 || SeqIdEx > NumberUtils.maxUint32()) {
            IMLog.warn("ImModule", "loginPullImMsg: SeqId=%d SeqIdEx=%d invalid", SeqId, SeqIdEx);
            return;
        }

        int SeqIdTmp = NumberUtils.longToUint32ForCpp(SeqId);
        int SeqIdExTmp = NumberUtils.longToUint32ForCpp(SeqIdEx);
        int ReqUidTmp = NumberUtils.longToUint32ForCpp(ReqUid);
        ArrayList<ArrayList<Integer>> ret = PacketHelper.subpackageUidCollection(FriendUidsL);
        // A null result from the splitter still yields exactly one request, carrying an empty uid
        // list, so the pull is sent even then. Otherwise one request goes out per chunk, and each
        // repeats the same ReqUid and sequence pair.
        if (null == ret) {
            ImChatRequest.ImReqLoginPullImMsg req = new ImChatRequest.ImReqLoginPullImMsg(ReqUidTmp, SeqIdTmp, SeqIdExTmp, new ArrayList<Integer>());
            IImProtoMgr.instance().getChannel().sendRequest(req);
        } else {
            for(ArrayList<Integer> elem: ret) {
                ImChatRequest.ImReqLoginPullImMsg req = new ImChatRequest.ImReqLoginPullImMsg(ReqUidTmp, SeqIdTmp, SeqIdExTmp, elem);
                IImProtoMgr.instance().getChannel().sendRequest(req);
            }
        }
    }

    public static void longPullImMsgV2(long ReqUid, long SeqId, long SeqIdEx, Collection<Long> FriendUidsL, int MsgLimit) {
        if (SeqId < 0 || SeqId > NumberUtils.maxUint32() || SeqIdEx < 0 || SeqIdEx > NumberUtils.maxUint32()) {
            IMLog.warn("ImModule", "loginPullImMsgV2: SeqId=%d SeqIdEx=%d invalid", SeqId, SeqIdEx);
            return;
        }

        int SeqIdTmp = NumberUtils.longToUint32ForCpp(SeqId);
        int SeqIdExTmp = NumberUtils.longToUint32ForCpp(SeqIdEx);
        int ReqUidTmp = NumberUtils.longToUint32ForCpp(ReqUid);

        // Chunks the uids the same way as loginPullImMsg and copies MsgLimit unchanged into every
        // chunk's request.
        ArrayList<ArrayList<Integer>> ret = PacketHelper.subpackageUidCollection(FriendUidsL);
        if (null == ret) {
            ImChatRequest.ImReqLoginPullImMsgV2 req = new ImChatRequest.ImReqLoginPullImMsgV2(ReqUidTmp, SeqIdTmp, SeqIdExTmp, new ArrayList<Integer>(), MsgLimit);
            IImProtoMgr.instance().getChannel().sendRequest(req);
        } else {
            for(ArrayList<Integer> elem: ret) {
                ImChatRequest.ImReqLoginPullImMsgV2 req = new ImChatRequest.ImReqLoginPullImMsgV2(ReqUidTmp, SeqIdTmp, SeqIdExTmp, elem, MsgLimit);
                IImProtoMgr.instance().getChannel().sendRequest(req);
            }
        }
    }

    /**
     * 消息推送收到后 使用本协议拉取新消息
     * @param SeqId
     * @param SeqIdEx
     */

    public static void pullImMsg(long SeqId, long SeqIdEx) {
        // Both halves of the sequence pair are range-checked, and if either one is out of range,
        // nothing is sent.
        if (SeqId < 0 || SeqId > NumberUtils.maxUint32() || SeqIdEx < 0 || SeqIdEx > NumberUtils.maxUint32()) {
            IMLog.warn("ImModule", "PullImMsg: SeqId=%d SeqIdEx=%d invalid", SeqId, SeqIdEx);
            return;
        }

        int SeqIdTmp = NumberUtils.longToUint32ForCpp(SeqId);
        int SeqIdExTmp = NumberUtils.longToUint32ForCpp(SeqIdEx);
        ImChatRequest.ImReqPullImMsg req = new ImChatRequest.ImReqPullImMsg(SeqIdTmp, SeqIdExTmp);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 上报read信息给server(分批次上报)
     * @param SeqReadCli
     */

    public static void uploadSeqReadCli(Map<Long, Pair<Long, Long>> SeqReadCli) {
        // A null map is not skipped: it goes to the channel as a request with a null payload.
        if (SeqReadCli == null) {
            ImChatRequest.ImReqUploadSeqReadCli req = new ImChatRequest.ImReqUploadSeqReadCli(null);
            IImProtoMgr.instance().getChannel().sendRequest(req);
            return;
        }

        // The TreeMap orders entries by the converted int uid. If two keys convert to the same
        // int, the later one in iteration order replaces the earlier one.
        Map<Integer, ImChatProtocol.ChatSequence> SeqReadCliTmp = new TreeMap<Integer, ImChatProtocol.ChatSequence>();
        for (Map.Entry<Long, Pair<Long, Long>> iter : SeqReadCli.entrySet()) {
            // An entry with either read value outside 0..maxUint32 is logged and left out, and the
            // remaining entries are still sent. If every entry is dropped, an empty map still goes
            // on to the splitter.
            if (iter.getValue().first < 0 || iter.getValue().first > NumberUtils.maxUint32()
                    || iter.getValue().second < 0 || iter.getValue().second > NumberUtils.maxUint32()) {
                IMLog.warn("ImModule", "UploadSeqReadCli: SeqId=%d SeqIdEx=%d invalid", iter.getValue().first, iter.getValue().second);
                continue;
            }

            ImChatProtocol.ChatSequence seqTmp = new ImChatProtocol.ChatSequence();
            seqTmp.mSeqId = NumberUtils.longToUint32ForCpp(iter.getValue().first);
            seqTmp.mSeqIdEx = NumberUtils.longToUint32ForCpp(iter.getValue().second);

            int uid = NumberUtils.longToUint32ForCpp(iter.getKey());
            SeqReadCliTmp.put(uid, seqTmp);
        }

        // When the split returns null, the whole converted map goes in one request; otherwise each
        // sub-map becomes its own request.
        ArrayList<TreeMap<Integer, ImChatProtocol.ChatSequence>> ret = PacketHelper.subpackageMap(SeqReadCliTmp);
        if (null == ret) {
            ImChatRequest.ImReqUploadSeqReadCli req = new ImChatRequest.ImReqUploadSeqReadCli(SeqReadCliTmp);
            IImProtoMgr.instance().getChannel().sendRequest(req);
        } else {
            for(TreeMap<Integer, ImChatProtocol.ChatSequence> elem: ret) {
                ImChatRequest.ImReqUploadSeqReadCli req = new ImChatRequest.ImReqUploadSeqReadCli(elem);
                IImProtoMgr.instance().getChannel().sendRequest(req);
            }
        }
    }

    /**
     * 互相登录后 自动同步
     * @param FriendUid
     * @param localSeqId
     */
    public static void mutualLoginSyncReadInfo(long FriendUid, long localSeqId) {
        // Only localSeqId is range-checked; FriendUid is narrowed without a check.
        if (localSeqId < 0 || localSeqId > NumberUtils.maxUint32()) {
            IMLog.warn("ImModule", "MutualLoginSyncReadInfo: localSeqId=%d invalid", localSeqId);
            return;
        }

        int FriendUidTmp = NumberUtils.longToUint32ForCpp(FriendUid);
        int localSeqIdTmp = NumberUtils.longToUint32ForCpp(localSeqId);

        ImChatRequest.ImReqMutualLoginSyncReadInfo req = new ImChatRequest.ImReqMutualLoginSyncReadInfo(FriendUidTmp, localSeqIdTmp);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 单人聊天记录分页拉取(client触发)
     * @param ReqBuddyId
     * @param localSeqId
     * @param timeStamp
     * @param reqNum
     */
    public static void pullHistoryImMsg(long ReqBuddyId, long localSeqId, long timeStamp, int reqNum) {
        if (localSeqId < 0 || localSeqId > NumberUtils.maxUint32()) {
            IMLog.warn("ImModule", "pullHistoryImMsg: localSeqId=%d invalid", localSeqId);
            return;
        }

        int localSeqIdTmp = NumberUtils.longToUint32ForCpp(localSeqId);
        int ReqBuddyUid = NumberUtils.longToUint32ForCpp(ReqBuddyId);

        // timeStamp stays a long and reqNum an int, and both are passed through without
        // validation.
        ImChatRequest.ImReqPullImHistoryMsg req = new ImChatRequest.ImReqPullImHistoryMsg(ReqBuddyUid, localSeqIdTmp, timeStamp, reqNum);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }


    public static void sendGroupPrivateChatMsg(long MyImidL, long PeerUidL, long SeqId, int Gid, String msg,
                                               boolean SendBuddy, byte ImOnlineStatus, byte ChatTextType, byte ChatProperty) {
        // Uses the same SeqId check, length limit and narrowing as sendChatMsg. Gid sits where
        // MsgType was and is passed through unchanged.
        if (SeqId > NumberUtils.maxUint32() || SeqId < 0) {
            IMLog.warn("ImModule", "sendGroupPrivateChatMsg: SeqId=%d invalid", SeqId);
            return;
        }

        if (msg != null && msg.length() > 7 * 1024) {
            IMLog.warn("ImModule", "sendGroupPrivateChatMsg: msg.lengh = %d", msg.length());
            return;
        }

        int MyImid = NumberUtils.longToUint32ForCpp(MyImidL);
        int PeerUid = NumberUtils.longToUint32ForCpp(PeerUidL);
        int SeqIdTmp = NumberUtils.longToUint32ForCpp(SeqId);
        ImChatRequest.ImReqSendGroupPrivateChatMsg req = new ImChatRequest.ImReqSendGroupPrivateChatMsg(MyImid, PeerUid, SeqIdTmp, Gid, msg, SendBuddy, ImOnlineStatus, ChatTextType, ChatProperty);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 获取陌生人消息类型
     * @param UidSetGet
     */
    public static void getStrangerChatTextType(Collection<Long> UidSetGet) {
        // No sequence check here. The uids are chunked as in loginPullImMsg, and a single
        // empty-list request is sent when the splitter returns null.
        ArrayList<ArrayList<Integer>> ret = PacketHelper.subpackageUidCollection(UidSetGet);
        if (null == ret) {
            ImChatRequest.ImReqStrangerTextType req = new ImChatRequest.ImReqStrangerTextType(new ArrayList<Integer>());
            IImProtoMgr.instance().getChannel().sendRequest(req);
        } else {
            for(ArrayList<Integer> elem: ret) {
                ImChatRequest.ImReqStrangerTextType req = new ImChatRequest.ImReqStrangerTextType(elem);
                IImProtoMgr.instance().getChannel().sendRequest(req);
            }
        }
    }

    /**
     * 重置陌生人消息类型
     * @param taskId
     * @param uid
     */
    public static void resetStrangerChatTextType(int taskId, long uid) {
        // taskId is passed through unchanged; only the uid is narrowed.
        int PeerUid = NumberUtils.longToUint32ForCpp(uid);
        ImChatRequest.ImReqResetStrangerTextType req = new ImChatRequest.ImReqResetStrangerTextType(taskId, PeerUid);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 订阅附近人（channelId）信息
     */
    public static void subNearUserChannelState() {
        ImChatRequest.ImReqSubNearUserChannelNotify req = new ImChatRequest.ImReqSubNearUserChannelNotify();
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * 消息校验
     * @param taskId
     * @param strCa
     * @param extParam
     */
    public static void msgVerifyCa(long taskId, String strCa, Map<Integer, String> extParam) {
        // Has no validation: taskId stays a long and extParam is handed to the request as given.
        ImChatRequest.ImReqMsgCaVerifyReq req = new ImChatRequest.ImReqMsgCaVerifyReq(taskId, strCa, extParam);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }
}
