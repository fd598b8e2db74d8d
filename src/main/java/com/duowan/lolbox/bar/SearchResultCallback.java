/*
 * Carries a search's request and type from the activity that sent it to the answer. The answer
 * first clears the loading view and the pull state, then passes the response code, data source,
 * request and type to the activity's static handleSearchResult.
 */
package com.duowan.lolbox.bar;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.SearchRequest;

import android.view.View;

import java.util.Set;

/**
 * The bar search answered: the grouped list shows it; the load and the pull end.
 */
class SearchResultCallback implements ProtocolWrapperCallback {
	final BoxBarExpandableListViewActivity activity;
	private final SearchRequest request;
	private final int type;

	SearchResultCallback(BoxBarExpandableListViewActivity activity, SearchRequest request, int type) {
		this.activity = activity;
		this.request = request;
		this.type = type;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
		// A finishing activity gets no view changes and no result handling.
		if (activity.isFinishing()) {
			return;
		}
		activity.loadingView.setVisibility(View.GONE);
		activity.pullList.onRefreshComplete();
		BoxBarExpandableListViewActivity.handleSearchResult(activity, code, dataFrom, request, type);
	}
}
