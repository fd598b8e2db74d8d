package com.duowan.lolbox.protocolwrapper;

import MDW.BarMomentListRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * A page of a bar's moments: ProGetBarMomentList under the name the screens use.
 */
public class BarMomentListRequest extends ProGetBarMomentList implements DataRequest<BarMomentListRsp> {

	public BarMomentListRequest(long barId, long beginId, int type) {
		super(barId, beginId, type);
	}
}
