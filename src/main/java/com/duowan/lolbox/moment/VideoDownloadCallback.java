/*
 * Drives the header's video while it downloads: the play icon gives way to a progress bar that
 * tracks the percent, and on success the path given at construction plays in the texture view, or
 * in the video view below API 14.
 */
package com.duowan.lolbox.moment;

import android.os.Build;
import android.view.View;

import com.duowan.lolbox.downloader.DownloadListener;

/**
 * The video of the moment downloaded (its progress shown meanwhile): it plays in the header.
 */
class VideoDownloadCallback implements DownloadListener {
	final BoxMomentOuiDetailActivity activity;
	private final String path;

	VideoDownloadCallback(BoxMomentOuiDetailActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onStart(String url) {
		activity.playVideoIv.setVisibility(View.GONE);
		activity.videoProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onProgress(String url, int percent) {
		activity.videoProgressBar.setProg(percent);
	}

	@Override
	public void onSuccess(String url, String localPath) {
		// Once the screen is closing, the finished download starts no playback.
		if (activity.isFinishing()) {
			return;
		}
		activity.videoProgressBar.setVisibility(View.GONE);
		activity.videoFrameIv.setVisibility(View.GONE);
		if (Build.VERSION.SDK_INT >= 14) {
			activity.textureView.setVisibility(View.VISIBLE);
			activity.textureView.setVideoPath(path);
			activity.textureView.start();
		} else {
			activity.videoView.setVisibility(View.VISIBLE);
			activity.videoView.setVideoPath(path);
			activity.videoView.start();
		}
	}

	@Override
	public void onFailure(String url, String reason) {
		// A failed download hides the bar and brings back the play icon.
		activity.videoProgressBar.setVisibility(View.GONE);
		activity.playVideoIv.setVisibility(View.VISIBLE);
	}
}
