package com.duowan.lolbox.protocolwrapper;

import MDW.GetMomGiftRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * The gifts given to a moment: ProGetMomGiftInfo under the name the screens use.
 */
public class MomentDetailRequest extends ProGetMomGiftInfo implements DataRequest<GetMomGiftRsp> {

	public MomentDetailRequest(long momId) {
		super(momId, 0);
	}
}
