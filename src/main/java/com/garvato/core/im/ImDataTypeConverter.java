/*
 * Turns protocol chat messages into Im1v1MsgInfo lists and contact maps into placeholder
 * MineMessageInfo items. convert1v1Package walks each buddy's message list and calls
 * convertToIm1v1MsgInfo twice: once for all messages, once with that buddy's sent list to drop
 * messages already held there. Each conversion also splits messages into all and unread by
 * comparing their server sequence against the buddy's read maximum.
 */
package com.garvato.core.im;

import android.util.Pair;

import com.im.outlet.SeqHelper;
import com.im.protocol.base.ImChatProtocol;
import com.yy.mobile.richtext.media.ImVoiceFilter;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据类型转换工具类
 */
public class ImDataTypeConverter {

    /**
     * Returns a pair of (all, unread). A non-null sended list is both read and written: a message
     * whose seqId is already in it is skipped, and each new outgoing message is appended, so a
     * second outgoing copy of the same seqId later in the batch is skipped too.
     */
    public static Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>> convertToIm1v1MsgInfo(
            long myUid,
            long subscriberUid,
            ArrayList<ImChatProtocol.ClientImChatMsg> mImChatMsgs,
            Pair<Long, Long> maxSeq,
            int readState,
            List<Im1v1MsgInfo> sended ) {

        List<Im1v1MsgInfo> allList = new ArrayList<Im1v1MsgInfo>();
        List<Im1v1MsgInfo> unreadList = new ArrayList<Im1v1MsgInfo>();
        Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>> result = new Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>(allList, unreadList);
        if (!FP.empty(mImChatMsgs)) {
            for (ImChatProtocol.ClientImChatMsg msg : mImChatMsgs) {
                Im1v1MsgInfo info = new Im1v1MsgInfo();
                info.sendUid = msg.mIsSend ? myUid : subscriberUid;
                info.clientGuid = msg.mClientGuid;
                info.globSeqid = msg.getGlobSeqId();
                info.globSeqIdEx = msg.getGlobSeqIdEx();
                info.isSend = msg.mIsSend;
                info.msgText = msg.mMsgText;
                info.mParam = msg.mParam;
                info.readType = readState;
                // Server time is in seconds; the 1000L factor makes the product long, so mSendTime
                // 5 becomes 5000 ms.
                info.timeStamp = msg.mSendTime * 1000L;
                info.seqId = msg.mSeqId;
                info.msgType = msg.mTextType;
                // Must run before the add below; contains uses equals, which compares only seqId.
                if (sended != null && sended.contains(info)) {
                    MLog.info("convertToIm1v1MsgInfo" , "exclude msgs msg sended by me");
                    continue;
                }

                if (info.isSend && sended != null)
                    sended.add(info);

                allList.add(info);
                if (maxSeq != null) {
                    // Messages whose (globSeqid, globSeqIdEx) compare above the read maximum are
                    // unread and keep readState; those at or below it count as read, with 18 for
                    // voice messages and 17 for all others.
                    long maxServerSeqId = maxSeq.first;
                    long maxServerSeqIdEx = maxSeq.second;
                    // seq 为 64位 + seqEx
                    if (SeqHelper.compare(info.globSeqid, info.globSeqIdEx,
                            maxServerSeqId, maxServerSeqIdEx) > 0) {
                        info.readType = readState;
                        unreadList.add(info);
                    } else {
                        // 语音消息和非语音消息 readType 不一样
                        if (ImVoiceFilter.isImVoiceMessage(info.msgText)) {
                            info.readType = 18;
                        } else {
                            info.readType = 17;
                        }
                    }
                } else {
                    // A null maxSeq means there is no read marker, so every message counts as
                    // unread with readState.
                    info.readType = readState;
                    unreadList.add(info);
                }
            }
        }
        return result;
    }

    /**
     * Returns a pair of buddy-keyed maps: the first holds every converted message, the second
     * leaves out messages whose seqId is in that buddy's sendedMsgs list. sendedMsgs must be
     * non-null; readedMaxSeq and uiReadConfirmState may be null.
     */
    public static Pair<Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>>,
            Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>>> convert1v1Package(long myUid,
                                                                                       Map<Long, ImChatProtocol.ClientImChatMsgList> map,
                                                                                       Map<Long, Pair<Long, Long>> readedMaxSeq,
                                                                                       Map<Long, Integer> uiReadConfirmState,
                                                                                       Map<Long, List<Im1v1MsgInfo>> sendedMsgs) {
        Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> resultMap = new HashMap<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>>();
        Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>> excludeResultMap = new HashMap<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>>();
        Pair<Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>>,
                Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>>> result = new Pair< Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>>,
                Map<Long, Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>>>> (resultMap,excludeResultMap);
        if (!FP.empty(map)) {
            for (Long budduId : map.keySet()) {
                Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>> msg = null;
                Pair<List<Im1v1MsgInfo>, List<Im1v1MsgInfo>> exMsg = null;

                Pair<Long, Long> readedSeq = null;
                ImChatProtocol.ClientImChatMsgList chatMsgList = map.get(budduId);
                // A missing entry yields null, and the second conversion then excludes nothing.
                List<Im1v1MsgInfo> sendedList = sendedMsgs.get(budduId);
                if (readedMaxSeq != null)
                    readedSeq = readedMaxSeq.get(budduId);
                if (chatMsgList != null && !FP.empty(chatMsgList.mImChatMsgs)) {
                    // Read state defaults to 16 unless uiReadConfirmState has an entry for this
                    // buddy.
                    int readState = 16;
                    if(!FP.empty(uiReadConfirmState) && uiReadConfirmState.containsKey(budduId))
                        readState = uiReadConfirmState.get(budduId);
                    // The first call passes null and leaves sendedList untouched; only the second
                    // call appends to it, so the order of these calls matters.
                    msg = convertToIm1v1MsgInfo(myUid, budduId, chatMsgList.mImChatMsgs, readedSeq,readState, null);
                    exMsg = convertToIm1v1MsgInfo(myUid, budduId, chatMsgList.mImChatMsgs, readedSeq
                            , readState, sendedList);
                }
                // A buddy with a null or empty message list still gets a key, mapped to null in
                // both maps.
                resultMap.put(budduId, msg);
                excludeResultMap.put(budduId,exMsg);
            }
        }
        return result;
    }

    /**
     * 用于设置站内信图标红点小数字
     */
    public static List<MineMessageInfo> convertFakeMineMessageInfoList(Map<Long, Integer> contact){
        // A null or empty contact map gives an empty list. Values 0, 10 and 11 map to FriendMsg,
        // Stranger and SayHello; any other value leaves msgType unset. Each item gets zero unread,
        // empty text and the current time.
        List<MineMessageInfo> mmiList = new ArrayList<MineMessageInfo>();
        if(contact != null && !contact.isEmpty()) {
            for(Map.Entry<Long, Integer> entry : contact.entrySet()){
                MineMessageInfo item = new MineMessageInfo();
                item.senderUid = entry.getKey();
                if(entry.getValue() == 0) {
                    item.msgType = MineMsgType.FriendMsg;
                }else if(entry.getValue() == 10){
                    item.msgType = MineMsgType.Stranger;
                }else if(entry.getValue() == 11){
                    item.msgType = MineMsgType.SayHello;
                }
                item.unReadCount = 0; //设置为0，不会新增
                item.msgText = "";
                item.sendTime = System.currentTimeMillis();
                mmiList.add(item);
            }
        }
        return mmiList;
    }
}
