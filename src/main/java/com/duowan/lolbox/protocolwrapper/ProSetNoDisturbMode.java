/*
 * Sets a do-not-disturb option on the "hezi2" servant. Callers fill the public mType, mId and mOp
 * fields before the request is built, and these are copied with the login user id into a
 * NoDisturbModeReq under "tReq". The reply's "tRsp" is decoded into a NoDisturbModeRsp.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.NoDisturbModeReq;
import MDW.NoDisturbModeRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProSetNoDisturbMode extends ProtocolWrapper<NoDisturbModeRsp> {

    public int mType;
    public long mId;
    public int mOp;

    @Override
    public String getFuncName() {
        return "setNoDisturbMode";
    }

    @Override
    public String getServantName() {
        return "hezi2";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        NoDisturbModeReq req = new NoDisturbModeReq();
        req.tId = getLoginUserIdPriority();
        req.iType = mType;
        req.lId = mId;
        req.iOp = mOp;
        params.put("tReq", req);
    }

    @Override
    protected NoDisturbModeRsp handle(DataFrom datafrom, Integer ret, UniPacket uniPacket) {
        NoDisturbModeRsp rsp = null;
        // Only a missing code leads to null; any non-null code, including a non-zero one, still
        // decodes the response.
        if (ret != null) {
            NoDisturbModeRsp tmpRsp = new NoDisturbModeRsp();
            rsp = uniPacket.get("tRsp", tmpRsp);
        }
        return rsp;
    }
}
