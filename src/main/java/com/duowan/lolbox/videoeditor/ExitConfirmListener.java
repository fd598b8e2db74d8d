package com.duowan.lolbox.videoeditor;

import android.content.DialogInterface;

/**
 * The editor's exit dialog: confirming leaves the editor without keeping the edits.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
	private final BoxVideoEditActivity activity;

	ExitConfirmListener(BoxVideoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		VideoEditManager.savedOverlays.clear();
		activity.finish();
	}
}
