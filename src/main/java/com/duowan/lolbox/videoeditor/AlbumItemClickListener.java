/*
 * Handles a pick in the folder popup. It marks that row selected in the folder adapter and
 * replaces the shown photos with the folder's paths. It sets the title to the folder's name, blank
 * when empty, then closes the popup and redraws the folder list.
 */
package com.duowan.lolbox.videoeditor;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.duowan.lolbox.videoeditor.bean.FolderItem;

/**
 * Shows the folder picked in the folder popup and closes the popup.
 */
class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    private final BoxPhotoMultiSelectActivity activity;

    AlbumItemClickListener(BoxPhotoMultiSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Rows that are not a FolderItem are ignored.
        if (item instanceof FolderItem) {
            FolderItem folder = (FolderItem) item;
            activity.albumAdapter.selectPosition = position;
            // Cleared first so no photos from the previously shown folder remain.
            activity.selectedPhotos.clear();
            activity.selectedPhotos.addAll(folder.paths);
            activity.selectedAdapter.notifyDataSetChanged();
            activity.titleView.setText(!TextUtils.isEmpty(folder.dirName) ? folder.dirName : "");
            activity.hidePopup();
            activity.albumAdapter.notifyDataSetChanged();
        }
    }
}
