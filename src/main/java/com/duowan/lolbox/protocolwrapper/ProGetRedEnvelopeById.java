/*
 * Loads one red envelope's info by id through "getRedEnvelopeById" on the "moment" servant. It
 * returns the decoded RedEnvlpInfo itself when the online status is 0, and null otherwise.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetRedEnvlpReq;
import MDW.RedEnvlpInfo;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 获取红包详情
 *
 */
public class ProGetRedEnvelopeById extends ProtocolWrapper<RedEnvlpInfo> {

    private long redEnvelopeId;

    public ProGetRedEnvelopeById(long redEnvelopeId) {
        this.redEnvelopeId = redEnvelopeId;
    }

    @Override
    public String getFuncName() {
        return "getRedEnvelopeById";
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        GetRedEnvlpReq req = new GetRedEnvlpReq();
        // Uses getLoginUserId, not the getLoginUserIdPriority variant that most wrappers here
        // call.
        req.tId = getLoginUserId();
        req.lRedEnvlpId = redEnvelopeId;
        params.put("tReq", req);
    }

    @Override
    protected RedEnvlpInfo handle(DataFrom from, Integer onlineStatus, UniPacket jceStruct) {
        RedEnvlpInfo rsp = null;
        if (onlineStatus != null && onlineStatus == 0) {
            RedEnvlpInfo info = new RedEnvlpInfo();
            // The "tRsp" reply decodes straight into RedEnvlpInfo, with no separate response
            // wrapper to unpack.
            rsp = jceStruct.getByClass("tRsp", info);
        }
        return rsp;
    }

}
