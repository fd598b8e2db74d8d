/*
 * Fetches the gift descriptions for the single gift type fixed at construction. setParams sends
 * the user id and that type under "tReq", handle unwraps the response to its gift list, and the
 * same type doubles as the cache key.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetGiftListReq;
import MDW.GetGiftListRsp;
import MDW.GiftDesc;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.ArrayList;
import java.util.Map;

public class ProGetGiftList extends ProtocolWrapper<ArrayList<GiftDesc>>{
    private int giftType;

    public ProGetGiftList(int type) {
        giftType = type;
    }

    @Override
    public String getFuncName() {
        return "getGiftList";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        GetGiftListReq req=new GetGiftListReq();
        req.tId = getLoginUserId();
        req.iGiftType = giftType;
        params.put("tReq", req);
    }

    @Override
    protected ArrayList<GiftDesc> handle(DataFrom datafrom, Integer ret, UniPacket imPacket) {
        if (ret == null || ret.intValue() != 0) {
            return null;
        }
        GetGiftListRsp rsp = new GetGiftListRsp();
        // Only the vGiftDesc list of the decoded response is returned; the rest of the response is
        // dropped.
        rsp = imPacket.getByClass("tRsp", rsp);
        return  rsp.vGiftDesc;
    }

    @Override
    protected String getCacheKey() {
        // Type 3 gives key "3", so different gift types get different keys.
        return giftType+"";
    }
}
