/*
 * Seeks the activity's player only when the user lets go of the seek bar, mapping the bar's
 * progress onto the video's duration; moves during the drag do nothing.
 */
package com.duowan.lolbox.video.dwvideo;

import android.widget.SeekBar;

/**
 * Moves the video to where the seek bar is let go.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final BoxMediaPlayerActivity activity;

    SeekBarListener(BoxMediaPlayerActivity.PreparedListener owner, BoxMediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            if (activity.mediaPlayer != null && seekBar.getMax() > 0) {
                // Widened to long so progress times duration cannot overflow int: progress 500 of
                // max 1000 on a 600000 ms video seeks to 300000 ms.
                activity.mediaPlayer.seekTo((int) ((long) seekBar.getProgress() * activity.mediaPlayer.getDuration() / seekBar.getMax()));
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
}
