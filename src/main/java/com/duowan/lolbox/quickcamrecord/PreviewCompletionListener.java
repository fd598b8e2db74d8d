package com.duowan.lolbox.quickcamrecord;

import android.media.MediaPlayer;

/**
 * The local video preview plays its video over and over.
 */
class PreviewCompletionListener implements MediaPlayer.OnCompletionListener {
    private final QuickcamVideoPreviewActivity activity;

    PreviewCompletionListener(QuickcamVideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.previewVideo.start();
    }
}
