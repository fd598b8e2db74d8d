package com.duowan.lolbox.protocolwrapper;

import MDW.PlayerDetail;

import com.duowan.lolbox.net.DataRequest;

/**
 * The focused player's detail: ProGetPlayerDetail under the name the screens use.
 */
public class PlayerDetailRequest extends ProGetPlayerDetail implements DataRequest<PlayerDetail> {

	public PlayerDetailRequest(String serverName, String playerName) {
		super(serverName, playerName);
	}
}
