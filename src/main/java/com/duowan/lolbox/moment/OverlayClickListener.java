package com.duowan.lolbox.moment;

import android.view.View;

/**
 * The hint laid over the camera preview goes away when tapped.
 */
class OverlayClickListener implements View.OnClickListener {

	OverlayClickListener(MicroVideoRecordActivity activity) {
	}

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
	}
}
