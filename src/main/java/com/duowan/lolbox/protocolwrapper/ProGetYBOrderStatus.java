/*
 * Queries the status of one recharge order on the "hezi" servant, by its app order ID. setParams
 * sends the order ID with the logged-in user in "tReq".
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetYBOrderStatusReq;
import MDW.GetYBOrderStatusRsp;
import MDW.UserId;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 查询易宝充值定单状态
 */
public class ProGetYBOrderStatus extends ProtocolWrapper<GetYBOrderStatusRsp> {
    
    String appOrderId; //订单号

    public ProGetYBOrderStatus(String appOrderId) {
        this.appOrderId = appOrderId;
    }
    
    @Override
    public String getServantName() {
        return "hezi";
    }

    @Override
    public String getFuncName() {
        return "getYBOrderStatus";
    }

    @Override
    public void setParams(Map<String, Object> map) {
        GetYBOrderStatusReq req = new GetYBOrderStatusReq();
        UserId userId = getLoginUserIdPriority();
        req.tId = userId;
        req.sAppOrderId = appOrderId;
        map.put("tReq", req);
    }

    @Override
    protected GetYBOrderStatusRsp handle(DataFrom datafrom, Integer code, UniPacket packet) {
    	GetYBOrderStatusRsp rsp = null;
        // The reply is decoded for any non-null code, not only zero. Callers can get a response
        // body even when the code reports an error and must check the body's own result.
        if(code != null && packet != null) {
            rsp = new GetYBOrderStatusRsp();
            rsp = packet.getByClass("tRsp", rsp);
        }
        return rsp;
    }
    

}
