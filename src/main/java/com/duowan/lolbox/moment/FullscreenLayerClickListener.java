/*
 * Closes the full screen player and restarts the small preview from a file path; the tap handler
 * and the screen-off listener both go through the static backToPreview.
 */
package com.duowan.lolbox.moment;

import android.view.View;

/**
 * The full screen micro video tapped: it closes and the small preview plays again.
 */
class FullscreenLayerClickListener implements View.OnClickListener {
	final BoxMomentPostMicroVideoFragment fragment;
	private final String uri;

	FullscreenLayerClickListener(BoxMomentPostMicroVideoFragment fragment, String uri) {
		this.fragment = fragment;
		this.uri = uri;
	}

	@Override
	public void onClick(View v) {
		backToPreview(fragment, uri);
	}

	static void backToPreview(BoxMomentPostMicroVideoFragment fragment, String path) {
		fragment.fullscreenLayer.setVisibility(View.GONE);
		// The full screen player is stopped before the preview is given its file and started, so
		// the two players do not run together.
		fragment.systemVideoView.stopPlayback();
		fragment.videoView.setVideoFilePath(path);
		fragment.videoView.setSoundEffectsEnabled(false);
		fragment.videoView.startPlay();
	}
}
