/*
 * Click handler that dismisses the activity's sound popup window and changes no other editor
 * state.
 */
package com.duowan.lolbox.videoeditor;

import android.view.View;

/**
 * Closes the sound panel.
 */
class AudioPopupCloseListener implements View.OnClickListener {
    private final BoxVideoEditActivity activity;

    AudioPopupCloseListener(BoxVideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.audioPopup.dismiss();
    }
}
