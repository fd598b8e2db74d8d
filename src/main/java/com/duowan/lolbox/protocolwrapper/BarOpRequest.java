package com.duowan.lolbox.protocolwrapper;

import MDW.EBarOp;
import MDW.JoinBarRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * Joining, leaving or supporting a bar: ProJoinBar under the name the screens use.
 */
public class BarOpRequest extends ProJoinBar implements DataRequest<JoinBarRsp> {

	public BarOpRequest(long barId, EBarOp opType) {
		super(barId, opType);
	}
}
