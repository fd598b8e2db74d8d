/*
 * Invites a list of users, given by yyuid, to join one bar through the "moment" servant. The list
 * goes into the request as passed. The call yields only the result code; no reply body is decoded.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.InviteUserToBarReq;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.ArrayList;
import java.util.Map;

/**
 * 邀请好友加入贴吧
 */
public class ProInviteUserToBar extends ProtocolWrapper<Integer> {
    
    private long barId;
    private ArrayList<Long> yyuids;
    
    public ProInviteUserToBar(long barId, ArrayList<Long> yyuids){
        this.barId = barId;
        this.yyuids = yyuids;
    }

    @Override
    public String getFuncName() {
        return "inviteUserToBar";
    }

    @Override
    public String getServantName() {
    	return "moment";
    }

    @Override
    public void setParams(Map<String, Object> map) {
    	InviteUserToBarReq req = new InviteUserToBarReq();
        req.tId = getLoginUserIdPriority();
        req.lBarId = barId;
        req.vYyuid = yyuids;
        map.put("tReq", req);
    }

    @Override
    protected Integer handle(DataFrom datafrom, Integer code, UniPacket packet) {
    	// Returns the raw code, which may be null; the other wrappers here treat zero as success.
    	return code;
    }
}
