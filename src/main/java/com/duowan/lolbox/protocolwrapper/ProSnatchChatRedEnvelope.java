/*
 * Tries to grab a red envelope in a chat on the "moment" servant and reduces the outcome to yes or
 * no. The envelope id from the constructor goes with the login user id into a
 * SnatchChatRedEnvlpReq under "tReq". The reply packet is never read, only its return code.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.SnatchChatRedEnvlpReq;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 抢聊天圈里的红包
 */
public class ProSnatchChatRedEnvelope extends ProtocolWrapper<Boolean> {
    private long redEnvelopeId;

    /**
     * @param redEnvelopeId 红包ID
     */
    public ProSnatchChatRedEnvelope(long redEnvelopeId) {
        this.redEnvelopeId = redEnvelopeId;
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "snatchChatRedEnvelope";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        SnatchChatRedEnvlpReq snatchChatRedEnvlpReq = new SnatchChatRedEnvlpReq();
        snatchChatRedEnvlpReq.lRedEnvlpId = redEnvelopeId;
        snatchChatRedEnvlpReq.tId = getLoginUserIdPriority();
        params.put("tReq", snatchChatRedEnvlpReq);
    }

    @Override
    protected Boolean handle(DataFrom datafrom, Integer ret, UniPacket uniPacket) {
        // A null code, or any code other than 0 and 1, gives false; for example 1 gives true and 2
        // gives false. The result is never null.
        boolean result = false;
        if (ret != null && (ret == 0 || ret == 1)) {// 返回0或1都视为成功
            result = true;
        }
        return result;
    }
}
