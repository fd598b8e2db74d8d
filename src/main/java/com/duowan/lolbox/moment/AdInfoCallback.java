package com.duowan.lolbox.moment;

import MDW.AdInfo;

import android.widget.Toast;

import com.duowan.lolbox.heziui.callback.UICallback;

/**
 * The test screen's ad request: the ad answered is kept for the report button.
 */
class AdInfoCallback implements UICallback<AdInfo> {
	final MomemtTest activity;

	AdInfoCallback(MomemtTest activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, AdInfo result) {
		activity.adInfo = result;
		Toast.makeText(activity.getApplicationContext(), "getAdinfo:" + code, Toast.LENGTH_LONG).show();
	}
}
