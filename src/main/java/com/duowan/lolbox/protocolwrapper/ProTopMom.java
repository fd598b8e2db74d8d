/*
 * Pins or unpins a moment on the "moment" servant. The moment id and operation type from the
 * constructor go with the login user id into a TopMomReq under "tReq". handle decodes the "tRsp"
 * reply whenever a code is present. Only when the code is 0 does it post a BoxMomentTopEvent on
 * the default EventBus so subscribers learn of the change.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.TopMomReq;
import MDW.TopMomRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.event.BoxMomentTopEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 圈子置顶或取消置顶
 */

public class ProTopMom extends ProtocolWrapper<TopMomRsp> {

    private long mMomId;

    /**
     * Sent unchanged both in the request and in the posted event.
     */
    private int mOpType;

    /**
     * @param momId 心情ID
     * @param opType 操作类型(置顶或取消置顶)
     */
    public ProTopMom(long momId, int opType) {
        this.mMomId = momId;
        this.mOpType = opType;
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "topMom";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        TopMomReq tReq = new TopMomReq();
        tReq.tId = this.getLoginUserIdPriority();
        tReq.lMomId = this.mMomId;
        tReq.iOpType = this.mOpType;
        params.put("tReq", tReq);
    }

    @Override
    protected TopMomRsp handle(DataFrom datafrom, Integer ret, UniPacket uniPacket) {
        TopMomRsp topMomRsp = null;
        if (ret != null) {
            TopMomRsp tmpTopMomRsp = new TopMomRsp();
            topMomRsp = uniPacket.getByClass("tRsp", tmpTopMomRsp);
            // The event is posted only after decoding; a non-zero code still returns the decoded
            // response but posts nothing.
            if (ret == 0) {
                EventBus.getDefault().post(new BoxMomentTopEvent(mMomId, mOpType));
            }
        }
        return topMomRsp;
    }
}
