/*
 * Cancels the charge order with the given order ID for the logged-in user through the "hezi"
 * servant's cancelChargeOrder function.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.CancelChargeOrderReq;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProCancelChargeOrder extends ProtocolWrapper<Integer>{
	String orderId;
	public ProCancelChargeOrder(String orderId){
		this.orderId = orderId;
	}
	@Override
	public String getFuncName() {
		return "cancelChargeOrder";
	}

	@Override
	public String getServantName() {
		return "hezi";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		CancelChargeOrderReq req = new CancelChargeOrderReq();
		req.tId = getLoginUserIdPriority();
		req.sOrderId = orderId;
		params.put("tReq", req);
	}

	@Override
	protected Integer handle(DataFrom datafrom, Integer code,
			UniPacket packet) {
		// Hands back the raw result code, null included, without reading the packet, so 0 is the
		// only success value a caller sees.
		return code;
	}

}
