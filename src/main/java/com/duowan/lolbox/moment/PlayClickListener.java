package com.duowan.lolbox.moment;

import android.view.View;

/**
 * The play icon over a video moment's cover plays the video in the overlay.
 */
class PlayClickListener extends ThumbClickListener {

	PlayClickListener(MomentDetailActivity activity) {
		super(activity);
	}
}
