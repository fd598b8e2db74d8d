/*
 * Routes each loaded topic page to BoxMicroVideoListFragment.onTagContentLoaded, passing the
 * fragment, beginId and request held by MicroVideoPageCallback plus the answer's DataFrom.
 */
package com.duowan.lolbox.microvideo;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.protocolwrapper.TagContentRequest;

/**
 * A page of a topic's micro videos.
 */
class TagContentCallback extends MicroVideoPageCallback<TagContentRequest> {

	TagContentCallback(BoxMicroVideoListFragment fragment, TagContentRequest request, int loadWhat) {
		super(fragment, request, loadWhat);
	}

	@Override
	void onLoaded(DataFrom dataFrom) {
		BoxMicroVideoListFragment.onTagContentLoaded(fragment, beginId, request, dataFrom);
	}
}
