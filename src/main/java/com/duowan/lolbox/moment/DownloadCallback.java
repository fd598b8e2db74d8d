package com.duowan.lolbox.moment;

import android.view.View;

import com.duowan.lolbox.media.MediaDownloadListener;

/**
 * A voice moment's file download: while it runs the panel shows the download; done, the file
 * is the moment's and the voice can be played.
 */
class DownloadCallback implements MediaDownloadListener {
	final MomentDetailActivity activity;

	DownloadCallback(MomentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String url) {
		activity.uploadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String url, String failReason) {
		activity.uploadingView.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String url, String path) {
		activity.moment.filePath = path;
		activity.uploadingView.setVisibility(View.GONE);
		activity.voiceDuration.setText(activity.moment.audioDuration + "''");
	}

	@Override
	public void onLoadingProgressUpdate(String url, int percent) {
	}
}
