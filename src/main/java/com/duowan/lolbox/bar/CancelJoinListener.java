package com.duowan.lolbox.bar;

import android.content.DialogInterface;
import android.view.View;

/**
 * The quit (or revoke) question declined: the bottom button works again.
 */
class CancelJoinListener implements DialogInterface.OnClickListener {
	private final BoxBarRecruitActivity activity;

	CancelJoinListener(BoxBarRecruitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loadingView.setVisibility(View.GONE);
		activity.bottomButton.setClickable(true);
		dialog.dismiss();
	}
}
