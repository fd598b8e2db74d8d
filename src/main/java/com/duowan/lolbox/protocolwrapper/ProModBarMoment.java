/*
 * Applies one modType operation to a single moment in a bar through modBarMoment on the moment
 * servant. When the response code is 0, handle decodes tRsp. Then, for each moment list type 1, 2
 * and 3 that ProGetBarMomentList has cached for this bar, it posts a new ProGetBarMomentList
 * request. The refresh happens only after a successful change and only for lists already cached.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.BarMomentListRsp;
import MDW.EBarMomModType;
import MDW.ModBarMomentReq;
import MDW.ModBarMomentRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class ProModBarMoment extends ProtocolWrapper<ModBarMomentRsp> {

    /**
     * Defaults to -1, but the only constructor always overwrites it.
     */
    long barId = -1L;
    EBarMomModType modType;
    Long momentId;

    public ProModBarMoment(long barId, EBarMomModType modType, long momentId) {
        this.barId = barId;
        this.modType = modType;
        this.momentId = momentId;
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "modBarMoment";
    }

    @Override
    public void setParams(Map<String, Object> param) {
        ModBarMomentReq req = new ModBarMomentReq();

        req.tId = getLoginUserIdPriority();
        req.lBarId = barId;
        ArrayList<Long> momentIds = new ArrayList<Long>();
        // The request takes a list of moment ids; this wrapper always sends exactly one.
        momentIds.add(momentId);
        req.vMomIds = momentIds;
        // The enum's value() is sent as iOp, so modType must not be null or this line throws
        // NullPointerException.
        req.iOp = modType.value();

        param.put("tReq", req);
    }

    @Override
    protected ModBarMomentRsp handle(DataFrom dataFrom, Integer respCode, UniPacket pack) {

        ModBarMomentRsp result = null;

        if ((respCode != null) && (respCode == 0)) {
            ModBarMomentRsp resp = new ModBarMomentRsp();
            result = pack.getByClass("tRsp", resp);
            
            // refresh every cached moment list of this bar
            BarMomentListRsp rsp = ProGetBarMomentList.getBarMomentListCache(barId, 1);
            if (rsp != null) {
                getMomentList(barId, 1);
            }
            
            rsp = ProGetBarMomentList.getBarMomentListCache(barId, 2);
            if (rsp != null) {
                getMomentList(barId, 2);
            }
            
            rsp = ProGetBarMomentList.getBarMomentListCache(barId, 3);
            if (rsp != null) {
                getMomentList(barId, 3);
            }
            
        }
        
        return result;
    }

    private void getMomentList(final long barId, int iMomType) {
        // The request is posted with CachePolicy.ONLY_NET. The callback body is empty, so this
        // class does nothing with the reply.
        ProGetBarMomentList proGetBarMomentList = new ProGetBarMomentList(barId, -1L, iMomType);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode responseCode, DataFrom dataFrom,
                    Set<ProtocolWrapper<?>> protocols) {

            }
            
        }, CachePolicy.ONLY_NET, proGetBarMomentList);
    }
}
