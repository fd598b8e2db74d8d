package com.duowan.lolbox.protocolwrapper;

import com.duowan.lolbox.bar.MomentMainListRsp;
import com.duowan.lolbox.net.DataRequest;

/**
 * A page of moments: ProGetMomentList under the name the screens use.
 */
public class MomentListRequest extends ProGetMomentList implements DataRequest<MomentMainListRsp> {

	/** Moments a page holds when the screen names no count. */
	private static final int PAGE_SIZE = 20;

	public MomentListRequest(long beginId, int count, long yyuid) {
		super(beginId, count, yyuid);
	}

	public MomentListRequest(long beginId, long yyuid) {
		super(beginId, PAGE_SIZE, yyuid);
	}
}
