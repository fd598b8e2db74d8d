package com.duowan.bbs.activity;

import android.app.Activity;
import android.app.ProgressDialog;

import com.duowan.bbs.AppException;
import com.duowan.bbs.bean.Result;
import com.duowan.bbs.common.ActivityFinishListener;

/**
 * Sends something to the forum off the main thread behind a progress dialog; done runs on the
 * main thread when the forum took it, otherwise its message or the error is shown.
 */
abstract class SendingThread extends Thread {

	private final Activity activity;
	private final ProgressDialog progress;

	SendingThread(Activity activity, String message) {
		this.activity = activity;
		this.progress = ProgressDialog.show(activity, null, message);
	}

	abstract Result send() throws AppException;

	abstract void done(Result result);

	@Override
	public void run() {
		Result result = null;
		AppException error = null;
		try {
			result = send();
		} catch (AppException e) {
			error = e;
		}
		final Result sent = result;
		final AppException failed = error;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progress.dismiss();
				if (failed != null) {
					failed.showError(activity);
				} else if (sent.isSuccess()) {
					done(sent);
				} else {
					ActivityFinishListener.showMessage(activity, sent.getMessageStr() != null ? sent.getMessageStr() : "发送失败");
				}
			}
		});
	}
}
