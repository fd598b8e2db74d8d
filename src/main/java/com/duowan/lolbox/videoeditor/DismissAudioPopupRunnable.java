package com.duowan.lolbox.videoeditor;

import android.view.View;

/**
 * Closes the sound panel after a recording, back on its sound list.
 */
class DismissAudioPopupRunnable implements Runnable {
    private final BoxVideoEditActivity activity;

    DismissAudioPopupRunnable(BoxVideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.audioPopup.dismiss();
        activity.audioEditLayout.setVisibility(View.VISIBLE);
        activity.recordLayout.setVisibility(View.GONE);
    }
}
