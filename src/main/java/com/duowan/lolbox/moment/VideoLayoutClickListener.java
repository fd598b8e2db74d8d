package com.duowan.lolbox.moment;

import android.view.View;

/**
 * The micro video preview tapped: the video plays full screen and the preview stops.
 */
class VideoLayoutClickListener implements View.OnClickListener {
	final BoxMomentPostMicroVideoFragment fragment;

	VideoLayoutClickListener(BoxMomentPostMicroVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showFullscreenVideo(fragment.filePath);
		fragment.videoView.stopPlay();
	}
}
