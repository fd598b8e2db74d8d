/*
 * Sends a QQ-binding operation for the logged-in user to the "hezi2" servant's bindQQ function.
 * The caller fills the public fields mOpType and mQqInfo before sending, and setParams copies them
 * into the request. For code 0, handle posts a BoxBindQqEvent on the default EventBus.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.BindQQReq;
import MDW.BindQQRsp;
import MDW.QQInfo;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.event.BoxBindQqEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class ProBindQQ extends ProtocolWrapper<BindQQRsp> {
    public int mOpType;
    public QQInfo mQqInfo;

    @Override
    public String getFuncName() {
        return "bindQQ";
    }

    @Override
    public String getServantName() {
        return "hezi2";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        BindQQReq req = new BindQQReq();
        req.iOpType = mOpType;
        req.tQQInfo = mQqInfo;
        req.tId = getLoginUserIdPriority();
        
        params.put("tReq", req);
    }

    @Override
    protected BindQQRsp handle(DataFrom datafrom, Integer code,
            UniPacket packet) {
        BindQQRsp result = null;
        // The reply is decoded for every non-null code, so the caller gets the server's reply even
        // on failure.
        if(code != null){
            result = new BindQQRsp();
            result = packet.getByClass("tRsp", result);
            if(code == 0){
            	BoxBindQqEvent event = new BoxBindQqEvent();
            	event.mOpType = mOpType;
            	// The event carries the same QQInfo object that was sent in the request.
            	event.mQqInfo = mQqInfo;
            	EventBus.getDefault().post(event);
            }
        }
        return result;
    }

}
