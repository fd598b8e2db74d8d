/*
 * Holds one progress value fixed at construction and sets it on the compositing progress view when
 * run. Because it touches a view, it must run on the UI thread.
 */
package com.duowan.lolbox.videoeditor;

/**
 * Shows the composing progress (percent).
 */
class ProgressUpdateTask implements Runnable {
    private final BoxVideoCompositeAndPreviewActivity activity;
    private final int progress;

    ProgressUpdateTask(BoxVideoCompositeAndPreviewActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        activity.compositeProgressView.setProgress(progress);
    }
}
