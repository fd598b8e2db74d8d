/*
 * Toggles the activity's buffering overlay from player info events: shown when buffering starts,
 * hidden when it ends, with every other info code left alone.
 */
package com.duowan.lolbox.video.dwvideo;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Shows the buffering overlay while the player waits for data.
 */
class InfoListener implements MediaPlayer.OnInfoListener {
    private final BoxMediaPlayerActivity activity;

    InfoListener(BoxMediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            activity.bufferingLayout.setVisibility(View.VISIBLE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            activity.bufferingLayout.setVisibility(View.GONE);
        }
        // False reports the event as not handled, so the player applies its default handling to
        // every code.
        return false;
    }
}
