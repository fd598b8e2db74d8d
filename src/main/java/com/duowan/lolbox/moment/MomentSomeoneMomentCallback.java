package com.duowan.lolbox.moment;

import MDW.MomentListRsp;

import com.duowan.lolbox.bar.MomentMainListRsp;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.MomentHelper;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.MomentListRequest;

import java.util.Set;

/**
 * A page of someone's moments answered: a reload replaces the moments, a next page adds to them.
 */
class MomentSomeoneMomentCallback implements ProtocolWrapperCallback {
	final MomentSomeoneMomentFragment fragment;
	private final MomentListRequest request;
	private final boolean reload;

	MomentSomeoneMomentCallback(MomentSomeoneMomentFragment fragment, MomentListRequest request, boolean reload, long cursor) {
		this.fragment = fragment;
		this.request = request;
		this.reload = reload;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
		if (fragment.getActivity() == null) {
			return;
		}
		if (dataFrom == DataFrom.NET || code != ResponseCode.SUCCESS) {
			fragment.loadDone();
		}
		MomentMainListRsp rsp = request.getHandleResult(dataFrom);
		if (rsp != null) {
			show(fragment, rsp.momentListRsp, reload);
		}
	}

	/** Shows a page of moments on the moment page (kept for its list when its view is not made yet). */
	static void show(MomentSomeoneMomentFragment fragment, MomentListRsp page, boolean reload) {
		if (page == null || page.vMoments == null) {
			return;
		}
		if (reload) {
			fragment.moments.clear();
		}
		fragment.moments.addAll(MomentHelper.toBoxMoments(page.vMoments, null));
		fragment.cursor = page.lNextEndId;
		if (fragment.adapter != null) {
			fragment.adapter.setItems(fragment.moments);
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
