/*
 * Timer task that, on each tick, reads the player's position and duration and posts both to the
 * main-thread handler, which updates the time label and seek bar; no message is sent while the
 * player is absent or not playing.
 */
package com.duowan.lolbox.video.dwvideo;

import android.media.MediaPlayer;

import java.util.TimerTask;

/**
 * Each tick hands the playing position to the main thread, while the video plays.
 */
class ProgressTask extends TimerTask {
    private final BoxMediaPlayerActivity activity;
    private final ProgressCallback callback;

    ProgressTask(BoxMediaPlayerActivity activity, ProgressCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        MediaPlayer player = activity.mediaPlayer;
        // The player's state can change between ticks; an IllegalStateException from these calls
        // only costs that one tick.
        try {
            if (player != null && player.isPlaying()) {
                callback.obtainMessage(0, player.getCurrentPosition(), player.getDuration()).sendToTarget();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
