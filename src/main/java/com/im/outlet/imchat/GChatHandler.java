/*
 * Declares the callbacks for group chat traffic as an abstract YYHandler subclass. Each method
 * carries a MessageHandler annotation with an id between 41003 and 41019 and holds no logic, so a
 * concrete subclass supplies every body. The Looper given to the constructor is passed unchanged
 * to the base class. The callbacks cover send results and timeouts, incoming messages, unread
 * counts and messages, token checks, read counts, pop, auth and ban results, and syncs from other
 * client types.
 */
package com.im.outlet.imchat;

import android.os.Looper;

import com.im.protocol.base.ImChatProtocol;
import com.yy.mobile.YYHandler;

import java.util.ArrayList;
import java.util.Map;

public abstract class GChatHandler extends YYHandler {
    private static final String TAG = "GChatHandler";
    public GChatHandler(Looper looper) {
        super(looper);
    }

    /**
     * seq is a long, the same type GChat.sendGrpChatMsg accepts before it narrows the value to an
     * int for the request.
     */
    @MessageHandler(message = 41004)
    abstract public void onSendGChatMsgRes(
        int         result_code,
        int         group_id, 
        long        seq,
        int         folder_id,
        long        timestamp);

    @MessageHandler(message = 41005)
    abstract public void onSendGChatMsgTimeout(int groupId, int folderId, long seq);
    
    /**
     * from_uid is an int, while onGChatMutalLoginSyncMsg gives send_uid as a long, so comparing
     * sender ids across the two needs a widening.
     */
    @MessageHandler(message = 41006)
    abstract public void onRecvGChatMsg(
        long msgId,
        int group_id,
        int folder_id,
        int src_folder_id,
        int from_uid,
        long timestamp,
        String from_name,
        String text,
        int bubble_type);

    @MessageHandler(message = 41011)
    abstract public void onGetGrpChatUnreadMsgCntByTimestampRes(
        int result_code,
        int group_id,
        int folder_id,
        int unread_msg_cnt,
        int read_timestamp);

    @MessageHandler(message = 41012)
    abstract public void onGetGrpChatUnreadMsgByTimestampRes(
        int result_code,
        int group_id,
        int folder_id,
        ArrayList<ImChatProtocol.ClientGChatMsgFormat> all_text_msgs);

    @MessageHandler(message = 41014)
    abstract public void onCheckTokenRes(int result_code);

    @MessageHandler(message = 41015)
    abstract public void onGetAllGroupMsgReadCntRes(
        Map<Integer, ImChatProtocol.TopicReadInfo> all_group_read_cnt);

    @MessageHandler(message = 41013)
    abstract public void onGrpChatMsgPopInfoRes(
        int result_code,
        int group_id,
        int folder_id,
        int pop_type);

    @MessageHandler(message = 41016)
    abstract public void onGChatMsgAuthRes(
        int result_code,
        int group_id,
        int folder_id,
        int auth_type);

    @MessageHandler(message = 41017)
    abstract public void onGChatMsgBanRes(int result_code, int group_id, int folder_id);

    @MessageHandler(message = 41003)
    abstract public void onGChatMutalLoginSyncMsg(
        int src_client_type,
        int group_id,
        int folder_id,
        long send_uid,
        ImChatProtocol.ClientGChatTextFormat text_format);

    /**
     * Delivers an ArrayList of FolderReadInfo, the same element type that GChat.syncGChatReadInfo
     * sends.
     */
    @MessageHandler(message = 41019)
    abstract public void onMutalLoginSyncGChatReadInfo(int srcClientType,
                                                       ArrayList<ImChatProtocol.FolderReadInfo> folderReadInfo);
}
