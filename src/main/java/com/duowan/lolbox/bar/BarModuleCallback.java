/*
 * Refreshes the bar module page from a batch response that can arrive from the cache and then from
 * the network. Each time, the converted modules replace the fragment's list and the module views
 * are rebuilt.
 */
package com.duowan.lolbox.bar;

import MDW.BarListBatchRsp;

import android.view.View;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetBarListBatch;

import java.util.Set;

/**
 * The bar modules answered (cache, then server): the page shows them again; the load and the
 * pull end.
 */
class BarModuleCallback implements ProtocolWrapperCallback {
	final BoxBarModuleFragment fragment;
	private final int type;
	private final ProGetBarListBatch request;

	BarModuleCallback(BoxBarModuleFragment fragment, int type, ProGetBarListBatch request) {
		this.fragment = fragment;
		this.type = type;
		this.request = request;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
		// A detached fragment has no activity, so the late answer is dropped.
		if (fragment.getActivity() == null) {
			return;
		}
		// A successful cached answer leaves the loading view and the pull running until the
		// network answer; any failure ends them at once.
		if (dataFrom == DataFrom.NET || code != ResponseCode.SUCCESS) {
			fragment.loadingView.setVisibility(View.GONE);
			fragment.scrollPtr.onRefreshComplete();
		}
		BarListBatchRsp rsp = request.getHandleResult(dataFrom);
		// A null response keeps the modules already shown, so cached content stays visible when
		// the network answer fails.
		if (rsp != null && rsp.vItems != null) {
			fragment.moduleItems.clear();
			fragment.moduleItems.addAll(BarModuleConverter.convert(rsp.vItems));
			fragment.showModuleViews();
		}
	}
}
