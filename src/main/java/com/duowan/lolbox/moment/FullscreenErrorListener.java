package com.duowan.lolbox.moment;

import android.media.MediaPlayer;

import com.duowan.boxbase.widget.ToastUtil;

/**
 * The full screen micro video failed to play: the user is told; the player's own handling goes on.
 */
class FullscreenErrorListener implements MediaPlayer.OnErrorListener {
	final BoxMomentPostMicroVideoFragment fragment;

	FullscreenErrorListener(BoxMomentPostMicroVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		ToastUtil.showError("视频播放失败！");
		return false;
	}
}
