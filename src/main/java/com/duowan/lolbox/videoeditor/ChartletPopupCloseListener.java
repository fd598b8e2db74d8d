/*
 * Click handler that dismisses the activity's sticker popup window and changes nothing else in the
 * editor.
 */
package com.duowan.lolbox.videoeditor;

import android.view.View;

/**
 * Closes the sticker list.
 */
class ChartletPopupCloseListener implements View.OnClickListener {
    private final BoxVideoEditActivity activity;

    ChartletPopupCloseListener(BoxVideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.chartletPopup.dismiss();
    }
}
