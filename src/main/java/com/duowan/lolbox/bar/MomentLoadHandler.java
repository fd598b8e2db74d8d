/*
 * Applies one answer to a feed load, which can arrive from the cache and then from the network. It
 * ends the loading state on the network answer or on a failure, and hands the moment list to the
 * fragment. It then passes on the result of each extra request that was sent; a null request means
 * it was not sent and its update is skipped. The empty view is updated last, after all the data is
 * in.
 */
package com.duowan.lolbox.bar;

import com.baidu.location.BDLocation;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetAdInfo;
import com.duowan.lolbox.protocolwrapper.ProGetMomentList;
import com.duowan.lolbox.protocolwrapper.ProGetMomentMenu;
import com.duowan.lolbox.protocolwrapper.ProGetMsgNum;
import com.duowan.lolbox.protocolwrapper.ProGetTopicList;
import com.duowan.lolbox.view.BoxToast;

import android.view.View;
import android.widget.Toast;

import java.util.Set;

/**
 * A feed load answered (from the cache, then the server): the moments, and with a first page the
 * menus, the notice count, the banner and the topics, go to the feed. The load counts as done once
 * the server's answer (or a failure) is in.
 */
class MomentLoadHandler implements ProtocolWrapperCallback {
	private final BoxMomentMainFragment fragment;
	private final ProGetMomentMenu menuRequest;
	private final ProGetMsgNum noticeRequest;
	private final ProGetAdInfo adRequest;
	private final ProGetTopicList topicRequest;
	/**
	 * The end id the moment request was sent with, passed unchanged to onMomentListLoaded.
	 */
	private final long endId;
	private final ProGetMomentList request;
	/**
	 * The location the request was made with, also passed on unchanged.
	 */
	private final BDLocation location;

	MomentLoadHandler(BoxMomentMainFragment fragment, ProGetMomentMenu menuRequest, ProGetMsgNum noticeRequest,
			ProGetAdInfo adRequest, ProGetTopicList topicRequest, long endId, ProGetMomentList request, BDLocation location) {
		this.fragment = fragment;
		this.menuRequest = menuRequest;
		this.noticeRequest = noticeRequest;
		this.adRequest = adRequest;
		this.topicRequest = topicRequest;
		this.endId = endId;
		this.request = request;
		this.location = location;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
		if (fragment.getActivity() == null) {
			return;
		}
		// A successful cached answer keeps the loading state and views, since the network answer
		// is still to come; a failure from either source ends them.
		if (dataFrom == DataFrom.NET || code != ResponseCode.SUCCESS) {
			fragment.loadingState = 0;
			fragment.loadingView.setVisibility(View.GONE);
			fragment.listView.onRefreshComplete();
		}
		// Only a network error gets a toast. Other failures still fall through, so the fragment
		// receives whatever results, possibly null, the requests hold.
		if (code == ResponseCode.NETWORK_ERROR) {
			BoxToast.makeResText(R.string.box_net_error, Toast.LENGTH_SHORT).show();
		}
		// Runs even on failure, and the moment list is handed over before the extras.
		BoxMomentMainFragment.onMomentListLoaded(fragment, endId, request, dataFrom, location);
		if (menuRequest != null) {
			// The menu update also gets the data source and the packet code, not just the parsed
			// result.
			BoxMomentMainFragment.updateMenus(fragment, dataFrom, menuRequest.getResponsePacketCode(dataFrom),
					menuRequest.getHandleResult(dataFrom));
		}
		if (noticeRequest != null) {
			BoxMomentMainFragment.updateNoticeCount(fragment, noticeRequest.getHandleResult(dataFrom));
		}
		if (adRequest != null) {
			BoxMomentMainFragment.showAdvertisement(fragment, adRequest.getHandleResult(dataFrom));
		}
		if (topicRequest != null) {
			BoxMomentMainFragment.updateTopics(fragment, topicRequest.getHandleResult(dataFrom));
		}
		// Called last, so it sees the moments and extras applied above.
		BoxMomentMainFragment.updateEmptyView(fragment);
	}
}
