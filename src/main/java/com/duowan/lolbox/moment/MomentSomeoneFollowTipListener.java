/*
 * Confirming click of the older someone page's followed notice; it only dismisses the dialog and
 * never reads the stored activity.
 */
package com.duowan.lolbox.moment;

import android.content.DialogInterface;

/**
 * The "followed" notice read: it closes.
 */
class MomentSomeoneFollowTipListener implements DialogInterface.OnClickListener {
	final MomentSomeoneListActivityLowVersion activity;

	MomentSomeoneFollowTipListener(MomentSomeoneListActivityLowVersion activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
