package com.duowan.lolbox.video.dwvideo;

import android.view.View;

/**
 * The quality label opens the list of qualities, when the video has them.
 */
class SegmentClickListener implements View.OnClickListener {
    private final BoxMediaPlayerActivity activity;

    SegmentClickListener(BoxMediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.qualityList != null && activity.qualityList.size() > 0) {
            activity.showQualityDialog();
        }
    }
}
