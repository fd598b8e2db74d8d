package com.duowan.lolbox.videoeditor;

/**
 * Prepares a fresh composite: the lyric, and the size of the video to make.
 */
class ComposeInitTask extends PreviewInitTask {

    ComposeInitTask(BoxVideoCompositeAndPreviewActivity activity) {
        super(activity);
    }

    @Override
    public void run() {
        super.run();
        activity.gifWidth = activity.videoWidth / 2 * 2;
        activity.gifHeight = activity.videoHeight / 2 * 2;
    }
}
