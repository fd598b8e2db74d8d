package com.duowan.lolbox.protocolwrapper;

import MDW.MomentContentRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * A moment with a page of its comments: ProGetMomentContent under the name the screens use.
 */
public class MomentContentRequest extends ProGetMomentContent implements DataRequest<MomentContentRsp> {

	public MomentContentRequest(long momId, long lastComId) {
		super(momId, lastComId);
	}
}
