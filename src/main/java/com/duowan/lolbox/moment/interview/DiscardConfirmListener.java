package com.duowan.lolbox.moment.interview;

import android.content.DialogInterface;

import com.duowan.lolbox.utils.VideoAudioUploader;

/**
 * "Discard this moment?" answered yes: the upload stops and the screen closes.
 */
class DiscardConfirmListener implements DialogInterface.OnClickListener {
	final BoxInterviewPostActivity activity;

	DiscardConfirmListener(BoxInterviewPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		VideoAudioUploader.getInstance().cancelUploadTask(activity.uploadId);
		activity.finish();
	}
}
