/*
 * Looks up a player's detail by server and player name through "getPlayerDetail", unwrapping
 * tPlayerDetail from the "tRsp" reply when the online status is 0. The servant name is inherited
 * from ProtocolWrapper.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.GetPlayerDetailReq;
import MDW.GetPlayerDetailRsp;
import MDW.PlayerDetail;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProGetPlayerDetail extends ProtocolWrapper<PlayerDetail>{
	private String serverName;
	private String playerName;
	
	/**
	 * Both names are stored as given; a null name is sent as null and shows up as "null" in the
	 * cache key through string concatenation.
	 */
	public  ProGetPlayerDetail(String serverName,String playerName){
		this.serverName = serverName;
		this.playerName = playerName;
	}

	@Override
	public String getFuncName() {
		return "getPlayerDetail";		
	}

	@Override
	public void setParams(Map<String, Object> params) {
		GetPlayerDetailReq req = new GetPlayerDetailReq();
		req.tId = getLoginUserIdPriority();
		req.sPlayerName = playerName;
		req.sServerName = serverName;
		params.put("tReq", req);
	}

	@Override
	protected PlayerDetail handle(DataFrom dataFrom, Integer onlineStatus,
			UniPacket jceStruct) {
		PlayerDetail rsp = null;
		if (onlineStatus != null && onlineStatus == 0) {
            GetPlayerDetailRsp resp = new GetPlayerDetailRsp();
            resp = jceStruct.getByClass("tRsp", resp);
            rsp = resp.tPlayerDetail;
        }
		return rsp;
	}

	@Override
	protected String getCacheKey() {
		// For example, serverName "s1" and playerName "p1" give the key "s1_p1".
		return serverName + "_" + playerName;
	}

}
