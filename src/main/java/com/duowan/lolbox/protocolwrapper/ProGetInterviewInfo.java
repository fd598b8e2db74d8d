/*
 * Fetches interview info for one moment from the "moment" servant with the call
 * "getInterviewInfo". It pages two comment streams at once: star comments by lastStarComId and all
 * comments by lastAllComId. The request goes out under "tReq". The response is read from "tRsp"
 * only when the result code is 0; otherwise null is returned.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.InterviewInfoReq;
import MDW.InterviewInfoRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetInterviewInfo extends ProtocolWrapper<InterviewInfoRsp> {

    private long momId;
    private long lastStarComId;
    private long lastAllComId;

    public ProGetInterviewInfo(long momtId, long lastStarComId, long lastAllComId) {
        this.momId = momtId;
        this.lastStarComId = lastStarComId;
        this.lastAllComId = lastAllComId;
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "getInterviewInfo";
    }

    @Override
    public void setParams(Map<String, Object> m) {
        InterviewInfoReq req = new InterviewInfoReq();
        req.tId = getLoginUserIdPriority();
        req.lMomId = momId;
        req.lLastAllComId = lastAllComId;
        req.lLastStarComId = lastStarComId;
        m.put("tReq", req);
    }

    @Override
    protected InterviewInfoRsp handle(DataFrom from, Integer result, UniPacket packet) {
        InterviewInfoRsp rsp = null;
        if (result != null && result == 0) {
            InterviewInfoRsp req = new InterviewInfoRsp();
            rsp = packet.getByClass("tRsp", req);
        }
        return rsp;
    }

    @Override
    protected boolean shouldCache() {
        // Cacheable only when both cursors are at the start (0 or -1). For example, lastAllComId
        // -1 with lastStarComId 55 gives false.
        return (lastAllComId == 0 || lastAllComId == -1) && (lastStarComId == 0 || lastStarComId == -1);
    }

    @Override
    protected String getCacheKey() {
        // Example: momId 7, lastStarComId 0 and lastAllComId -1 give "7_0_-1".
        return momId + "_" + lastStarComId + "_" + lastAllComId;
    }

}
