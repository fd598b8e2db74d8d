/*
 * Receives a page answer for the micro-video tab, which can arrive from cache and then from the
 * network. On success it passes the page, its beginId and its mode to the fragment, adds the
 * hot-topic list when a tag request came along, and redraws the grid. A network error shows a
 * toast, and other codes do nothing.
 */
package com.duowan.lolbox.microvideo;

import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.MicroVideoListWrapper;
import com.duowan.lolbox.protocolwrapper.VideoTagListWrapper;
import com.duowan.lolbox.view.BoxToast;

import java.util.Set;

/**
 * A page of the micro-video tab (and, with the first page, its hot topics) arrived: the grid
 * shows it and the pull ends.
 */
class VideoListCallback implements ProtocolWrapperCallback {

	private final BoxMicroVideoMainFragment fragment;
	private final MicroVideoListWrapper request;
	private final long beginId;
	private final int mode;
	private final VideoTagListWrapper tagRequest;

	VideoListCallback(BoxMicroVideoMainFragment fragment, MicroVideoListWrapper request, long beginId, int mode,
			VideoTagListWrapper tagRequest) {
		this.fragment = fragment;
		this.request = request;
		this.beginId = beginId;
		this.mode = mode;
		this.tagRequest = tagRequest;
	}

	@Override
	public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
		// A fragment detached from its activity, or without its grid view, takes no update, since
		// both are used below.
		if (fragment.getActivity() == null || fragment.gridView == null) {
			return;
		}
		// The grid's p call is made for network answers only, not for cached ones.
		if (dataFrom == DataFrom.NET) {
			fragment.gridView.p();
		}
		if (responseCode == ResponseCode.SUCCESS) {
			BoxMicroVideoMainFragment.onVideoListLoaded(fragment, request.getHandleResult(dataFrom), beginId, mode, dataFrom);
			if (tagRequest != null) {
				BoxMicroVideoMainFragment.onTagListLoaded(fragment, tagRequest.getHandleResult(dataFrom));
			}
			fragment.adapter.notifyDataSetChanged();
		} else if (responseCode == ResponseCode.NETWORK_ERROR) {
			BoxToast.error(R.string.box_net_error);
		}
	}
}
