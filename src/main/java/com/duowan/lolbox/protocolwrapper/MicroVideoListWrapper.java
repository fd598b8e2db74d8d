package com.duowan.lolbox.protocolwrapper;

import MDW.MicroVideoListRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * A page of micro videos: ProGetMicroVideoList under the name the screens use.
 */
public class MicroVideoListWrapper extends ProGetMicroVideoList implements DataRequest<MicroVideoListRsp> {

	public MicroVideoListWrapper(int count, int cond, long beginId) {
		super(count, cond, beginId);
	}
}
