/*
 * Sends notifyUIActive to the hezi2 servant carrying only the login user id, and hands back the
 * raw response code without reading any response body.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.NotifyUIActiveReq;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProNotifyUIActive extends ProtocolWrapper<Integer> {

    @Override
    public String getServantName() {
        return "hezi2";
    }

    @Override
    public String getFuncName() {
        return "notifyUIActive";
    }

    @Override
    public void setParams(Map<String, Object> param) {
        NotifyUIActiveReq req = new NotifyUIActiveReq();
        req.tId = getLoginUserIdPriority();
        param.put("tReq", req);
    }

    @Override
    protected Integer handle(DataFrom dataFrom, Integer respCode, UniPacket pack) {
        // May be null when no code came back, so callers must check before unboxing.
        return respCode;
    }

}
