package com.duowan.lolbox.videoeditor;

import android.media.MediaPlayer;

/**
 * When the video's own sound ends, the preview starts over: frames and both sounds from the start.
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    private final BoxVideoCompositeAndPreviewActivity activity;

    PlaybackCompletionListener(BoxVideoCompositeAndPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.resumeTime = System.currentTimeMillis();
        BoxVideoCompositeAndPreviewActivity.restartPlayer(activity.originalPlayer);
        BoxVideoCompositeAndPreviewActivity.restartPlayer(activity.dubbingPlayer);
    }
}
