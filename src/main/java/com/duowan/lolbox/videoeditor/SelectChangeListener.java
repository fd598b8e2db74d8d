package com.duowan.lolbox.videoeditor;

import com.duowan.lolbox.videoeditor.adapter.SelectedPhotoAdapter;

/**
 * Adds each picked picture to the strip of chosen pictures.
 */
class SelectChangeListener implements SelectedPhotoAdapter.OnSelectChangeListener {
    private final BoxPhotoMultiSelectActivity activity;

    SelectChangeListener(BoxPhotoMultiSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThumbnailAdded(String path) {
        activity.addSelectedThumb(path);
    }
}
