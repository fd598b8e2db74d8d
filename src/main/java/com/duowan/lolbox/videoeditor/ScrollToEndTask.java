package com.duowan.lolbox.videoeditor;

/**
 * Scrolls the strip of chosen pictures to its newest thumbnail.
 */
class ScrollToEndTask implements Runnable {
    private final BoxPhotoMultiSelectActivity activity;

    ScrollToEndTask(BoxPhotoMultiSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectedScrollView.smoothScrollTo(activity.selectedContainer.getWidth(), 0);
    }
}
