/*
 * Closes the sticker text box when the area around it is tapped, clearing both the box's text and
 * the flag that lets typing reach the sticker.
 */
package com.duowan.lolbox.videoeditor;

import android.view.View;

/**
 * A tap beside the sticker text box closes it.
 */
class InputLayoutClickListener implements View.OnClickListener {
    private final BoxVideoEditActivity activity;

    InputLayoutClickListener(BoxVideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cleared before the text is emptied so StickerTextWatcher ignores the empty text and the
        // sticker keeps what it showed.
        activity.stickerShown = false;
        activity.inputLayout.setVisibility(View.GONE);
        activity.stickerInput.setText("");
    }
}
