/*
 * Passes a page of moments to the profile fragment together with the begin id the request was sent
 * with.
 */
package com.duowan.lolbox.bar;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.protocolwrapper.BarMomentListRequest;
import com.duowan.lolbox.net.ResponseCode;

import java.util.Set;

/**
 * A page of the bar's moments answered: the list shows it (a page from -1 replaces the list).
 */
class BarMomentCallback implements ProtocolWrapperCallback {
	final BoxBarProfileMomentListFragment fragment;
	private final BarMomentListRequest request;
	/**
	 * The begin id of the request this callback belongs to, not one read from the response.
	 */
	private final long beginId;

	BarMomentCallback(BoxBarProfileMomentListFragment fragment, BarMomentListRequest request, long beginId) {
		this.fragment = fragment;
		this.request = request;
		this.beginId = beginId;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
		// Skips the update once the fragment has left its activity. A null result is passed on as
		// it is.
		if (fragment.getActivity() != null) {
			fragment.onMomentsLoaded(beginId, request.getHandleResult(dataFrom));
		}
	}
}
