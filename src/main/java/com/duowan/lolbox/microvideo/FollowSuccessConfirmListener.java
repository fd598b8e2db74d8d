package com.duowan.lolbox.microvideo;

import android.content.DialogInterface;

/**
 * The notice of a follow is read.
 */
class FollowSuccessConfirmListener implements DialogInterface.OnClickListener {

	FollowSuccessConfirmListener(BoxMicroVideoDetailActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
