package com.duowan.lolbox.moment;

import com.duowan.lolbox.microvideo.ScreenStateChangeObserver;

/**
 * The screen turned off while the micro video plays full screen: the full screen player closes
 * and the small preview plays again.
 */
class MicroVideoManagerListener implements ScreenStateChangeObserver.ScreenStateChangeListener {
	final BoxMomentPostMicroVideoFragment fragment;

	MicroVideoManagerListener(BoxMomentPostMicroVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScreenOn() {
	}

	@Override
	public void onScreenOff() {
		if (fragment.fullscreenLayer != null) {
			FullscreenLayerClickListener.backToPreview(fragment, fragment.filePath);
		}
	}
}
