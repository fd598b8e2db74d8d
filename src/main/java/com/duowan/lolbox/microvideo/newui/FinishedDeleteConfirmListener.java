/*
 * Handles the confirm dialog for removing a downloaded album: only the OK button acts, making the
 * delete button unclickable so it cannot start a second delete, then running AlbumDeleter.delete.
 */
package com.duowan.lolbox.microvideo.newui;

import android.content.DialogInterface;
import android.view.View;

import com.duowan.boxbase.widget.ConfirmDialog;

/**
 * Deleting a fully downloaded album, once confirmed.
 */
class FinishedDeleteConfirmListener implements DialogInterface.OnClickListener {

	private final BoxVideoAlbumContentActivity activity;
	private final View button;

	FinishedDeleteConfirmListener(BoxVideoAlbumContentActivity activity, View button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == ConfirmDialog.OP_OK) {
			button.setClickable(false);
			AlbumDeleter.delete(activity);
		}
	}
}
