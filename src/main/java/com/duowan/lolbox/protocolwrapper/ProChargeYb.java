/*
 * Creates a charge order for the logged-in user through the "hezi" servant's chargeYb function.
 * The constructor fixes the channel, the payment method and the amount. handle returns the decoded
 * reply.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.ChargeYbReq;
import MDW.ChargeYbRsp;
import MDW.UserId;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProChargeYb extends ProtocolWrapper<ChargeYbRsp> {

    String chargeChannel;
    String payMethod;
    int ybAmount;

    public ProChargeYb(String chargeChannel, String payMethod, int ybAmount) {
        this.chargeChannel = chargeChannel;
        this.payMethod = payMethod;
        this.ybAmount = ybAmount;
    }

    @Override
    public String getServantName() {
        return "hezi";
    }

    @Override
    public String getFuncName() {
        return "chargeYb";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        ChargeYbReq req = new ChargeYbReq();
        UserId id = getLoginUserIdPriority();
        req.tId = id;
        req.iAmount = ybAmount;
        // The product ID is always "YuanBao", whatever channel or method is chosen.
        req.sProductId = "YuanBao";
        req.sChargeChannel = chargeChannel;
        req.sPayMethod = payMethod;
        
        params.put("tReq", req);
    }

    @Override
    protected ChargeYbRsp handle(DataFrom datafrom, Integer code,
            UniPacket packet) {
		ChargeYbRsp result = null;
		// A null packet is also checked for here, so a present code without a packet still returns
		// null rather than failing.
		if (code != null && packet != null) {
			result = new ChargeYbRsp();
			result = packet.getByClass("tRsp", result);
		}
		return result;
	}
    
}
