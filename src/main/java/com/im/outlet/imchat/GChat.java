/*
 * Sends group chat and group read-state requests. Each static method builds one ImChatRequest
 * object from its arguments and passes it to IImProtoMgr.instance().getChannel().sendRequest, and
 * no state is kept between calls. The two send methods first check the sequence number and the
 * text length, and on failure they only log a warning and return without sending. The two
 * read-info methods can split a FolderReadInfo collection with PacketHelper.subpackageCollection
 * and then send one request per chunk. Every method returns void, so a rejected or split send is
 * not reported to the caller.
 */
package com.im.outlet.imchat;

import com.duowan.mobile.utils.IMLog;
import com.im.base.NumberUtils;
import com.im.base.PacketHelper;
import com.im.outlet.IImProtoMgr;
import com.im.protocol.base.ImChatProtocol;
import com.im.protocol.channel.chat.ImChatRequest;

import java.util.ArrayList;
import java.util.Collection;

public class GChat {
    /**
     * A valid seq runs from 0 through NumberUtils.maxUint32() inclusive, so a seq of -1 is logged
     * and dropped. msg is checked with String.length(), which counts UTF-16 chars: 7168 chars
     * passes and 7169 is dropped. A null msg skips the check and is handed to the request as is.
     */
    public static void sendGrpChatMsg(int groupId, int folderId, long seq, String msg, String nickName, int type, String output){
        if (seq < 0 || seq > NumberUtils.maxUint32()) {
            IMLog.warn("ImModule", "sendGrpChatMsg: seqId=%d invalid", seq);
        } else if (msg != null && msg.length() > 7168) {
            IMLog.warn("ImModule", "sendGrpChatMsg: msg.lengh = %d", msg.length());
        } else {
            // The long seq is narrowed to an int only after the range check, so the conversion
            // never sees a negative or over-range value.
            int seqInner = NumberUtils.longToUint32ForCpp(seq);
            ImChatRequest.ImReqSendGroupChatMsgReq req
                = new ImChatRequest.ImReqSendGroupChatMsgReq(groupId, folderId, seqInner, msg, nickName, type, output);
            IImProtoMgr.instance().getChannel().sendRequest(req);
        }
    }

    public static void checkToken(int token) {
        ImChatRequest.ImReqCheckToken req = new ImChatRequest.ImReqCheckToken(token);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    public static void getAllGroupMsgReadCnt() {
        ImChatRequest.ImReqGetAllGroupMsgReadCnt req
            = new ImChatRequest.ImReqGetAllGroupMsgReadCnt();
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * The four ints are passed straight through, with none of the range checks sendGrpChatMsg
     * applies.
     */
    public static void getGrpChatUnreadMsgCntByTimestamp(int group_id,
                                                         int folder_id,
                                                         int client_cached_unread_cnt,
                                                         int read_timestamp) {
        ImChatRequest.ImReqGetGrpChatUnreadMsgCntByTimestamp req
            = new ImChatRequest.ImReqGetGrpChatUnreadMsgCntByTimestamp(
                                                         group_id,
                                                         folder_id,
                                                         client_cached_unread_cnt,
                                                         read_timestamp);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    public static void getGrpChatUnreadMsgByTimestamp(int group_id,
                                                      int folder_id,
                                                      int unread_cnt,
                                                      int client_max_num,
                                                      int timestamp) {
        ImChatRequest.ImReqGetGrpChatUnreadMsgByTimestamp req
            = new ImChatRequest.ImReqGetGrpChatUnreadMsgByTimestamp(
                                                      group_id,
                                                      folder_id,
                                                      unread_cnt,
                                                      client_max_num,
                                                      timestamp);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * Every chunk is sent with the same token, in the order the list holds them. If
     * subpackageCollection returns an empty list, nothing is sent at all.
     */
    public static void upLoadGChatMsgReadInfo(
        int token,
        Collection<ImChatProtocol.FolderReadInfo> folder_read_info){
        ArrayList<ArrayList<ImChatProtocol.FolderReadInfo>> listOfFoldList = PacketHelper.subpackageCollection(folder_read_info);
        // null: the collection is sent whole in one request
        if(null == listOfFoldList){
            ImChatRequest.ImReqUpLoadGChatMsgReadInfo req
                = new ImChatRequest.ImReqUpLoadGChatMsgReadInfo(token,
                                                  folder_read_info);
            IImProtoMgr.instance().getChannel().sendRequest(req);
        }
        else{
            for(ArrayList<ImChatProtocol.FolderReadInfo> item : listOfFoldList){
                ImChatRequest.ImReqUpLoadGChatMsgReadInfo req
                    = new ImChatRequest.ImReqUpLoadGChatMsgReadInfo(token,
                                                      item);
                IImProtoMgr.instance().getChannel().sendRequest(req);
            }

        }
    }

    /**
     * Splits the collection the same way upLoadGChatMsgReadInfo does, but repeats my_client_type
     * on each chunk request in place of a token.
     */
    public static void syncGChatReadInfo(
        int my_client_type,
        Collection<ImChatProtocol.FolderReadInfo> folder_read_info){
        ArrayList<ArrayList<ImChatProtocol.FolderReadInfo>> listOfFoldList = PacketHelper.subpackageCollection(folder_read_info);
        // null: the collection is sent whole in one request
        if(null == listOfFoldList){
            ImChatRequest.ImReqSyncGChatReadInfo req
                = new ImChatRequest.ImReqSyncGChatReadInfo(my_client_type,
                                             folder_read_info);
            IImProtoMgr.instance().getChannel().sendRequest(req);
        }
        else{
            for(ArrayList<ImChatProtocol.FolderReadInfo> item : listOfFoldList) {
                ImChatRequest.ImReqSyncGChatReadInfo req
                    = new ImChatRequest.ImReqSyncGChatReadInfo(my_client_type,
                                                 item);
                IImProtoMgr.instance().getChannel().sendRequest(req);
            }
        }
    }

    public static void reportGroupMsgToken(int token) {
        ImChatRequest.ImReqReportGMsgToken req = new ImChatRequest.ImReqReportGMsgToken(token);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    public static void getGChatPopInfo(int group_id, int folder_id) {
        ImChatRequest.ImReqGetGChatPopInfo req = new ImChatRequest.ImReqGetGChatPopInfo(group_id, folder_id);
        IImProtoMgr.instance().getChannel().sendRequest(req);
    }

    /**
     * Applies the same seq and length checks as sendGrpChatMsg, with the same outcome for the same
     * input. UidsL must be non-null because it is iterated unconditionally, and a null element
     * fails when unboxed.
     */
    public static void sendGrpChatMsgWithPush(int GroupId, int FolderId, long SeqId, String Msgtext, String Nickname, int Bubbletype, String Params, Collection<Long> UidsL){
        if (SeqId < 0 || SeqId > NumberUtils.maxUint32()) {
            IMLog.warn("ImModule", "sendGrpChatMsg: SeqId=%d invalid", SeqId);
        } else if (Msgtext != null && Msgtext.length() > 7168) {
            IMLog.warn("ImModule", "sendGrpChatMsg: msg.lengh = %d", Msgtext.length());
        } else {
            int seqInner = NumberUtils.longToUint32ForCpp(SeqId);
            // Uids keeps the iteration order and duplicates of UidsL. An empty UidsL still sends a
            // request, with an empty list.
            ArrayList<Integer> Uids = new ArrayList<Integer> ();
            for (Long uid : UidsL)
                Uids.add(NumberUtils.longToUint32ForCpp(uid));
            ImChatRequest.ImReqSendGroupChatMsgWithPushReq req
                = new ImChatRequest.ImReqSendGroupChatMsgWithPushReq(GroupId, FolderId, seqInner, Msgtext, Nickname, Bubbletype, Params, Uids);
            IImProtoMgr.instance().getChannel().sendRequest(req);
        }
    }
}
