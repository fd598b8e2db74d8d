/*
 * Requests the home page list batch from the "hezi2" servant with the user id, the network type
 * name and an optional map of request types. Only the request without that map is cached, under
 * the fixed key "home", and handle decodes "tRsp" when the return code is zero.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.HomePageListBatchReq;
import MDW.HomePageListBatchRsp;

import com.duowan.imbox.wup.HttpCore;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetHomePageList extends ProtocolWrapper<HomePageListBatchRsp> {

    /**
     * Null gives the plain request; a non-null map is sent as mReqType.
     */
    private Map<Integer, Long> idMap;

    public ProGetHomePageList(Map<Integer, Long> idMap) {
        this.idMap = idMap;
    }

    @Override
    public String getServantName() {
        return "hezi2";
    }

    @Override
    public String getFuncName() {
        return "getHomePageList";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        HomePageListBatchReq req = new HomePageListBatchReq();
        req.tId = getLoginUserIdPriority();
        req.sNetType = HttpCore.getInstance().getNetworkTypeName();
        if (idMap != null) {
            req.mReqType = idMap;
        }
        params.put("tReq", req);
    }

    @Override
    protected String getCacheKey() {
        return "home";
    }

    @Override
    protected boolean shouldCache() {
        // Cached only when no map is given, because every instance returns the same key.
        return idMap == null;
    }

    @Override
    protected HomePageListBatchRsp handle(DataFrom dataFrom, Integer ret, UniPacket packet) {
        // Null or non-zero codes return null.
        if (ret == null || ret.intValue() != 0) {
            return null;
        }
        HomePageListBatchRsp rsp = new HomePageListBatchRsp();
        return packet.getByClass("tRsp", rsp);
    }

}
