/*
 * Pages through the user list of one red envelope. The envelope id and a start id go to
 * "getRedEnvelopeUserList" on "moment", and the "tRsp" reply becomes a GetRedEnvlpUserListRsp when
 * the online status is 0. The cache key is inherited from ProtocolWrapper.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetRedEnvlpUserListReq;
import MDW.GetRedEnvlpUserListRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetRedEnvelopeUserList extends ProtocolWrapper<GetRedEnvlpUserListRsp> {

    /**
     * Envelope id, sent as lRedEnvlpId.
     */
    private long redEnvlpI;

    /**
     * Paging start id, sent as lBeginId. The field is fixed at construction, so each page needs a
     * new instance.
     */
    private long beginId;

    public ProGetRedEnvelopeUserList(long redEnvlpI, long beginId) {
        this.redEnvlpI = redEnvlpI;
        this.beginId = beginId;
    }

    @Override
    public String getFuncName() {
        return "getRedEnvelopeUserList";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        GetRedEnvlpUserListReq req = new GetRedEnvlpUserListReq();
        req.lBeginId = beginId;
        req.tId = getLoginUserIdPriority();
        req.lRedEnvlpId = redEnvlpI;
        params.put("tReq", req);
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    protected GetRedEnvlpUserListRsp handle(DataFrom from, Integer onlineStatus, UniPacket jceStruct) {
        GetRedEnvlpUserListRsp rsp = null;
        // A null or nonzero status returns null.
        if (onlineStatus != null && onlineStatus == 0) {
            GetRedEnvlpUserListRsp info = new GetRedEnvlpUserListRsp();
            rsp = jceStruct.getByClass("tRsp", info);
        }
        return rsp;
    }

}
