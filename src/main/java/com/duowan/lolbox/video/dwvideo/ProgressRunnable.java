package com.duowan.lolbox.video.dwvideo;

/**
 * Prepares the player off the main thread; it starts when prepared.
 */
class ProgressRunnable implements Runnable {
    private final BoxMediaPlayerActivity activity;

    ProgressRunnable(BoxMediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
