package com.duowan.lolbox.microvideo.newui;

import android.content.DialogInterface;
import android.view.View;

import com.duowan.boxbase.widget.ConfirmDialog;
import com.duowan.lolbox.downloader.offline.OfflineDownloadManager;

/**
 * Deleting an album whose download failed, once confirmed: what is left of the download is stopped
 * first, then the album's files go.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

	private final BoxVideoAlbumContentActivity activity;
	private final View button;

	DeleteConfirmListener(BoxVideoAlbumContentActivity activity, View button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == ConfirmDialog.OP_OK) {
			button.setClickable(false);
			if (activity.downloadEntity != null) {
				OfflineDownloadManager.getInstance().cancelDownload(activity, activity.downloadEntity);
			}
			AlbumDeleter.delete(activity);
		}
	}
}
