/*
 * Shows the test screen the code an ad report returned, as a long toast.
 */
package com.duowan.lolbox.moment;

import android.widget.Toast;

import com.duowan.lolbox.heziui.callback.UISimpleCallback;

class AdReportCallback implements UISimpleCallback {
	final MomemtTest activity;

	AdReportCallback(MomemtTest activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code) {
		// Every code, success or not, is only shown.
		Toast.makeText(activity.getApplicationContext(), "adReport:" + code, Toast.LENGTH_LONG).show();
	}
}
