/*
 * Lets a list pause the image processor while the user drags or flings it and resume it once the
 * list settles. Both behaviours are chosen when it is built. Each scroll state change and every
 * scroll event is then passed to the optional outer listener, so the list can keep a scroll
 * listener of its own.
 */
package com.yy.mobile.image;

import android.widget.AbsListView;

import com.yy.mobile.http.RequestProcessor;

/**
 * Pauses the image requests while a list scrolls (and/or flings) and resumes them when it stops;
 * passes every event on to an optional listener of its own.
 */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {

    private final ImageManager mImageManager;
    private final boolean mPauseOnScroll;
    private final boolean mPauseOnFling;
    private final AbsListView.OnScrollListener mExternalListener;

    public PauseOnScrollListener(ImageManager imageManager, boolean pauseOnScroll, boolean pauseOnFling) {
        this(imageManager, pauseOnScroll, pauseOnFling, null);
    }

    public PauseOnScrollListener(ImageManager imageManager, boolean pauseOnScroll, boolean pauseOnFling,
                                 AbsListView.OnScrollListener customListener) {
        mImageManager = imageManager;
        mPauseOnScroll = pauseOnScroll;
        mPauseOnFling = pauseOnFling;
        mExternalListener = customListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The processor may be null; then nothing is paused or resumed, but events are still
        // passed on.
        RequestProcessor processor = mImageManager.getProcessor();
        if (processor != null) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    // Idle always resumes, whatever the two flags, so a pause from either scroll
                    // kind ends when the list stops.
                    processor.resume();
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                    if (mPauseOnScroll) {
                        processor.pause();
                    }
                    break;
                case SCROLL_STATE_FLING:
                    if (mPauseOnFling) {
                        processor.pause();
                    }
                    break;
                default:
                    break;
            }
        }
        if (mExternalListener != null) {
            // The outer listener is called after the processor has been paused or resumed.
            mExternalListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mExternalListener != null) {
            mExternalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
