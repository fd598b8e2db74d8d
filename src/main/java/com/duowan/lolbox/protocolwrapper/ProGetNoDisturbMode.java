/*
 * Queries the no-disturb mode for a target id and type through "getNoDisturbMode" on the "hezi2"
 * servant, with the id's decimal string as the cache key.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetNoDisturbModeReq;
import MDW.GetNoDisturbModeRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetNoDisturbMode extends ProtocolWrapper<GetNoDisturbModeRsp> {

    /**
     * Public and set by the caller after construction; with no constructor to set them, both
     * fields are sent as 0 if left untouched.
     */
    public long mId;

    public int mType;

    @Override
    public String getFuncName() {
        return "getNoDisturbMode";
    }

    @Override
    public String getServantName() {
        return "hezi2";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        GetNoDisturbModeReq req = new GetNoDisturbModeReq();
        req.tId = getLoginUserIdPriority();
        req.lId = mId;
        req.iType = mType;
        params.put("tReq", req);
    }

    @Override
    protected GetNoDisturbModeRsp handle(DataFrom from, Integer onlineStatus, UniPacket jceStruct) {
        GetNoDisturbModeRsp rsp = null;
        // Any non-null status decodes the reply, including nonzero ones, and it reads with get
        // rather than getByClass; only a null status returns null.
        if (onlineStatus != null) {
            rsp = new GetNoDisturbModeRsp();
            rsp = jceStruct.get("tRsp", rsp);
        }
        return rsp;
    }

    @Override
    protected String getCacheKey() {
        return String.valueOf(mId);
    }

}
