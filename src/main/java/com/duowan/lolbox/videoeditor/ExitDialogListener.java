package com.duowan.lolbox.videoeditor;

import android.content.DialogInterface;

import com.duowan.boxbase.widget.ConfirmDialog;

/**
 * The preview's exit dialog: OK stops a composing run in progress and leaves the screen.
 */
class ExitDialogListener implements DialogInterface.OnClickListener {
	private final BoxVideoCompositeAndPreviewActivity activity;

	ExitDialogListener(BoxVideoCompositeAndPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == ConfirmDialog.OP_OK) {
			if (activity.compositeTask != null) {
				activity.compositeTask.cancel();
			}
			BoxVideoCompositeAndPreviewActivity.clearCompositing(activity);
			activity.superOnBackPressed();
		}
	}
}
