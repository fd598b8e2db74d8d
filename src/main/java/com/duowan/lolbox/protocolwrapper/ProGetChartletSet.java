/*
 * Fetches the chartlet set from the hezi2 servant and marks the result as cacheable under one
 * fixed key. setParams builds the request from the login user id and a null second field, and
 * handle decodes "tRsp" only when ret is 0.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetChartletSetReq;
import MDW.GetChartletSetRsp;
import MDW.UserId;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 获取贴图列表
 */
public class ProGetChartletSet extends ProtocolWrapper<GetChartletSetRsp> {

    @Override
    public String getServantName() {
        return "hezi2";
    }

    @Override
    public String getFuncName() {
        return "getChartletSet";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        UserId tId = getLoginUserIdPriority();
        GetChartletSetReq req = new GetChartletSetReq(tId, null);
        params.put("tReq", req);
    }

    @Override
    protected GetChartletSetRsp handle(DataFrom datafrom, Integer ret, UniPacket pkt) {
        GetChartletSetRsp rsp = null;
        if (ret != null && ret == 0) {
            GetChartletSetRsp r = new GetChartletSetRsp();
            rsp = pkt.getByClass("tRsp", r);
        }
        return rsp;
    }

    @Override
    protected boolean shouldCache() {
        return true;
    }

    @Override
    protected String getCacheKey() {
        // The key holds no user id, so every login user reads and writes the same cache entry.
        return "video_chartletset";
    }
}
