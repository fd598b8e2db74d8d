package com.duowan.lolbox.protocolwrapper;

import MDW.GetVipGoodsListReq;
import MDW.GetVipGoodsListRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * Calls getVipInfoList on the "hezi2" servant, sending only the logged-in user in "tReq". handle
 * decodes the "tRsp" reply into a GetVipGoodsListRsp when the code is zero, and returns null
 * otherwise.
 */
public class ProGetVipInfoList extends ProtocolWrapper<GetVipGoodsListRsp>  {

    @Override
    public String getFuncName() {
        return "getVipInfoList";
    }

    @Override
    public String getServantName() {
        return "hezi2";
    }
    
    @Override
    public void setParams(Map<String, Object> map) {
        GetVipGoodsListReq req = new GetVipGoodsListReq();
        req.tId = getLoginUserIdPriority();
        map.put("tReq", req);
    }

    @Override
    protected GetVipGoodsListRsp handle(DataFrom datafrom, Integer code, UniPacket packet) {
    	GetVipGoodsListRsp rsp = null;
        if (code != null && code == 0) {
        	rsp = new GetVipGoodsListRsp();
            rsp = packet.getByClass("tRsp", rsp);
        }
        return rsp;
    }
}
