/*
 * Loads the goods list for one goods type from the "hezi" servant, building the request from the
 * user id and the type given to the constructor. handle accepts only a network result with return
 * code zero, and shouldCache together with a type-specific key asks for the result to be cached.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetGoodsListByTypeReq;
import MDW.GetGoodsListByTypeRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetGoodsListByType extends ProtocolWrapper<GetGoodsListByTypeRsp> {
    int goodsType = 0;
    public ProGetGoodsListByType(int goodsType) {
        super();
        this.goodsType = goodsType;
    }
    @Override
    public String getServantName() {
        return "hezi";
    }
    @Override
    public String getFuncName() {
        return "getGoodsListByType";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        GetGoodsListByTypeReq req = new GetGoodsListByTypeReq();
        req.tId = getLoginUserIdPriority();
        req.iGoodsType = goodsType;
        params.put("tReq", req);
    }

    @Override
    protected GetGoodsListByTypeRsp handle(DataFrom dataFrom, Integer ret, UniPacket packet) {
        // Any data source other than NET returns null, as do a null or non-zero return code.
        if (dataFrom != DataFrom.NET || ret == null || ret.intValue() != 0) {
            return null;
        }
        GetGoodsListByTypeRsp rsp = new GetGoodsListByTypeRsp();
        return packet.getByClass("tRsp", rsp);
    }

    @Override
    protected String getCacheKey() {
        // Type 2 gives "ybstore_goods_list_2", so each goods type has its own key.
        return "ybstore_goods_list_"+goodsType;
    }

    @Override
    protected boolean shouldCache() {
        return true;
    }
}
