/*
 * Prepares the detail header's video and is meant to run off the main thread. If the moment's
 * filePath names an existing file, that file plays at once. Otherwise the target URL is
 * downloaded, the progress bar runs from 0 to each reported percent, and the finished file plays.
 * A failed download hides the bar and shows the tips view, and an empty URL does nothing. Each
 * view change goes through runOnUiThread, so views are touched only on the UI thread.
 */
package com.duowan.lolbox.microvideo;

import android.text.TextUtils;
import android.view.View;

import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.download.DownloadListener;

import java.io.File;

/**
 * Gets the header's video ready off the main thread: a file already kept for the moment plays at
 * once; else it is fetched (its progress shown) and played when in place.
 */
class MomentInitRunnable implements Runnable {

	private final BoxMicroVideoDetailActivity activity;
	private final BoxMoment moment;

	MomentInitRunnable(BoxMicroVideoDetailActivity activity, BoxMoment moment) {
		this.activity = activity;
		this.moment = moment;
	}

	@Override
	public void run() {
		// An empty filePath or a missing file falls through to the download.
		if (!TextUtils.isEmpty(moment.filePath) && new File(moment.filePath).exists()) {
			activity.runOnUiThread(new LocalVideoRunnable(activity, moment.filePath));
			return;
		}
		String url = moment.getTargetUrl();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		BoxMicroVideoDetailActivity.loadVideoFile(activity, url, new DownloadListener() {
			@Override
			public void onStart(String url) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.downloadProgressBar.setVisibility(View.VISIBLE);
						activity.downloadProgressBar.setProg(0);
					}
				});
			}

			@Override
			public void onProgress(String url, final int percent) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.downloadProgressBar.setProg(percent);
					}
				});
			}

			@Override
			public void onSuccess(String url, String path) {
				activity.runOnUiThread(new LocalVideoRunnable(activity, path));
			}

			@Override
			public void onFailure(String url, String reason) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.downloadProgressBar.setVisibility(View.GONE);
						activity.downloadTipsView.setVisibility(View.VISIBLE);
					}
				});
			}
		});
	}
}
