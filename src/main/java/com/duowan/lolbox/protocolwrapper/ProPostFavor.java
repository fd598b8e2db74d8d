/*
 * Sends a favor or cancel-favor on a moment via postFavor on the moment servant and returns the
 * raw response code. Only a network reply with code 0 updates the favor count through
 * ProGetMomentContent and posts a BoxMomentOuiFavorEvent.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.PostFavorReq;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.event.BoxMomentOuiFavorEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class ProPostFavor extends ProtocolWrapper<Integer> {

    private long momId;
    private int op;

    public enum FavorType {
        FAVOR, CANCEL_FAVOR
    }

    public ProPostFavor(long momId, FavorType op) {
        this.momId = momId;
        // The enum ordinal is the wire value: FAVOR sends 0 and CANCEL_FAVOR sends 1, so
        // reordering FavorType changes what the server receives.
        this.op = op.ordinal();
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "postFavor";
    }

    @Override
    public void setParams(Map<String, Object> param) {
        PostFavorReq req = new PostFavorReq();
        req.tId = getLoginUserIdPriority();
        req.iOp = op;
        req.lMomId = momId;

        param.put("tReq", req);
    }

    @Override
    protected Integer handle(DataFrom dataFrom, Integer respCode, UniPacket pack) {

        if ((dataFrom == DataFrom.NET) && (respCode != null) && (respCode == 0)) {
            // op == 0 passes true for FAVOR and false for CANCEL_FAVOR.
            ProGetMomentContent.setFavorCount(momId, op == 0);

            BoxMomentOuiFavorEvent favorEvent = new BoxMomentOuiFavorEvent();
            favorEvent.momId = momId;
            favorEvent.op = op;
            EventBus.getDefault().post(favorEvent);
        }

        return respCode;
    }
}
