/*
 * Builds the joinLive request for one channel on the hezi2 servant. On response code 0 it sends a
 * live entry message for that channel through ImClient and decodes the tRsp payload. Any other or
 * missing code yields null. setParams and handle both read the channelId fixed at construction.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.JoinLiveReq;
import MDW.JoinLiveRsp;

import com.duowan.imbox.ImClient;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProJoinLive extends ProtocolWrapper<JoinLiveRsp> {

    private int channelId;

    public ProJoinLive(int channelId) {
        this.channelId = channelId;
    }

    @Override
    public String getServantName() {
        return "hezi2";
    }

    @Override
    public String getFuncName() {
        return "joinLive";
    }

    @Override
    public void setParams(Map<String, Object> param) {
        JoinLiveReq req = new JoinLiveReq();
        req.tId = getLoginUserIdPriority();
        req.iChannelId = channelId;
        param.put("tReq", req);
    }

    @Override
    protected JoinLiveRsp handle(DataFrom dataFrom, Integer respCode, UniPacket pack) {

        JoinLiveRsp result = null;

        // The null check comes first because respCode is a boxed Integer; comparing a null with 0
        // would unbox it and throw.
        if ((respCode != null) && (respCode == 0)) {
            ImClient.sendLiveEntryMessage(channelId);
            JoinLiveRsp resp = new JoinLiveRsp();
            result = pack.getByClass("tRsp", resp);
        }

        return result;
    }

}
