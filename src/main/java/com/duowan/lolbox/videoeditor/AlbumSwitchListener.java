/*
 * Callback for a folder switch in the multi-select picker: swaps the shown photos for those of the
 * folder at the given index in albumList and hands its name to the adapter.
 */
package com.duowan.lolbox.videoeditor;

import com.duowan.lolbox.heziui.callback.Method;

/**
 * Shows the folder picked in the picture picker's title menu.
 */
class AlbumSwitchListener implements Method.Func2<Integer, String, Void> {
    private final BoxPhotoMultSelectActivity2 activity;

    AlbumSwitchListener(BoxPhotoMultSelectActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public Void invoke(Integer index, String folderName) {
        activity.selectedPhotos.clear();
        activity.adapter.setFolderName(folderName);
        // index must be a valid position in albumList, or get throws.
        activity.selectedPhotos.addAll(activity.albumList.get(index).paths);
        activity.adapter.notifyDataSetChanged();
        return null;
    }
}
