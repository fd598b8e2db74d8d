package com.duowan.lolbox.videoeditor;

import android.view.View;

/**
 * A tap outside the folder popup closes it.
 */
class MaskClickListener implements View.OnClickListener {
    private final BoxPhotoMultiSelectActivity activity;

    MaskClickListener(BoxPhotoMultiSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hidePopup();
    }
}
