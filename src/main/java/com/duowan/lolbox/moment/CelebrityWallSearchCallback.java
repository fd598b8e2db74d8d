/*
 * Runs on the search request's answer. Whatever the answer holds is posted to the search screen as
 * a type 2 load, which replaces the shown rows, and the load is then ended straight away.
 */
package com.duowan.lolbox.moment;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.SearchWallRequest;

import java.util.Set;

/**
 * The celebrities found by name go to the search screen, in place of the ones shown before.
 */
class CelebrityWallSearchCallback implements ProtocolWrapperCallback {
	private final CelebrityWallSearchActivity activity;
	private final SearchWallRequest request;

	CelebrityWallSearchCallback(CelebrityWallSearchActivity activity, SearchWallRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
		CelebrityWallSearchActivity.postLoadResult(activity, 2, dataFrom, code, request.getHandleResult(dataFrom));
		// Ended on every answer, from the cache or the network, unlike the wall loads, which end
		// only on the server's answer or a failure.
		CelebrityWallSearchActivity.postLoadFinish(activity);
	}
}
