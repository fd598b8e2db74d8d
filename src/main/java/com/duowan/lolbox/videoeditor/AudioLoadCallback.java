/*
 * Receives the loaded sound items, replaces the activity's sound list with them and tells the
 * gallery's adapter to redraw.
 */
package com.duowan.lolbox.videoeditor;

import com.duowan.lolbox.videoeditor.bean.AudioSelectItem;

import java.util.List;

/**
 * Puts the server's sound list in the sound gallery.
 */
class AudioLoadCallback implements VideoEditManager.ItemsCallback<AudioSelectItem> {
    private final BoxVideoEditActivity activity;

    AudioLoadCallback(BoxVideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItems(List<AudioSelectItem> items) {
        // Clearing first means a repeated load replaces the list rather than appending to it.
        activity.audioItems.clear();
        activity.audioItems.addAll(items);
        activity.audioAdapter.notifyDataSetChanged();
    }
}
