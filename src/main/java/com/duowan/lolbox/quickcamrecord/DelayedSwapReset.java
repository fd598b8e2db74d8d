/*
 * Turns the recording screen's camera swap view back on when the task runs.
 */
package com.duowan.lolbox.quickcamrecord;

/**
 * Lets the camera be swapped again.
 */
class DelayedSwapReset implements Runnable {
    private final QuickcamMediaRecordActivity activity;

    DelayedSwapReset(QuickcamMediaRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This touches a view, so it belongs on the main thread.
        activity.cameraSwapView.setEnabled(true);
    }
}
