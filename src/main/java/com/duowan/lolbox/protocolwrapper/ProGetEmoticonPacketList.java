/*
 * Fetches the login user's emoticon packet list from the moment servant and marks it cacheable per
 * user. setParams sends only the user id, and handle decodes "tRsp" when ret is 0.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.EmoticonPacket;
import MDW.GetEmoticonPacketListReq;
import MDW.GetEmoticonPacketListRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.ArrayList;
import java.util.Map;

/**
 * 获取表情包列表
 */
public class ProGetEmoticonPacketList extends ProtocolWrapper<GetEmoticonPacketListRsp> {

    @Override
    public String getFuncName() {
        return "getEmoticonPacketList";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        GetEmoticonPacketListReq req = new GetEmoticonPacketListReq();
        req.tId = getLoginUserIdPriority();
        params.put("tReq", req);
    }

    @Override
    protected boolean shouldCache() {
        return true;
    }

    @Override
    protected String getCacheKey() {
        // Keyed by the login user's yyuid, so yyuid 1001 gives "emotion_packet_1001" and each user
        // has an entry of their own.
        return "emotion_packet_" + this.getLoginUserIdPriority().yyuid;
    }

    @Override
    protected GetEmoticonPacketListRsp handle(DataFrom datafrom, Integer ret, UniPacket pkt) {
        GetEmoticonPacketListRsp rsp = null;
        if (ret != null && ret == 0) {
            // The prototype starts with two empty lists, not nulls, for its list fields.
            GetEmoticonPacketListRsp r = new GetEmoticonPacketListRsp(new ArrayList<EmoticonPacket>(),
                    new ArrayList<EmoticonPacket>());
            rsp = pkt.getByClass("tRsp", r);
        }
        return rsp;
    }

    @Override
    public String getServantName() {
        return "moment";
    }
}
