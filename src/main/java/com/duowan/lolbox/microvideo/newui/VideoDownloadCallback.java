/*
 * Listener for one album video download into a known file. On success it plays that file in the
 * row's player and hides the row's cover and play icon, but only while the finished url is still
 * the one the screen reports as playing. Failure shows an error toast, and start and progress are
 * ignored.
 */
package com.duowan.lolbox.microvideo.newui;

import android.view.View;

import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.lolbox.downloader.DownloadListener;
import com.duowan.lolbox.microvideo.newui.adapter.AlbumContentAdapter;
import com.duowan.lolbox.view.DuowanTextureView;
import com.duowan.lolbox.view.DuowanVideoView;

import java.io.File;

/**
 * A tapped album video being fetched: once in place it plays in its row, if that row is still the
 * one meant to play.
 */
class VideoDownloadCallback implements DownloadListener {

	private final BoxVideoAlbumContentActivity activity;
	private final AlbumContentAdapter.ViewHolder holder;
	private final File target;

	VideoDownloadCallback(BoxVideoAlbumContentActivity activity, AlbumContentAdapter.ViewHolder holder, File target) {
		this.activity = activity;
		this.holder = holder;
		this.target = target;
	}

	@Override
	public void onStart(String url) {
	}

	@Override
	public void onProgress(String url, int percent) {
	}

	@Override
	public void onSuccess(String url, String path) {
		// A later tap may have chosen another video while this one was downloading, so a stale
		// finish leaves the row untouched.
		if (!url.equals(activity.getPlayingUrl())) {
			return;
		}
		// The adapter picks the player class by API level. Both branches load target, not the path
		// argument.
		if (holder.videoView instanceof DuowanTextureView) {
			((DuowanTextureView) holder.videoView).setDataSource(target.getAbsolutePath());
			((DuowanTextureView) holder.videoView).start();
		} else {
			((DuowanVideoView) holder.videoView).setDataSource(target.getAbsolutePath());
			((DuowanVideoView) holder.videoView).start();
		}
		// The cover and icon go only after the player has its source; the adapter shows them again
		// whenever the row is rebound.
		holder.coverView.setVisibility(View.GONE);
		holder.overlayView.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(String url, String reason) {
		// This is a fixed message, and neither url nor reason is shown.
		ToastUtil.showError("视频下载失败");
	}
}
