/*
 * Toasts the outcome of a test picture upload: the result string on success and the error message
 * on failure; start and progress events show nothing.
 */
package com.duowan.lolbox.moment;

import android.widget.Toast;

import com.duowan.lolbox.utils.PictureUploader;

/**
 * The test screen's picture upload: shows the address it got or why it failed.
 */
class TestUploadCallback implements PictureUploader.OnFileLoaderListener {
	final TestActivity activity;

	TestUploadCallback(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadStarted(String localPath) {
	}

	@Override
	public void loadSuccess(String localPath, String result) {
		// The result is shown exactly as the uploader passes it, after the upload: prefix.
		Toast.makeText(activity.getApplicationContext(), "upload:" + result, Toast.LENGTH_LONG).show();
	}

	@Override
	public void loadFailed(String localPath, String errMsg) {
		Toast.makeText(activity.getApplicationContext(), "upload failed:" + errMsg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void loadProgress(String localPath, int prog) {
	}
}
