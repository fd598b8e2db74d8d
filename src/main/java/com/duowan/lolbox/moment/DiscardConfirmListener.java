/*
 * Acts only on the dialog's OK button: it cancels the fragment's upload task by its id, dismisses
 * the dialog and finishes the hosting activity. Any other button does nothing here.
 */
package com.duowan.lolbox.moment;

import android.content.DialogInterface;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.lolbox.utils.VideoAudioUploader;

/**
 * "Discard this moment?" answered yes: the pictures' upload stops and the screen closes.
 */
class DiscardConfirmListener implements DialogInterface.OnClickListener {
	final BoxMomentPostBaseFragment fragment;

	DiscardConfirmListener(BoxMomentPostBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BoxAlertDialog.OP_OK) {
			VideoAudioUploader.getInstance().cancelUploadTask(fragment.uploadTaskId);
			dialog.dismiss();
			fragment.getActivity().finish();
		}
	}
}
