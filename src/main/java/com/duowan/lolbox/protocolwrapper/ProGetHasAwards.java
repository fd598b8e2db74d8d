/*
 * Asks the "hezi2" servant whether the logged-in user has awards, sending the user id under "tReq"
 * and decoding "tRsp" only on a zero return code.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetHasAwardsReq;
import MDW.GetHasAwardsRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetHasAwards extends ProtocolWrapper<GetHasAwardsRsp> {
    @Override
    public String getServantName() {
        return "hezi2";
    }

    @Override
    public String getFuncName() {
        return "getHasAwards";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        GetHasAwardsReq req=new GetHasAwardsReq();
        req.tId = getLoginUserIdPriority();
        params.put("tReq", req);
    }

    @Override
    protected String getCacheKey() {
        // A fixed key, so every instance returns the same cache key regardless of user.
        return "cache";
    }

    @Override
    protected GetHasAwardsRsp handle(DataFrom dataFrom, Integer ret, UniPacket imPacket) {
        GetHasAwardsRsp rsp=null;
        // A null or non-zero code leaves rsp null.
        if(ret != null && ret.intValue() == 0){
            rsp=new GetHasAwardsRsp();
            rsp = imPacket.getByClass("tRsp",rsp);
        }
        return rsp;
    }

}
