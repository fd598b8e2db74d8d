package com.duowan.lolbox.video.dwvideo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the playing position on the main thread: arg1 its ms, arg2 the video's ms.
 */
class ProgressCallback extends Handler {
    private final BoxMediaPlayerActivity activity;

    ProgressCallback(BoxMediaPlayerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        BoxMediaPlayerActivity.setTimeText(activity.currentTimeText, msg.arg1 / 1000);
        if (msg.arg2 > 0) {
            activity.seekBar.setProgress((int) ((long) activity.seekBar.getMax() * msg.arg1 / msg.arg2));
        }
    }
}
