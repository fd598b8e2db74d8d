package com.duowan.lolbox.quickcamrecord;

import com.duowan.lolbox.view.QuickcamSurfaceView;

/**
 * A swipe over the camera picture moves to the next (left) or previous (right) kind of video.
 */
class SurfaceHolderCallback implements QuickcamSurfaceView.OnSlideListener {
    private final QuickcamMediaRecordActivity activity;

    SurfaceHolderCallback(QuickcamMediaRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSlideLeftListener() {
        activity.switchToNextMode();
    }

    @Override
    public void onSlideRightListener() {
        activity.switchToPrevMode();
    }
}
