package com.duowan.lolbox.moment;

import android.view.View;

import com.duowan.lolbox.db.entity.BoxMoment;

/**
 * A video moment's icon plays that moment's video in the overlay.
 */
class MicroVideoClickListener implements View.OnClickListener {
	final MomentDetailActivity activity;
	private final BoxMoment moment;

	MicroVideoClickListener(MomentDetailActivity activity, BoxMoment moment) {
		this.activity = activity;
		this.moment = moment;
	}

	@Override
	public void onClick(View v) {
		activity.playVideo(moment.targetUrl);
	}
}
