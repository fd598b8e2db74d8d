/*
 * Calls recoverLoginDays on the hezi2 servant and decodes the tRsp entry of the reply into a
 * RecoverLoginDaysRsp. The request carries only the logged-in user id, so the class needs no
 * constructor arguments or fields.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.RecoverLoginDaysReq;
import MDW.RecoverLoginDaysRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

// 恢复登录天数
public class ProRecoverLoginDays extends ProtocolWrapper<RecoverLoginDaysRsp>{

    @Override
    public String getFuncName() {
        return "recoverLoginDays";
    }

    @Override
    public void setParams(Map<String, Object> mParams) {
        RecoverLoginDaysReq req = new RecoverLoginDaysReq();
        req.tId = getLoginUserIdPriority();
        mParams.put("tReq", req);
    }

    @Override
    public String getServantName() {
        return "hezi2";
    }

    @Override
    protected RecoverLoginDaysRsp handle(DataFrom dataFrom, Integer iRet, UniPacket resPack) {
        // Neither iRet nor dataFrom is consulted: tRsp is read from resPack whatever the result
        // code holds. The fresh instance serves only as the template handed to getByClass, and its
        // return value replaces it.
        RecoverLoginDaysRsp recoverLoginDaysRsp = new RecoverLoginDaysRsp();
        recoverLoginDaysRsp = resPack.getByClass("tRsp", recoverLoginDaysRsp);
        
        return recoverLoginDaysRsp;
    }

}
