/*
 * Sets or changes a personalized icon on the "hezi2" servant and returns the message text from the
 * reply. The icon id, operation and type given at construction go with the login user id into a
 * SetPersonalizedIconReq under "tReq". handle decodes "tRsp" and hands back its sMsg.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.SetPersonalizedIconReq;
import MDW.SetPersonalizedIconRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProSetPersonalizedIcon extends ProtocolWrapper<String> {

    long iconId;
    int opt;
    int type;

    public ProSetPersonalizedIcon(long iconId, int opt, int type) {
        this.iconId = iconId;
        this.opt = opt;
        this.type = type;
    }

    @Override
    public String getServantName() {
        return "hezi2";
    }

    @Override
    public String getFuncName() {
        return "setPersonalizedIcon";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        SetPersonalizedIconReq req = new SetPersonalizedIconReq();
        req.tId = getLoginUserIdPriority();
        req.iOpt = opt;
        req.lIconId = iconId;
        req.iType = type;
        params.put("tReq", req);
    }

    @Override
    protected String handle(DataFrom datafrom, Integer ret, UniPacket uniPacket) {
        String message = null;
        // Any non-null code, zero or not, leads to reading sMsg, so the text can come back with a
        // failure code as well as with success; a null code yields null.
        if (ret != null) {
            SetPersonalizedIconRsp rsp = new SetPersonalizedIconRsp();
            rsp = uniPacket.getByClass("tRsp", rsp);
            message = rsp.sMsg;
        }
        return message;
    }
}
