/*
 * Handles a pick in the quality dialog. It records the picked row and saves the current second
 * before the stream changes, then shows the quality's name and raises the buffering overlay. Next
 * it restarts playback from that quality's URL, and it closes the dialog last.
 */
package com.duowan.lolbox.video.dwvideo;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Switches to the picked quality from where the video is, and closes the list.
 */
class QualityItemClickListener implements AdapterView.OnItemClickListener {
    private final BoxMediaPlayerActivity activity;
    private final Dialog dialog;

    QualityItemClickListener(BoxMediaPlayerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VQBean quality = (VQBean) parent.getItemAtPosition(position);
        activity.selectedIndex = position;
        // Read before play() is called with the new URL, while the old stream is still the one
        // playing.
        activity.startPosition = activity.getCurrentSecond();
        activity.segSelText.setText(quality.vqName);
        activity.bufferingLayout.setVisibility(View.VISIBLE);
        activity.currentUrl = quality.vqPlayUrl;
        activity.play(activity.currentUrl);
        dialog.dismiss();
    }
}
