package com.duowan.lolbox.protocolwrapper;

/**
 * A user's first page of moments at the default page size: MomentListRequest under the name the
 * someone screen uses.
 */
public class SomeoneMomentsRequest extends MomentListRequest {

	public SomeoneMomentsRequest(long yyuid) {
		super(-1L, yyuid);
	}
}
