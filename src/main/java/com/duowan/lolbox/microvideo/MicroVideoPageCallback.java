/*
 * Base for the list-page callbacks of the micro-video list fragment. It captures the fragment's
 * next begin id when the request is made. It ends the pull-to-refresh on a network answer or on
 * any failure, and hands successful answers to the subclass's onLoaded. A network error shows a
 * toast except on the first load (loadWhat 1).
 */
package com.duowan.lolbox.microvideo;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;

import java.util.Set;

/**
 * A page of a micro-video list arrived (loadWhat 1 first load, 2 refresh, 3 more): the list shows
 * it, and the pull ends with the network's answer.
 */
abstract class MicroVideoPageCallback<T extends ProtocolWrapper<?>> implements ProtocolWrapperCallback {

	final BoxMicroVideoListFragment fragment;
	final T request;
	final long beginId;
	private final int loadWhat;

	MicroVideoPageCallback(BoxMicroVideoListFragment fragment, T request, int loadWhat) {
		this.fragment = fragment;
		this.request = request;
		this.loadWhat = loadWhat;
		// Read at construction, so a later change of nextBeginId does not change which page this
		// answer belongs to.
		this.beginId = fragment.nextBeginId;
	}

	abstract void onLoaded(DataFrom dataFrom);

	@Override
	public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
		if (fragment.getActivity() == null || fragment.refreshListView == null) {
			return;
		}
		if (dataFrom == DataFrom.NET || responseCode != ResponseCode.SUCCESS) {
			fragment.refreshListView.onRefreshComplete();
		}
		if (responseCode == ResponseCode.SUCCESS) {
			onLoaded(dataFrom);
		} else if (responseCode == ResponseCode.NETWORK_ERROR && loadWhat != 1) {
			BoxToast.error(R.string.box_net_error);
		}
	}
}
