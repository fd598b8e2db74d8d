package com.duowan.lolbox.protocolwrapper;

import MDW.MicroVideoListRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * A page (from beginId, -1 the first) of a user's micro videos: ProGetMicroVideoList under the
 * name the someone screen uses.
 */
public class VideoMomentListRequest extends ProGetMicroVideoList implements DataRequest<MicroVideoListRsp> {

	/** Videos a page holds. */
	private static final int PAGE_SIZE = 20;

	public VideoMomentListRequest(long beginId, long yyuid) {
		super(PAGE_SIZE, beginId, yyuid);
	}
}
