package com.duowan.lolbox.protocolwrapper;

import com.baidu.location.BDLocation;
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

	/**
	 * A page of the moments of a category (condition) around the location.
	 */
	public MomentListRequest(long beginId, int condition, BDLocation location) {
		super(beginId, PAGE_SIZE, condition, location);
	}

	/**
	 * count moments of a category from beginId, of one user (yyuid; -1 none) or around a location.
	 */
	public MomentListRequest(int condition, long yyuid, BDLocation location, long beginId, int count) {
		super(beginId, count, condition, yyuid, location);
	}
}
