/*
 * Moves playback on to the next segment when one ends, by finding currentUrl's place in urlList.
 * After the last segment it sets isCompleted and tells the user playback is over.
 */
package com.duowan.lolbox.video.dwvideo;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.duowan.lolbox.R;

/**
 * At the end of a segment the next one of the list plays; after the last, the player stops.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {
    private final BoxMediaPlayerActivity activity;

    CompletionListener(BoxMediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A null list gives -1, as does a current url missing from the list, so both end playback.
        int index = activity.urlList == null ? -1 : activity.urlList.indexOf(activity.currentUrl);
        // The next index is bounded by urlCount, not the list's size, e.g. index 2 with urlCount 3
        // ends playback.
        if (index >= 0 && index + 1 < activity.urlCount) {
            activity.currentUrl = activity.urlList.get(index + 1);
            // The buffering view shows before play starts the next segment.
            activity.bufferingLayout.setVisibility(View.VISIBLE);
            Toast.makeText(activity, R.string.label_auto_load_next_segment, Toast.LENGTH_LONG).show();
            activity.play(activity.currentUrl);
        } else {
            activity.isCompleted = true;
            Toast.makeText(activity, R.string.label_video_play_over, Toast.LENGTH_LONG).show();
        }
    }
}
