package com.duowan.lolbox.protocolwrapper;

import MDW.MomentContentRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * A moment by its id, with its first page of comments: ProGetMomentContent under the name the
 * moment screen uses.
 */
public class QueryByIdReq extends ProGetMomentContent implements DataRequest<MomentContentRsp> {

	public QueryByIdReq(long momId) {
		super(momId, -1L);
	}
}
