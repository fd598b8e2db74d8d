/*
 * Asks to withdraw money for a number of tickets and returns the decoded WithdrawRMBRsp. The
 * ticket count from the constructor goes into a WithdrawRMBReq with the id from getLoginUserId
 * under "tReq". Any non-null code decodes "tRsp".
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.WithdrawRMBReq;
import MDW.WithdrawRMBRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProWithdrawRMB extends ProtocolWrapper<WithdrawRMBRsp> {
    private int iTicketCount;
    
    public ProWithdrawRMB(int iTicketCount){
        this.iTicketCount = iTicketCount;
    }
    @Override
    public String getFuncName() {
        return "withdrawRMB";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        WithdrawRMBReq tReq = new WithdrawRMBReq();
        // The count is sent unchecked, so zero or negative values reach the server as given.
        tReq.iTicketCount = iTicketCount;
        tReq.tId = this.getLoginUserId();
        params.put("tReq", tReq);
    }

    @Override
    protected WithdrawRMBRsp handle(DataFrom datafrom, Integer ret, UniPacket uniPacket) {
        WithdrawRMBRsp rsp = null;
        // Only a null code gives null.
        if (ret != null) {
            WithdrawRMBRsp tmpRsp = new WithdrawRMBRsp();
            rsp = uniPacket.getByClass("tRsp", tmpRsp);
        }
        return rsp;
    }
}
