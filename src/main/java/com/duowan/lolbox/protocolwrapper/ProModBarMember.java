/*
 * Sends a modBarMember request to the moment servant, as the current login user, applying the
 * operation code iOp to the given yyuids in one bar. Response code 0 decodes tRsp; anything else,
 * including a null code, returns null.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.ModBarMemberReq;
import MDW.ModBarMemberRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.ArrayList;
import java.util.Map;

public class ProModBarMember extends ProtocolWrapper<ModBarMemberRsp> {

    ArrayList<Long> yyuids;
    long barId;
    int operation;

    /**
     * 修改圈子成员
     * @param barId
     * @param yyuids
     */
    public ProModBarMember(long barId, ArrayList<Long> yyuids, int operation) {
        this.barId = barId;
        // The caller's list object itself is stored, not a copy, so changes made to it before
        // setParams runs reach the request.
        this.yyuids = yyuids;
        this.operation = operation;
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "modBarMember";
    }

    @Override
    public void setParams(Map<String, Object> param) {
        ModBarMemberReq req = new ModBarMemberReq();

        req.tId = getLoginUserId();
        req.lBarId = barId;
        req.vYyuids = yyuids;
        req.iOp = operation;

        param.put("tReq", req);
    }

    @Override
    protected ModBarMemberRsp handle(DataFrom dataFrom, Integer respCode, UniPacket pack) {

        ModBarMemberRsp result = null;

        if ((respCode != null) && (respCode  == 0)) {
            ModBarMemberRsp resp = new ModBarMemberRsp();
            result = pack.getByClass("tRsp", resp);
        }

        return result;
    }
}
