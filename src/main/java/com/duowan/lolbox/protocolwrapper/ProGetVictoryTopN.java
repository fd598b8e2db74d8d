/*
 * Requests a victory leaderboard through "getVictoryTopN" for a rank type, a server and an
 * optional hero. The constructor stores the filters, and setParams copies them into a
 * GetVictoryTopNReq under "tReq". Without a getServantName override, the servant is whatever
 * ProtocolWrapper supplies.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetVictoryTopNReq;
import MDW.GetVictoryTopNRsp;

import android.text.TextUtils;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetVictoryTopN extends ProtocolWrapper<GetVictoryTopNRsp> {
	
	int rankType;
	String serverName;
	/**
	 * Optional: a null or empty value is not copied into the request.
	 */
	String heroId;
	String serverDisplayName;
	
	public ProGetVictoryTopN(int rankType, String serverName,String heroId,String serverDisplayName){
		this.rankType = rankType;
		this.serverName = serverName;
		this.heroId = heroId;
		this.serverDisplayName = serverDisplayName;
	}
	
	@Override
	public String getFuncName() {
		return "getVictoryTopN";
	}

	
	@Override
	public void setParams(Map<String, Object> params) {
		GetVictoryTopNReq getVictoryTopNReq = new GetVictoryTopNReq();
		getVictoryTopNReq.iRankType = rankType;
		// Leaves sHeroId at the GetVictoryTopNReq default unless a hero is given.
		if(!TextUtils.isEmpty(heroId)){
			getVictoryTopNReq.sHeroId = heroId;
		}
		// Both server names are copied as given, null included.
		getVictoryTopNReq.sServerDisplayName = serverDisplayName;
		getVictoryTopNReq.sServerName = serverName;
		getVictoryTopNReq.tUserId = getLoginUserIdPriority();
		params.put("tReq", getVictoryTopNReq);
	}

	@Override
	protected GetVictoryTopNRsp handle(DataFrom datafrom,
			Integer requestCode, UniPacket uniPacket) {
		GetVictoryTopNRsp rsp = null;
		// A null or non-zero code gives null instead of a decoded GetVictoryTopNRsp.
		if(requestCode != null && requestCode == 0){
			rsp = new GetVictoryTopNRsp();
			rsp = uniPacket.getByClass("tRsp", rsp);
		}
		return rsp;
	}

}
