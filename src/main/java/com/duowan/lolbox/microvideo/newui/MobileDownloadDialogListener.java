package com.duowan.lolbox.microvideo.newui;

import android.content.DialogInterface;

import com.duowan.boxbase.widget.ConfirmDialog;

/**
 * A download stopped on leaving wifi: "download anyway" resumes it on the mobile network.
 */
class MobileDownloadDialogListener implements DialogInterface.OnClickListener {

	private final BoxVideoAlbumContentActivity activity;

	MobileDownloadDialogListener(BoxVideoAlbumContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == ConfirmDialog.OP_OK) {
			MobileDownloadListener.startDownload(activity);
		}
	}
}
