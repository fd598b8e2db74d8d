/*
 * After each edit, copies the input box's trimmed text onto the text sticker on the preview, but
 * only while stickerShown is set.
 */
package com.duowan.lolbox.videoeditor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Puts what is typed into the text sticker being edited.
 */
class StickerTextWatcher implements TextWatcher {
    private final BoxVideoEditActivity activity;

    StickerTextWatcher(BoxVideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The flag is off while the box is closed, so clearing the box on close leaves the
        // sticker's text as it was.
        if (activity.stickerShown) {
            activity.previewView.setChartletText(s.toString().trim());
        }
    }
}
