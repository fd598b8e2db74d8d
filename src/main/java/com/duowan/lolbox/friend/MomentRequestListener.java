/*
 * Turns the moment-list answer into at most one moment for the profile page. The request this
 * listener was built with decodes the result for the reported data source, and the fragment gets
 * either the first moment or null.
 */
package com.duowan.lolbox.friend;

import com.duowan.lolbox.bar.MomentMainListRsp;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.MomentListRequest;

import java.util.Set;

/**
 * The user's moments read: the latest one shows on the profile, or the empty text when there is none.
 */
class MomentRequestListener implements ProtocolWrapperCallback {
	private final BoxFriendProfileFragment fragment;
	private final MomentListRequest request;

	MomentRequestListener(BoxFriendProfileFragment fragment, MomentListRequest request) {
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
		if (fragment.isActivityGone()) {
			return;
		}
		MomentMainListRsp rsp = request.getHandleResult(dataFrom);
		BoxMoment moment = null;
		// Each link is checked, so a missing response, a missing inner list or an empty list all
		// end in null for showMoment.
		if (rsp != null && rsp.momentListRsp != null && rsp.momentListRsp.vMoments != null
				&& !rsp.momentListRsp.vMoments.isEmpty()) {
			// Only the first entry is converted, and the converter's second argument is passed as
			// null.
			moment = MomentModel.momentInf2BoxMoment(rsp.momentListRsp.vMoments.get(0), null);
		}
		fragment.showMoment(moment);
	}
}
