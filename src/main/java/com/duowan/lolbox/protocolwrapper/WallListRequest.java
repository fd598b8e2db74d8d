package com.duowan.lolbox.protocolwrapper;

import MDW.GetCelebrityByTypeRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * A celebrity wall's page (from beginId, -1 the first) of one celebrity type: ProGetCelebrityByType
 * under the name the wall screen uses.
 */
public class WallListRequest extends ProGetCelebrityByType implements DataRequest<GetCelebrityByTypeRsp> {

	public WallListRequest(long beginId, int celebrityType) {
		super(beginId, celebrityType);
	}
}
