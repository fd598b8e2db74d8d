/*
 * Answers a click in the tip dialog by starting MicroVideoRecordActivity from the held activity
 * with the "moment_type" extra set to 4; every button, whatever its which value, does the same.
 */
package com.duowan.lolbox.microvideo;

import android.content.DialogInterface;
import android.content.Intent;

import com.duowan.lolbox.moment.MicroVideoRecordActivity;

/**
 * The landscape-only tip read: the micro-video recorder opens.
 */
class RecordTipConfirmListener implements DialogInterface.OnClickListener {

	private final BoxMicroVideoMainFragmentActivity activity;

	RecordTipConfirmListener(BoxMicroVideoMainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, MicroVideoRecordActivity.class);
		intent.putExtra("moment_type", 4);
		activity.startActivity(intent);
	}
}
