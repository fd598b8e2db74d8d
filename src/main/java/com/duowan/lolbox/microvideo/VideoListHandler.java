package com.duowan.lolbox.microvideo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * The micro-video tab's main-thread handler: hides the non-WiFi hint when told to.
 */
class VideoListHandler extends Handler {

	static final int HIDE_NETWORK_HINT = 1;

	private final BoxMicroVideoMainFragment fragment;

	VideoListHandler(BoxMicroVideoMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == HIDE_NETWORK_HINT && fragment.suggestText != null) {
			fragment.suggestText.setVisibility(View.GONE);
		}
	}
}
