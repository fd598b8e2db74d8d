package com.duowan.lolbox.moment;

import android.media.MediaPlayer;
import android.view.View;

/**
 * A video the overlay cannot play closes the overlay.
 */
class OverlayErrorListener implements MediaPlayer.OnErrorListener {
	final MomentDetailActivity activity;

	OverlayErrorListener(MomentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		activity.overlayLayout.setVisibility(View.GONE);
		return false;
	}
}
