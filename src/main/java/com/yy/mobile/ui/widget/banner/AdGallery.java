/*
 * A main-thread Handler runs mFlip, which moves one banner right and posts itself again after each
 * interval. startAutoScroll and the end of a touch start that chain; endAutoScroll, a touch down
 * and detaching remove it.
 */
package com.yy.mobile.ui.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A banner carousel that turns to the next banner every flip interval while auto scroll is on,
 * and waits while the user touches it.
 */
public class AdGallery extends Gallery {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * In milliseconds; a new value applies from the next post.
     */
    private int mFlipInterval = 3000;
    private boolean mAutoScroll;

    private final Runnable mFlip = new Runnable() {
        @Override
        public void run() {
            // The chain stops once auto scroll is off, the adapter is missing or holds at most one
            // banner, and it is not restarted until startAutoScroll or the end of a touch.
            if (mAutoScroll && getAdapter() != null && getAdapter().getCount() > 1) {
                // A right key press makes the gallery move to the next item, as the arrow key
                // would.
                onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                mHandler.postDelayed(this, mFlipInterval);
            }
        }
    };

    public AdGallery(Context context) {
        super(context);
    }

    public AdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFlipInterval(int millis) {
        mFlipInterval = millis;
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        // Removing first keeps repeated calls from running two chains at once.
        mHandler.removeCallbacks(mFlip);
        mHandler.postDelayed(mFlip, mFlipInterval);
    }

    public void endAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mFlip);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mHandler.removeCallbacks(mFlip);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mAutoScroll) {
            mHandler.removeCallbacks(mFlip);
            mHandler.postDelayed(mFlip, mFlipInterval);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // mAutoScroll stays set, so after reattaching the gallery only resumes on startAutoScroll
        // or the end of a touch.
        mHandler.removeCallbacks(mFlip);
        super.onDetachedFromWindow();
    }
}
