/*
 * Applies a fetched follow relation to the detail screen. A failed response, a closing screen or a
 * null result changes nothing. Otherwise the relation is stored on the moment, if there is one,
 * and the follow button is redrawn.
 */
package com.duowan.lolbox.microvideo;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.FollowRelationRequest;

import java.util.Set;

/**
 * The relation to the author came back: the follow button shows it.
 */
class FollowStatusCallback implements ProtocolWrapperCallback {

	private final BoxMicroVideoDetailActivity activity;
	private final FollowRelationRequest request;

	FollowStatusCallback(BoxMicroVideoDetailActivity activity, FollowRelationRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
		if (responseCode != ResponseCode.SUCCESS || activity.isFinishing()) {
			return;
		}
		// The relation is read from the request for the data source that answered.
		Integer relation = request.getHandleResult(dataFrom);
		if (relation != null) {
			if (activity.moment != null) {
				activity.moment.iRelation = relation;
			}
			activity.updateFollowButton(relation);
		}
	}
}
