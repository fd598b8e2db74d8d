/*
 * Requests the login user's prize exchange record list from the hezi servant. handle accepts only
 * data that came from the network with ret 0, and data from any other DataFrom source yields null.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetExchGoodsRecdListReq;
import MDW.GetExchGoodsRecdListRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 查询兑换奖品记录列表
 */
public class ProGetExchGoodsRecdList extends ProtocolWrapper<GetExchGoodsRecdListRsp> {

    @Override
    public String getServantName() {
        return "hezi";
    }

    @Override
    public String getFuncName() {
        return "getExchGoodsRecdList";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        GetExchGoodsRecdListReq req = new GetExchGoodsRecdListReq();
        // Only the user id is set; the other request fields keep their defaults.
        req.tId = this.getLoginUserIdPriority();
        params.put("tReq", req);
    }

    @Override
    protected GetExchGoodsRecdListRsp handle(DataFrom datafrom, Integer ret, UniPacket pkt) {
        GetExchGoodsRecdListRsp rsp = null;
        // 只接受网络返回的数据
        if (datafrom == DataFrom.NET) {
            // Network data with a null or non-zero ret also gives null.
            if (ret != null && ret == 0) {
                GetExchGoodsRecdListRsp r = new GetExchGoodsRecdListRsp();
                rsp = pkt.getByClass("tRsp", r);
            }
        }
        return rsp;
    }

}
