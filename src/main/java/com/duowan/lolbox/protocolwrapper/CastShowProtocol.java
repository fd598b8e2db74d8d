package com.duowan.lolbox.protocolwrapper;

import MDW.GetCastShowRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * The cast-show resources of a type: ProGetCastShowResSet under the name the screens use.
 */
public class CastShowProtocol extends ProGetCastShowResSet implements DataRequest<GetCastShowRsp> {

	public CastShowProtocol(int typeId, int showType) {
		super(typeId, showType);
	}
}
