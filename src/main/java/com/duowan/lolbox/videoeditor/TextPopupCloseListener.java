/*
 * On click, dismisses the edit screen's text popup; textPopup must already be set when the tap
 * arrives.
 */
package com.duowan.lolbox.videoeditor;

import android.view.View;

/**
 * Closes the text sticker list.
 */
class TextPopupCloseListener implements View.OnClickListener {
    private final BoxVideoEditActivity activity;

    TextPopupCloseListener(BoxVideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.textPopup.dismiss();
    }
}
