/*
 * Fetches the logged-in user's online game friends from the "hezi2" servant. setParams wraps the
 * user id in a request stored as "tReq", and handle decodes the "tRsp" response when the return
 * code is zero.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GameOnlineFriendReq;
import MDW.GameOnlineFriendRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetGameOnlineFriends extends ProtocolWrapper<GameOnlineFriendRsp> {

    @Override
    public String getServantName() {
        return "hezi2";
    }
    @Override
    public String getFuncName() {
        return "getGameOnlineFriends";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        GameOnlineFriendReq req= new GameOnlineFriendReq();
        req.tId=getLoginUserIdPriority();
        params.put("tReq", req);
    }

    @Override
    protected GameOnlineFriendRsp handle(DataFrom dataFrom, Integer ret, UniPacket packet) {
        // Null or non-zero return codes return null without reading the packet.
        if (ret == null || ret.intValue() != 0) {
            return null;
        }
        GameOnlineFriendRsp rsp = new GameOnlineFriendRsp();
        return packet.getByClass("tRsp", rsp);
    }

}
