/*
 * Menu callback variant that sends loaded menus to the third main screen. It passes only that
 * screen's loading view up, so the base class's activity stays unset.
 */
package com.duowan.lolbox.microvideo.newui;

import MDW.VideoMenu;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.protocolwrapper.VideoMenuRequest;

import java.util.List;

/**
 * VideoMenuLoadListener for the third micro video main screen.
 */
class VideoMenuLoadListener3 extends VideoMenuLoadListener {

	private final BoxMicroVideoMainFragmentActivityNew3 activity;

	VideoMenuLoadListener3(BoxMicroVideoMainFragmentActivityNew3 activity, VideoMenuRequest request) {
		super(activity.loadingView, request);
		this.activity = activity;
	}

	@Override
	void onMenusLoaded(DataFrom dataFrom, Integer code, List<VideoMenu> menus) {
		activity.onMenusLoaded(dataFrom, code, menus);
	}
}
