/*
 * Requests a moment's interview content from the "moment" servant with the call
 * "getInterviewContent". The moment id, last comment id, star yyuid and type are sent in a
 * MomentContentReq under the key "tReq". The response is read from "tRsp" only when the result
 * code is 0; a null code or any other code gives null. Only first-page requests are marked
 * cacheable, and the cache key joins all four inputs, so pages with different filters are kept
 * apart.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.MomentContentReq;
import MDW.MomentContentRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetInterviewContent extends ProtocolWrapper<MomentContentRsp> {

    private long momId;
    private long lastComId;
    private long starYyuid;
    private int type;

    public ProGetInterviewContent(long momtId, long lastComId) {
        // The two-argument form leaves starYyuid at 0 and type at 0.
        this(momtId, lastComId, 0l, 0);
    }
    
    public ProGetInterviewContent(long momtId, long lastComId, long starYyuid, int type) {
        this.momId = momtId;
        this.lastComId = lastComId;
        this.starYyuid = starYyuid;
        this.type = type;
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "getInterviewContent";
    }

    @Override
    public void setParams(Map<String, Object> m) {
        MomentContentReq momentContentReq = new MomentContentReq();
        momentContentReq.tId = getLoginUserIdPriority();
        momentContentReq.lMomId = momId;
        // bReverse is set to true for every request built here.
        momentContentReq.bReverse = true;
        momentContentReq.lLastComId = lastComId;
        momentContentReq.lStarYyuid = starYyuid;
        momentContentReq.iType = type;
        m.put("tReq", momentContentReq);
    }

    @Override
    protected MomentContentRsp handle(DataFrom from, Integer result, UniPacket packet) {
        MomentContentRsp rsp = null;
        if (result != null && result == 0) {
            MomentContentRsp req = new MomentContentRsp();
            rsp = packet.getByClass("tRsp", req);
        }
        return rsp;
    }

    @Override
    protected boolean shouldCache() {
        // Both 0 and -1 mean the first page; any later comment id returns false.
        return lastComId == 0 || lastComId == -1;
    }

    @Override
    protected String getCacheKey() {
        // Example: momId 12, lastComId -1, starYyuid 0 and type 3 give "12_-1_0_3".
        return momId + "_" + lastComId + "_" + starYyuid+"_"+type;
    }
}
