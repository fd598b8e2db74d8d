package com.duowan.lolbox.moment;

import android.view.View;

import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.media.MediaDownloadListener;

/**
 * Fetches a video moment's file off the main thread (from the cache when it is there), showing
 * the download's progress; the local file then plays in the header.
 */
class MicroVideoLoader implements Runnable, MediaDownloadListener {
	final MomentDetailActivity activity;
	private final BoxMoment moment;

	MicroVideoLoader(MomentDetailActivity activity, BoxMoment moment) {
		this.activity = activity;
		this.moment = moment;
	}

	@Override
	public void run() {
		activity.loadMicroVideo(moment.targetUrl, this);
	}

	@Override
	public void onLoadingStarted(String url) {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.downloadProgress.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onLoadingFailed(String url, String failReason) {
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.downloadProgress.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onLoadingComplete(String url, String path) {
		activity.runOnUiThread(new LocalVideoReadyTask(activity, path));
	}

	@Override
	public void onLoadingProgressUpdate(String url, int percent) {
	}
}
