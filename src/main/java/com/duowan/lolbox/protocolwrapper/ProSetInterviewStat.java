/*
 * Sends a viewing state for one moment to the "moment" servant and hands back the raw return code.
 * The moment id and state fixed at construction go with the login user id into an InterviewStatReq
 * under "tReq". The reply packet is never read, and shouldCache returns false.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.InterviewStatReq;
import MDW.UserId;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProSetInterviewStat extends ProtocolWrapper<Integer> {
    
    public static final int MSG_QUIT_BAR = 1;
    private long momId;
    private int state;
    private boolean isNotifyEvent = false;
    /**
     * 设置 圈子观看状态
     * @param momId 圈子id
     * @param state 观看状态
     */
    public ProSetInterviewStat(long momId, int state) {
        this.momId = momId;
        this.state = state;
    }

    public void setNotifyEvent(boolean isNotifyEvent){
        this.isNotifyEvent = isNotifyEvent;
    }
    
    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "setInterviewStat";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        InterviewStatReq req = new InterviewStatReq();
        UserId idPriority = getLoginUserIdPriority();
        req.tId = idPriority;
        req.lMomId = momId;
        req.iState = state;
        params.put("tReq", req);
    }

    @Override
    protected Integer handle(DataFrom datafrom, Integer ret, UniPacket uniPacket) {
        // The code is passed through unchanged, null included, so callers must check it
        // themselves.
        return ret;
    }

    @Override
    protected boolean shouldCache() {
        return false;
    }
    
}
