/*
 * Requests the list of goods types from the "hezi" servant for the logged-in user. handle decodes
 * the "tRsp" response only for data that came from the network with a zero return code.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetGoodsTypeListReq;
import MDW.GetGoodsTypeListRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetGoodsTypeList extends ProtocolWrapper<GetGoodsTypeListRsp> {

    @Override
    public String getServantName() {
        return "hezi";
    }
    @Override
    public String getFuncName() {
        return "getGoodsTypeList";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        GetGoodsTypeListReq req = new GetGoodsTypeListReq();
        req.tId = getLoginUserIdPriority();
        params.put("tReq", req);
    }

    @Override
    protected GetGoodsTypeListRsp handle(DataFrom dataFrom, Integer ret, UniPacket packet) {
        // Non-network data, a null return code or a non-zero code all give null.
        if (dataFrom != DataFrom.NET  || ret == null || ret.intValue() != 0) {
            return null;
        }
        GetGoodsTypeListRsp rsp = new GetGoodsTypeListRsp();
        return packet.getByClass("tRsp", rsp);
    }

}
