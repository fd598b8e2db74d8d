/*
 * Sends a batch of follow changes, given as ModFollowBatchItem entries, through modFollowBatch on
 * the hezi2 servant. The user id in the request comes from getLoingUserId, given the yyuid passed
 * at construction. tRsp is decoded only on response code 0; other or missing codes give null.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.ModFollowBatchItem;
import MDW.ModFollowBatchReq;
import MDW.ModFollowBatchRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.ArrayList;
import java.util.Map;

public class ProModFollowBatch extends ProtocolWrapper<ModFollowBatchRsp> {

    private ArrayList<ModFollowBatchItem> items;
    private long yyuid;

    public ProModFollowBatch(ArrayList<ModFollowBatchItem> items, long yyuid) {
        this.items = items;
        this.yyuid = yyuid;
    }

    @Override
    public String getServantName() {
        return "hezi2";
    }

    @Override
    public String getFuncName() {
        return "modFollowBatch";
    }

    @Override
    public void setParams(Map<String, Object> param) {
        ModFollowBatchReq req = new ModFollowBatchReq();

        req.tId = getLoingUserId(yyuid);
        // The items list is sent as the same object the caller passed in, not a copy.
        req.vItems = items;
        param.put("tReq", req);
    }

    @Override
    protected ModFollowBatchRsp handle(DataFrom dataFrom, Integer respCode, UniPacket pack) {

        ModFollowBatchRsp result = null;

        if ((respCode != null) && (respCode == 0)) {
            ModFollowBatchRsp resp = new ModFollowBatchRsp();
            result = pack.getByClass("tRsp", resp);
        }

        return result;
    }

}
