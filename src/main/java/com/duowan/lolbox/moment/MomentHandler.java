package com.duowan.lolbox.moment;

import android.os.Handler;
import android.os.Looper;

/**
 * The detail screen's main-thread handler: its worker threads post their results through it.
 */
class MomentHandler extends Handler {
	final MomentDetailActivity activity;

	MomentHandler(MomentDetailActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}
}
