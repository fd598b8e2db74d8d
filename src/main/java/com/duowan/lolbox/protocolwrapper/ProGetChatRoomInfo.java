/*
 * Looks up the details of one chat room on the moment servant. The room id given to the
 * constructor goes with the login user id into a ChatRoomInfoReq, and handle returns the decoded
 * room info, or null when ret is missing or non-zero.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.ChatRoomInfo;
import MDW.ChatRoomInfoReq;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 查询聊天室详情
 */
public class ProGetChatRoomInfo extends ProtocolWrapper<ChatRoomInfo> {

    private long chatRoomId;// 聊天室id

    public ProGetChatRoomInfo(long chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    @Override
    public String getFuncName() {
        return "getChatRoomInfo";
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        ChatRoomInfoReq req = new ChatRoomInfoReq();
        req.tId = getLoginUserIdPriority();
        req.lChatRoomId = chatRoomId;
        params.put("tReq", req);
    }

    @Override
    protected ChatRoomInfo handle(DataFrom datafrom, Integer ret, UniPacket pkt) {
        ChatRoomInfo rsp = null;
        if (ret != null && ret == 0) {
            rsp = new ChatRoomInfo();
            // Reads the "tInfo" entry rather than the "tRsp" entry that the other wrappers in this
            // package read.
            rsp = pkt.getByClass("tInfo", rsp);
        }
        return rsp;
    }

}
