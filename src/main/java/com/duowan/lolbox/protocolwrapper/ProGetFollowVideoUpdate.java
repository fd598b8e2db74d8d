/*
 * Requests the followed-video update for the logged-in user from the "moment" servant. setParams
 * packs the user id into a request stored under "tReq", and handle decodes the "tRsp" payload only
 * when the return code is exactly zero.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.FollowVideoUpdateReq;
import MDW.FollowVideoUpdateRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetFollowVideoUpdate extends ProtocolWrapper<FollowVideoUpdateRsp>{

    @Override
    public String getFuncName() {
        return "getFollowVideoUpdate";
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        FollowVideoUpdateReq req = new FollowVideoUpdateReq();
        req.tId = getLoginUserId();
        params.put("tReq", req);
    }

    @Override
    protected FollowVideoUpdateRsp handle(DataFrom dataFrom, Integer ret, UniPacket packet) {
        // A missing or non-zero return code yields null without touching the packet, so callers
        // must treat null as failure.
        if (ret == null || ret.intValue() != 0) {
            return null;
        }
        FollowVideoUpdateRsp rsp = new FollowVideoUpdateRsp();
        return packet.getByClass("tRsp", rsp);
    }

}
