/*
 * Sends a phone-binding operation for the logged-in user to the "hezi2" servant's bindPhone
 * function. The caller sets the public fields mOpType, mPhoneNum and mVerifyCode before sending,
 * because setParams copies them into the request. On success, handle also posts a
 * BoxBindPhoneEvent on the default EventBus.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.BindPhoneReq;
import MDW.BindPhoneRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.event.BoxBindPhoneEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class ProBindPhone extends ProtocolWrapper<BindPhoneRsp> {
    public int mOpType;
    public long mPhoneNum;
    public String mVerifyCode;

    @Override
    public String getFuncName() {
        return "bindPhone";
    }

    @Override
    public String getServantName() {
        return "hezi2";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        BindPhoneReq req = new BindPhoneReq();
        req.iOpType = mOpType;
        req.lPhoneNum = mPhoneNum;
        req.sCodes = mVerifyCode;
        req.tId = getLoginUserIdPriority();
        
        params.put("tReq", req);
    }

    @Override
    protected BindPhoneRsp handle(DataFrom datafrom, Integer code,
            UniPacket packet) {
        BindPhoneRsp result = null;
        // The reply is decoded for any non-null code, so failed calls still return the server's
        // reply; the event goes out only for code 0.
        if(code != null){
            result = new BindPhoneRsp();
            result = packet.getByClass("tRsp", result);
            if(code == 0){
            	BoxBindPhoneEvent event = new BoxBindPhoneEvent();
            	event.mOpType = mOpType;
            	// The event reports the phone number that was sent, not a value read back from the
            	// reply.
            	event.mPhone = mPhoneNum;
            	EventBus.getDefault().post(event);
            }
        }
        return result;
    }

}
