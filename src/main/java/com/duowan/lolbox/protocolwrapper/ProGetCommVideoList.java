/*
 * Pages through a video list on the moment servant. The five public fields, set by the full
 * constructor or assigned directly after the empty one, are copied one to one into a
 * CommVideoListReq each time setParams runs, so changes made before that call take effect. handle
 * returns the decoded "tRsp" only when ret is 0.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.CommVideoListReq;
import MDW.CommVideoListRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 视频列表
 */
public class ProGetCommVideoList extends ProtocolWrapper<CommVideoListRsp> {

    public long beginId;
    public int type;
    public int count;
    public long yyuid;
    public String tag;

    /**
     * Leaves every field at its default, 0 or null, until the caller assigns it.
     */
    public ProGetCommVideoList() {

    }

    public ProGetCommVideoList(long beginId, int type, int count, long yyuid, String tag) {
        this.beginId = beginId;
        this.type = type;
        this.count = count;
        this.yyuid = yyuid;
        this.tag = tag;
    }

    @Override
    public String getFuncName() {
        return "getCommVideoList";
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        CommVideoListReq req = new CommVideoListReq();
        req.tId = getLoginUserIdPriority();
        req.lBeginId = beginId;
        req.iType = type;
        req.iCount = count;
        req.lYyuid = yyuid;
        req.sTag = tag;
        params.put("tReq", req);
    }

    @Override
    protected CommVideoListRsp handle(DataFrom datafrom, Integer ret, UniPacket pkt) {
        CommVideoListRsp rsp = null;
        if (ret != null && ret == 0) {
            CommVideoListRsp r = new CommVideoListRsp();
            rsp = pkt.getByClass("tRsp", r);
        }
        return rsp;
    }

}
