package com.duowan.lolbox.friend;

import android.content.DialogInterface;
import android.content.Intent;

import com.duowan.lolbox.CaptureActivity;

/**
 * Opens the QR code scanner; its result comes back to the add-friend screen.
 */
class StartCaptureListener implements DialogInterface.OnClickListener {
	private final BoxAddFriendActivity activity;

	StartCaptureListener(BoxAddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 0);
	}
}
