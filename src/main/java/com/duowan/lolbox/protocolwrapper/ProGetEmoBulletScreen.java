/*
 * Pulls bullet-screen messages for one moment within a time window from the moment servant. All
 * five constructor values go into the request, while only the moment id, a coarsened start time
 * and the section time form the cache key. handle decodes "tRsp" when ret is 0 and returns null
 * otherwise.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetEmoBulletScreenReq;
import MDW.GetEmoBulletScreenRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 拉取弹幕
 */
public class ProGetEmoBulletScreen extends ProtocolWrapper<GetEmoBulletScreenRsp> {

    long momId;
    long startTime;
    long endTime;
    long sectionTime;
    long videoTime;

    public ProGetEmoBulletScreen(long momId, long startTime, long endTime, long sectionTime, long videoTime) {
        this.momId = momId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sectionTime = sectionTime;
        this.videoTime = videoTime;
    }

    @Override
    public String getFuncName() {
        return "getEmoBulletScreen";
    }

    @Override
    protected String getCacheKey() {
        // startTime goes through integer division by 1000, so starts in the same block of 1000
        // share a key. For example, momId 42, startTime 65432 and sectionTime 10 give
        // "momId_42startTime_65sectionTime_10". endTime and videoTime are left out of the key.
        return "momId_" + momId + "startTime_" + (startTime / 1000) + "sectionTime_" + sectionTime;
    }

    @Override
    public void setParams(Map<String, Object> params) {
        GetEmoBulletScreenReq req = new GetEmoBulletScreenReq();
        req.tId = getLoginUserIdPriority();
        req.lMomId = momId;
        req.lStartTime = startTime;
        req.lEndTime = endTime;
        req.lSectionTime = sectionTime;
        req.lVideoTime = videoTime;
        params.put("tReq", req);
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    protected GetEmoBulletScreenRsp handle(DataFrom datafrom, Integer ret, UniPacket pkt) {
        GetEmoBulletScreenRsp rsp = null;
        if (ret != null && ret == 0) {
            GetEmoBulletScreenRsp r = new GetEmoBulletScreenRsp();
            rsp = pkt.getByClass("tRsp", r);
        }
        return rsp;
    }

}
