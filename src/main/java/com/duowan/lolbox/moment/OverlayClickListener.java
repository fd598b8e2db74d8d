package com.duowan.lolbox.moment;

import android.app.Activity;
import android.view.View;

/**
 * A view laid over a screen (the camera preview's hint, a video overlay) goes away when tapped.
 */
class OverlayClickListener implements View.OnClickListener {

	OverlayClickListener(Activity activity) {
	}

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
	}
}
