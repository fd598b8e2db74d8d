/*
 * Callback for a video menu request, answered from cache or network. Every answer hides the
 * loading view. On success it reads the handled response and its packet code for the source the
 * answer came from, and passes them with the menu list to onMenusLoaded, which hands them to the
 * main screen. A network error shows a toast instead, and other codes only hide the loading view.
 */
package com.duowan.lolbox.microvideo.newui;

import MDW.VideoMenu;
import MDW.VideoMenuListRsp;

import android.view.View;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.VideoMenuRequest;
import com.duowan.lolbox.view.LoadingView;

import java.util.List;
import java.util.Set;

/**
 * The micro video tabs' menu list (cache, then network): each answer hands its menus and packet
 * code to the screen, which builds its tabs from them.
 */
class VideoMenuLoadListener implements ProtocolWrapperCallback {

	private final LoadingView loadingView;
	private final VideoMenuRequest request;
	/**
	 * Set only by the first constructor. The second leaves it null, for subclasses that override
	 * onMenusLoaded.
	 */
	private BoxMicroVideoMainFragmentActivityNew activity;

	VideoMenuLoadListener(BoxMicroVideoMainFragmentActivityNew activity, VideoMenuRequest request) {
		this(activity.loadingView, request);
		this.activity = activity;
	}

	VideoMenuLoadListener(LoadingView loadingView, VideoMenuRequest request) {
		this.loadingView = loadingView;
		this.request = request;
	}

	@Override
	public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> duplicates) {
		// Hidden before the code is checked, so it clears for errors too.
		loadingView.setVisibility(View.GONE);
		if (responseCode == ResponseCode.SUCCESS) {
			// A null request or a null response gives null menus and a null code rather than an
			// exception.
			VideoMenuListRsp rsp = request == null ? null : request.getHandleResult(dataFrom);
			Integer code = request == null ? null : request.getResponsePacketCode(dataFrom);
			onMenusLoaded(dataFrom, code, rsp == null ? null : rsp.vMenus);
		} else if (responseCode == ResponseCode.NETWORK_ERROR) {
			BoxToast.error(R.string.box_net_error);
		}
	}

	/**
	 * Subclasses override this to send the menus to another screen.
	 */
	void onMenusLoaded(DataFrom dataFrom, Integer code, List<VideoMenu> menus) {
		activity.onMenusLoaded(dataFrom, code, menus);
	}
}
