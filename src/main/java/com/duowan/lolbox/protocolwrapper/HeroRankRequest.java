package com.duowan.lolbox.protocolwrapper;

import MDW.GetVictoryTopNRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * A hero or server ranking: ProGetVictoryTopN under the name the screens use.
 */
public class HeroRankRequest extends ProGetVictoryTopN implements DataRequest<GetVictoryTopNRsp> {

	public HeroRankRequest(int rankType, String serverName, String heroId, String serverDisplayName) {
		super(rankType, serverName, heroId, serverDisplayName);
	}
}
