/*
 * Receives the loaded text items, replaces the activity's text list with them, refreshes its
 * adapter, and only then opens the text popup at the bottom of the photo edit layout.
 */
package com.duowan.lolbox.videoeditor;

import android.view.Gravity;

import com.duowan.lolbox.videoeditor.bean.EditItem;

import java.util.List;

/**
 * Shows the text sticker list once loaded.
 */
class FrameLoadCallback implements VideoEditManager.ItemsCallback<EditItem> {
    private final BoxVideoEditActivity activity;

    FrameLoadCallback(BoxVideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItems(List<EditItem> items) {
        activity.textItems.clear();
        activity.textItems.addAll(items);
        activity.textAdapter.notifyDataSetChanged();
        // Shown after the data is in, so the popup opens on the new items.
        activity.textPopup.showAtLocation(activity.photoEditLayout, Gravity.BOTTOM, 0, 0);
    }
}
