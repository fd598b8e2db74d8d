package com.duowan.lolbox.video.dwvideo;

import android.media.MediaPlayer;

/**
 * Shows how much of the video has been fetched, as the seek bar's second progress.
 */
class BufferUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    private final BoxMediaPlayerActivity activity;

    BufferUpdateListener(BoxMediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        activity.seekBar.setSecondaryProgress(percent * activity.seekBar.getMax() / 100);
    }
}
