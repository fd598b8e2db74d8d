/*
 * Fetches the logged-in user's withdrawal records from the "hezi" servant. The request is built
 * through its constructor from the user ID alone. handle decodes "tRsp" on a zero code and returns
 * null otherwise.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetWithdrawRecdListReq;
import MDW.GetWithdrawRecdListRsp;
import MDW.UserId;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 获取提现记录列表
 */
public class ProGetWithdrawRecdList extends ProtocolWrapper<GetWithdrawRecdListRsp> {

    @Override
    public String getFuncName() {
        return "getWithdrawRecdList";
    }

    @Override
    public void setParams(Map<String, Object> map) {
    	// The user ID is read each time setParams runs, so the request reflects whoever is logged
    	// in at that moment.
    	UserId userId = getLoginUserIdPriority();
        GetWithdrawRecdListReq req = new GetWithdrawRecdListReq(userId);
        map.put("tReq", req); 
    }

    @Override
    public String getServantName() {
    	return "hezi";
    }

    @Override
    protected GetWithdrawRecdListRsp handle(DataFrom datafrom, Integer code, UniPacket packet) {
    	GetWithdrawRecdListRsp getWithdrawRecdListRsp = null;
        if (code != null && code == 0) {
        	getWithdrawRecdListRsp = new GetWithdrawRecdListRsp();
            getWithdrawRecdListRsp = packet.getByClass("tRsp", getWithdrawRecdListRsp);
        }
        return getWithdrawRecdListRsp;
    }

}
