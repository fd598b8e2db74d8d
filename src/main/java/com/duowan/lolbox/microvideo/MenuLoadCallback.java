package com.duowan.lolbox.microvideo;

import MDW.VideoMenuListRsp;

import android.view.View;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.VideoMenuListWrapper;

import java.util.Set;

/**
 * The micro-video tabs' menus (cache, then network) arrived: the screen builds its tabs from
 * them. Once the network has answered, another load may be asked for (the empty button); with
 * nothing to show after a failure that button comes up.
 */
class MenuLoadCallback implements ProtocolWrapperCallback {

	private final BoxMicroVideoMainFragmentActivity activity;
	private final VideoMenuListWrapper request;

	MenuLoadCallback(BoxMicroVideoMainFragmentActivity activity, VideoMenuListWrapper request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
		if (activity.isFinishing()) {
			return;
		}
		if (dataFrom == DataFrom.NET || responseCode != ResponseCode.SUCCESS) {
			activity.loadState = 0;
			activity.loadingView.setVisibility(View.GONE);
		}
		if (responseCode == ResponseCode.SUCCESS) {
			VideoMenuListRsp rsp = request == null ? null : request.getHandleResult(dataFrom);
			Integer code = request == null ? null : request.getResponsePacketCode(dataFrom);
			BoxMicroVideoMainFragmentActivity.onMenusLoaded(activity, dataFrom, code, rsp == null ? null : rsp.vMenus);
		} else if (responseCode == ResponseCode.NETWORK_ERROR) {
			BoxToast.error(R.string.box_net_error);
			if (activity.videoMenus.isEmpty()) {
				activity.emptyButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
