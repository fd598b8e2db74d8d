/*
 * On message 0, starts the recorder's encode task for the finished take; other messages are
 * ignored.
 */
package com.duowan.lolbox.quickcamrecord;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Starts encoding the take once recording has stopped (message 0).
 */
class RecorderHandler extends Handler {
    private final BoxMediaRecorderBase recorder;

    RecorderHandler(BoxMediaRecorderBase recorder) {
        // Main looper, so messages sent from any thread are handled on the UI thread.
        super(Looper.getMainLooper());
        this.recorder = recorder;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            BoxMediaRecorderBase.startEncodeTask(recorder);
        }
    }
}
