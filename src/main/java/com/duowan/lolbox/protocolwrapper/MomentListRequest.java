package com.duowan.lolbox.protocolwrapper;

import com.duowan.lolbox.bar.MomentMainListRsp;
import com.duowan.lolbox.net.DataRequest;

/**
 * A page of moments: ProGetMomentList under the name the screens use.
 */
public class MomentListRequest extends ProGetMomentList implements DataRequest<MomentMainListRsp> {

	public MomentListRequest(long beginId, int count, long yyuid) {
		super(beginId, count, yyuid);
	}
}
