/*
 * Fills the album screen from an album-content answer, which may come from cache and then from the
 * network. The loading view goes away on any answer. On success the album entry (kept for later
 * downloads), title, creation time and video list are taken from the response, each only when
 * present.
 */
package com.duowan.lolbox.microvideo.newui;

import MDW.VideoAlbumContentRsp;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.VideoAlbumRequest;
import com.duowan.lolbox.utils.TimeUtil;

import java.util.Set;

/**
 * An album's content (cache, then network): the album (name, time, its entry for downloads) and
 * its videos as moments.
 */
class AlbumContentCallback implements ProtocolWrapperCallback {

	private final BoxVideoAlbumContentActivity activity;
	private final VideoAlbumRequest request;

	AlbumContentCallback(BoxVideoAlbumContentActivity activity, VideoAlbumRequest request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
		activity.loadingView.dismiss();
		if (responseCode == ResponseCode.SUCCESS) {
			VideoAlbumContentRsp rsp = request.getHandleResult(dataFrom);
			if (rsp != null) {
				// With no album info, the previous albumItem stays.
				if (rsp.tAlbumInf != null) {
					activity.albumItem = BoxVideoAlbumHelper.videoAlbum2BoxVideoAlbumSeri(rsp.tAlbumInf);
				}
				activity.titleView.setText(rsp.sAlbumName);
				// The multiplication by 1000L runs in long arithmetic: 1,500,000,000 becomes
				// 1,500,000,000,000 with no int overflow.
				activity.timeView.setText(TimeUtil.momentTimeFormat(rsp.iCrtTime * 1000L));
				if (rsp.vItems != null) {
					// Clearing first keeps a network answer from adding to the rows of the cached
					// one; a null vItems leaves the old list as it was.
					activity.moments.clear();
					activity.moments.addAll(ModelManager.getInstance().getMomentModel().videoAlbumContentItemList2BoxMomentList(rsp.vItems));
					activity.adapter.notifyDataSetChanged();
				}
			}
		} else if (responseCode == ResponseCode.NETWORK_ERROR) {
			BoxToast.error(R.string.box_net_error);
		}
	}
}
