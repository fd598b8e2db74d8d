package com.duowan.lolbox.moment;

import android.content.DialogInterface;
import android.content.Intent;

import com.duowan.boxbase.widget.BoxAlertDialog;

/**
 * "Give up this recording?" answered yes: the recording screen opens again in place of this one.
 */
class AbandonAudioConfirmListener implements DialogInterface.OnClickListener {
	final BoxMomentPostNormalFragment fragment;

	AbandonAudioConfirmListener(BoxMomentPostNormalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BoxAlertDialog.OP_OK) {
			fragment.startActivity(new Intent(fragment.getActivity(), BoxAudioRecordActivity.class));
			fragment.getActivity().finish();
		}
	}
}
