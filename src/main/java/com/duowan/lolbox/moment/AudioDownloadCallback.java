/*
 * Tracks the download of a moment's voice file: the loading text shows from the start until
 * success or failure, and on success the file at the local path plays.
 */
package com.duowan.lolbox.moment;

import android.view.View;

import com.duowan.lolbox.downloader.DownloadListener;
import com.duowan.mobile.core.AudioPlayer;

/**
 * The voice of the moment downloaded: it plays with its volume animation.
 */
class AudioDownloadCallback implements DownloadListener {
	final BoxMomentOuiDetailActivity activity;

	AudioDownloadCallback(BoxMomentOuiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart(String url) {
		activity.audioLoadingTv.setVisibility(View.VISIBLE);
	}

	@Override
	public void onProgress(String url, int percent) {
	}

	@Override
	public void onSuccess(String url, String path) {
		activity.audioLoadingTv.setVisibility(View.GONE);
		// The loading text is hidden either way; playback and the volume animation start only
		// while the screen is still open.
		if (!activity.isFinishing()) {
			AudioPlayer.getInstance().play(path);
			activity.volAnimView.start();
		}
	}

	@Override
	public void onFailure(String url, String reason) {
		activity.audioLoadingTv.setVisibility(View.GONE);
	}
}
