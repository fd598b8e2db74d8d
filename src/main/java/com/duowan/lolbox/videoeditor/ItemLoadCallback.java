/*
 * Takes the loaded sticker items, swaps them into the list behind the chartlet adapter, refreshes
 * it, and then opens the chartlet popup at the bottom of the photo edit layout.
 */
package com.duowan.lolbox.videoeditor;

import android.view.Gravity;

import com.duowan.lolbox.videoeditor.bean.EditItem;

import java.util.List;

/**
 * Shows the sticker list once loaded.
 */
class ItemLoadCallback implements VideoEditManager.ItemsCallback<EditItem> {
    private final BoxVideoEditActivity activity;

    ItemLoadCallback(BoxVideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItems(List<EditItem> items) {
        // Cleared first so that a repeated load replaces the list instead of adding duplicates.
        activity.chartletItems.clear();
        activity.chartletItems.addAll(items);
        activity.chartletAdapter.notifyDataSetChanged();
        activity.chartletPopup.showAtLocation(activity.photoEditLayout, Gravity.BOTTOM, 0, 0);
    }
}
