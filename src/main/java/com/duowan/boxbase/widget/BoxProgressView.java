package com.duowan.boxbase.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.boxbase.R;

/**
 * Progress shown over an activity: running dots, or a progress bar when made with
 * indeterminate false, and a message under them. hide keeps it for the next show; dismiss
 * closes it.
 */
public class BoxProgressView {

	private final Dialog mDialog;
	private final TextView mMessageTv;
	private final ProgressBar mProgressPb;

	public BoxProgressView(Activity activity) {
		this(activity, true);
	}

	public BoxProgressView(Activity activity, boolean indeterminate) {
		mDialog = new Dialog(activity, R.style.box_dialog);
		mDialog.setContentView(indeterminate ? R.layout.box_progress_view_indeterminate_layout
				: R.layout.box_progress_view_determinate_layout);
		mDialog.setCanceledOnTouchOutside(false);
		mMessageTv = (TextView) mDialog.findViewById(R.id.message_tv);
		mProgressPb = indeterminate ? null : (ProgressBar) mDialog.findViewById(R.id.progress_pb);
	}

	public void show() {
		mMessageTv.setVisibility(mMessageTv.length() == 0 ? View.GONE : View.VISIBLE);
		mDialog.show();
	}

	public void show(String message) {
		mMessageTv.setText(message);
		show();
	}

	public void hide() {
		mDialog.hide();
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	public boolean isShowing() {
		return mDialog.isShowing();
	}

	/** With focus the view holds the screen: the back key no longer closes it. */
	public void setFocus(boolean focus) {
		mDialog.setCancelable(!focus);
	}

	public void setProgress(int progress) {
		mProgressPb.setProgress(progress);
	}

	public int getProgress() {
		return mProgressPb.getProgress();
	}
}
