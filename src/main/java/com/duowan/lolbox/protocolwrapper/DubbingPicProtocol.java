package com.duowan.lolbox.protocolwrapper;

import MDW.DubbingPicType;
import MDW.DubbingResRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * The dubbing pictures of a type: ProGetDubbingResSet under the name the screens use.
 */
public class DubbingPicProtocol extends ProGetDubbingResSet implements DataRequest<DubbingResRsp> {

	public DubbingPicProtocol(DubbingPicType dubbingPicType) {
		super(dubbingPicType);
	}
}
