package com.duowan.lolbox.bar;

import MDW.BarListRsp;

import android.view.View;
import android.widget.Toast;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.BarListRequest;
import com.duowan.lolbox.view.ToastUtil;

import java.util.Set;

/**
 * A page of bars answered (load 1 first, 2 reload, 3 next page): a next page adds its bars, the
 * others replace them; the next page starts after the last bar. An empty list shows the no-data
 * text.
 */
class BarListCallback implements ProtocolWrapperCallback {
	final BoxBarListActivity activity;
	private final BarListRequest request;
	private final int type;

	BarListCallback(BoxBarListActivity activity, BarListRequest request, int type) {
		this.activity = activity;
		this.request = request;
		this.type = type;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
		if (activity.isFinishing()) {
			return;
		}
		activity.loadingView.setVisibility(View.GONE);
		activity.listPtr.onRefreshComplete();
		BarListRsp rsp = request.getHandleResult(dataFrom);
		if (code == ResponseCode.SUCCESS && rsp != null) {
			if (type == 1 || type == 2) {
				activity.barList.clear();
			}
			if (rsp.vItems != null) {
				activity.barList.addAll(rsp.vItems);
			}
			activity.beginId = rsp.lNextBeginId;
			activity.barAdapter.notifyDataSetChanged();
		} else if (code == ResponseCode.NETWORK_ERROR) {
			ToastUtil.makeText("网络异常！", Toast.LENGTH_SHORT).show();
		}
		activity.noDataView.setVisibility(activity.barList.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
