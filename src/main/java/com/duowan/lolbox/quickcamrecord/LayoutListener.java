package com.duowan.lolbox.quickcamrecord;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Once the camera frame has its width, gives the camera view the 3:4 shape of the recorded pictures.
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final QuickcamMediaRecordActivity activity;

    LayoutListener(QuickcamMediaRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int width = activity.surfaceLayout.getWidth();
        if (width == 0) {
            return;
        }
        activity.surfaceLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams params = activity.surfaceView.getLayoutParams();
        params.width = width;
        params.height = width * 4 / 3;
        activity.surfaceView.setLayoutParams(params);
    }
}
