package com.duowan.lolbox.videoeditor;

import android.view.View;

/**
 * A tap on a chosen picture's thumbnail takes it out of the choice; its tag is its index.
 */
class SelectedThumbClickListener implements View.OnClickListener {
    private final BoxPhotoMultiSelectActivity activity;

    SelectedThumbClickListener(BoxPhotoMultiSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        if (index < 0 || index >= activity.selectedAdapter.selectedPaths.size()) {
            return;
        }
        activity.selectedContainer.removeViewAt(index);
        activity.selectedAdapter.selectedPaths.remove(index);
        activity.renumberSelectedThumbs();
    }
}
