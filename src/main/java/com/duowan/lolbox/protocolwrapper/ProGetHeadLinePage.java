/*
 * Requests the headline page from the "hezi2" servant, sending the user id, the current network
 * type name and, when given, a map of request types. Caching is enabled only for the request
 * without that map, and every instance returns the fixed key "home_page".
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetHeadLinePageReq;
import MDW.GetHeadLinePageRsp;

import com.duowan.imbox.wup.HttpCore;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetHeadLinePage extends ProtocolWrapper<GetHeadLinePageRsp> {

    Map<Integer, Long> reqType;

    public ProGetHeadLinePage(Map<Integer, Long> reqType) {
        this.reqType = reqType;
    }

    @Override
    public String getFuncName() {
        return "getHeadLinePage";
    }

    @Override
    public String getServantName() {
        return "hezi2";
    }

    @Override
    protected boolean shouldCache() {
        // Only the request without a type map is cached, since all instances share one key.
        return reqType == null;
    }

    @Override
    public void setParams(Map<String, Object> params) {
        GetHeadLinePageReq req = new GetHeadLinePageReq();
        req.tId = getLoginUserIdPriority();
        req.sNetType = HttpCore.getInstance().getNetworkTypeName();
        // With a null map, mReqType keeps the request's default value.
        if (reqType != null) {
            req.mReqType = reqType;
        }
        params.put("tReq", req);
    }

    @Override
    protected String getCacheKey() {
        return "home_page";
    }

    @Override
    protected GetHeadLinePageRsp handle(DataFrom dataFrom, Integer ret, UniPacket imPacket) {
        // Null or non-zero codes return null.
        if (ret == null || ret.intValue() != 0) {
            return null;
        }
        GetHeadLinePageRsp rsp = new GetHeadLinePageRsp();
        return imPacket.getByClass("tRsp", rsp);
    }
}
