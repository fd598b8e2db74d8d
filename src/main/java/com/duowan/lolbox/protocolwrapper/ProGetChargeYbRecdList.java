/*
 * Requests the login user's charge record list from the hezi servant. setParams sends a
 * GetChargeYbRecdListReq holding only the user id under "tReq", and handle decodes the "tRsp"
 * entry.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetChargeYbRecdListReq;
import MDW.GetChargeYbRecdListRsp;
import MDW.UserId;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetChargeYbRecdList extends ProtocolWrapper<GetChargeYbRecdListRsp> {

    @Override
    public String getServantName() {
        return "hezi";
    }

    @Override
    public String getFuncName() {
        return "getChargeYbRecdList";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        // Only tId is set; every other request field keeps its default.
        GetChargeYbRecdListReq req = new GetChargeYbRecdListReq();
        UserId tId = this.getLoginUserIdPriority();
        req.tId = tId;
        params.put("tReq", req);
    }

    @Override
    protected GetChargeYbRecdListRsp handle(DataFrom datafrom, Integer ret, UniPacket pkt) {
        GetChargeYbRecdListRsp rsp = null;
        // Decodes for any non-null ret code as long as a packet came back; a null ret or a null
        // packet gives null.
        if (ret != null && pkt != null) {
            GetChargeYbRecdListRsp r = new GetChargeYbRecdListRsp();
            rsp = pkt.getByClass("tRsp", r);
        }
        return rsp;

    }
}
