/*
 * Fetches the monthly charm value of one YY user and reduces the reply to that single Integer. No
 * servant name is overridden, so the one ProtocolWrapper gives by default applies.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetCharmReq;
import MDW.GetCharmRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetCharm extends ProtocolWrapper<Integer> {

    // YY UID
    private long yyuid;

    public ProGetCharm(long yyuid) {
        this.yyuid = yyuid;
    }

    @Override
    public String getFuncName() {
        return "getCharm";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        GetCharmReq req = new GetCharmReq();
        req.tId = getLoginUserIdPriority();
        req.lYyuid = yyuid;
        params.put("tReq", req);
    }

    @Override
    protected Integer handle(DataFrom dataFrom, Integer ret, UniPacket pkt) {
        Integer rsp = null;
        // Only ret 0 counts as success; otherwise the result is null, so callers must tell null
        // apart from a real charm of 0.
        if (ret != null && ret == 0) {
            GetCharmRsp r = new GetCharmRsp();
            r = pkt.getByClass("tRsp", r);
            rsp = r.iMonthCharm;
        }
        return rsp;
    }

}
