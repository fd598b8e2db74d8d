/*
 * Handles a loaded page of a menu's micro videos by passing the page's begin id, the request and
 * the data source to the list fragment.
 */
package com.duowan.lolbox.microvideo;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.protocolwrapper.MicroVideoListRequest;

/**
 * A page of a menu's micro videos.
 */
class MicroVideoListCallback extends MicroVideoPageCallback<MicroVideoListRequest> {

	MicroVideoListCallback(BoxMicroVideoListFragment fragment, MicroVideoListRequest request, int loadWhat) {
		super(fragment, request, loadWhat);
	}

	@Override
	void onLoaded(DataFrom dataFrom) {
		BoxMicroVideoListFragment.onMicroVideoListLoaded(fragment, beginId, request, dataFrom);
	}
}
