/*
 * Requests a live replay through replayLive on the hezi2 servant for one channel and decodes the
 * reply into a ReplayLiveRsp. setParams sends the logged-in user id and the channel id inside a
 * ReplayLiveReq under tReq.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.ReplayLiveReq;
import MDW.ReplayLiveRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

// 直播回放
public class ProReplayLive extends ProtocolWrapper<ReplayLiveRsp>{

    private int channelId;
    public ProReplayLive(int channelId){
        super();
        this.channelId = channelId;
    }
    
    @Override
    public String getServantName() {
        return "hezi2";
    }

    @Override
    public String getFuncName() {
        return "replayLive";
    }

    @Override
    public void setParams(Map<String, Object> mParams) {
        ReplayLiveReq req = new ReplayLiveReq();
        req.tId = getLoginUserIdPriority();
        req.iChannelId = channelId;
        mParams.put("tReq", req);
    }

    @Override
    protected ReplayLiveRsp handle(DataFrom dataFrom, Integer iRet,UniPacket resPack) {
        ReplayLiveRsp rsp = null;
        // Decodes whenever a result code exists, whatever its value. For example, an iRet of -1
        // still leads to a tRsp lookup, and only a null iRet skips it and returns null.
        if(iRet != null){
            ReplayLiveRsp replayLiveRsp = new ReplayLiveRsp();
            rsp = resPack.getByClass("tRsp", replayLiveRsp);
        }
        return rsp;
    }

}
