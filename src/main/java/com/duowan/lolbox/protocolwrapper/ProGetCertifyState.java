/*
 * Builds a getCertifyState call to the hezi2 servant and decodes its reply. The constructor fixes
 * the type, setParams packs it with the login user id into a CertifyStateReq under "tReq", and
 * handle reads the "tRsp" entry back.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.CertifyStateReq;
import MDW.CertifyStateRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 查询认证状态
 */
public class ProGetCertifyState extends ProtocolWrapper<CertifyStateRsp> {

    /**
     * Sent unchanged as the request's iType each time setParams runs.
     */
    private int type;

    public ProGetCertifyState(int type) {
        this.type = type;
    }

    @Override
    public String getServantName() {
        return "hezi2";
    }

    @Override
    public String getFuncName() {
        return "getCertifyState";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        CertifyStateReq req = new CertifyStateReq();
        req.tId = this.getLoginUserIdPriority();
        req.iType = type;
        params.put("tReq", req);
    }

    @Override
    protected CertifyStateRsp handle(DataFrom datafrom, Integer ret, UniPacket pkt) {
        // Any non-null ret, including a non-zero code, leads to decoding; only a null ret returns
        // null.
        CertifyStateRsp rsp = null;
        if (ret != null) {
            CertifyStateRsp r = new CertifyStateRsp();
            rsp = pkt.getByClass("tRsp", r);
        }
        return rsp;
    }

}
