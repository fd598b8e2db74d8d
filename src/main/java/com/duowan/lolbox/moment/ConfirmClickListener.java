package com.duowan.lolbox.moment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

/**
 * The landscape-only notice confirmed: the video recorder opens and the post menu closes.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
	final MomentMainListActivity activity;

	ConfirmClickListener(MomentMainListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, MicroVideoRecordActivity.class));
		activity.popupView.setVisibility(View.GONE);
	}
}
