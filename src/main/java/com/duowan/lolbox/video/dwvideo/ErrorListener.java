/*
 * Hands each playback error's what and extra codes to the activity's showError.
 */
package com.duowan.lolbox.video.dwvideo;

import android.media.MediaPlayer;

/**
 * Tells the user why playback failed.
 */
class ErrorListener implements MediaPlayer.OnErrorListener {
    private final BoxMediaPlayerActivity activity;

    ErrorListener(BoxMediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        activity.showError(what, extra);
        // Returning false lets MediaPlayer go on to call its completion listener.
        return false;
    }
}
