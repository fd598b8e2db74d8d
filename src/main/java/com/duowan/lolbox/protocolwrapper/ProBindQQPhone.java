/*
 * Links a phone number with a QQ number for the logged-in user through the "hezi" servant's
 * bindQQPhone function. Both numbers are fixed at construction.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.BindQQPhoneReq;
import MDW.BindQQPhoneRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.event.BoxYbStoreBindQqEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class ProBindQQPhone extends ProtocolWrapper<BindQQPhoneRsp>{

	long phone;
	long qq;
	public ProBindQQPhone(long phone, long qq){
		this.phone = phone;
		this.qq = qq;
	}
	
	@Override
	public String getServantName() {
		return "hezi";
	}

	@Override
	public String getFuncName() {
		return "bindQQPhone";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		BindQQPhoneReq req = new BindQQPhoneReq();
		req.tId = getLoginUserIdPriority();
		req.lPhone = phone;
		req.lQQ = qq;
		params.put("tReq", req);
	}

	@Override
	protected BindQQPhoneRsp handle(DataFrom datafrom, Integer code,
			UniPacket packet) {
		BindQQPhoneRsp result = null;
		// A reply from any source other than NET returns null, as does a null code.
		if(datafrom == DataFrom.NET && code != null){
			result = new BindQQPhoneRsp();
			result = packet.getByClass("tRsp", result);
			if(code == 0){
				// The store event is posted only when code is 0 and the reply names a positive
				// bound QQ. It carries that returned number, not the one that was requested.
				if(result.lBindQQ > 0){
					EventBus.getDefault().post(new BoxYbStoreBindQqEvent(result.lBindQQ));
				}
			}
		}
		return result;
	}

}
