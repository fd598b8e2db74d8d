/*
 * Lays the children out left to right, each measured to this view's width, so page i sits at
 * scroll x = i × width. onInterceptTouchEvent claims a gesture once the horizontal move passes the
 * touch slop and exceeds the vertical move, or when a snap is still running at touch down.
 * onTouchEvent then drags within the page range and, on release, picks a page by fling velocity or
 * by nearness. snapToScreen animates there with the Scroller, which computeScroll advances frame
 * by frame. mCurScreen is the selected page, and snapToScreen and setToScreen report it to the
 * adapter through setCurScreen.
 */
package com.yy.mobile.ui.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.yy.mobile.ui.gift.packages.PackageAdapter;

/**
 * Pages side by side, each as wide as this view: a horizontal drag or fling moves to the next or
 * previous page and snaps there. The adapter fills the pages (it adds them to this view) and is
 * told the page selected.
 */
public class ScrollLayout extends ViewGroup {

    /**
     * Fling threshold in pixels per second, compared with the velocity computed over 1000 ms
     * units.
     */
    private static final int SNAP_VELOCITY = 600;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private int mTouchState = TOUCH_STATE_REST;
    private float mLastMotionX;
    private float mLastMotionY;
    private int mCurScreen;
    private PackageAdapter mAdapter;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The adapter that fills the pages; it is given this view to add them to. */
    public void setAdapter(PackageAdapter adapter) {
        mAdapter = adapter;
        if (adapter != null) {
            adapter.setContainer(this);
        }
    }

    public PackageAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurScreen() {
        return mCurScreen;
    }

    public int getScreenCount() {
        return getChildCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec's size is taken as the width whatever its mode; every child gets exactly that
        // width, and the height is the tallest child's.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(maxHeight, heightMeasureSpec));
        // Re-scrolling after each measure keeps the current page in view when the width changes,
        // for example on rotation.
        scrollTo(mCurScreen * width, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no horizontal space, so the children after them shift left.
            if (child.getVisibility() != View.GONE) {
                int w = child.getMeasuredWidth();
                child.layout(left, 0, left + w, child.getMeasuredHeight());
                left += w;
            }
        }
    }

    /** Goes to the page nearest to the current scroll. */
    public void snapToDestination() {
        int width = getWidth();
        if (width == 0) {
            return;
        }
        // Adding half a width rounds to the nearest page: at width 1000, scrollX 1499 gives page 1
        // and scrollX 1500 gives page 2.
        snapToScreen((getScrollX() + width / 2) / width);
    }

    /** Scrolls to page whichScreen (clamped to the pages there are). */
    public void snapToScreen(int whichScreen) {
        whichScreen = clamp(whichScreen);
        int delta = whichScreen * getWidth() - getScrollX();
        if (delta != 0) {
            // The duration is 2 ms per pixel, capped at 600 ms: a 200 px move takes 400 ms, and a
            // 1000 px move takes 600 ms.
            mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
            invalidate();
        }
        // This runs even when no scroll was needed, so the adapter still hears about the page.
        setCurScreen(whichScreen);
    }

    /** Jumps to page whichScreen without scrolling. */
    public void setToScreen(int whichScreen) {
        whichScreen = clamp(whichScreen);
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        scrollTo(whichScreen * getWidth(), 0);
        setCurScreen(whichScreen);
    }

    private int clamp(int screen) {
        // Keeps the page within 0..count-1; with no children it gives 0.
        return Math.max(0, Math.min(screen, Math.max(0, getChildCount() - 1)));
    }

    private void setCurScreen(int screen) {
        boolean changed = screen != mCurScreen;
        mCurScreen = screen;
        // The adapter hears about every change, and also about a repeat of the same page whenever
        // there are children.
        if (mAdapter != null && (changed || getChildCount() > 0)) {
            mAdapter.onPageSelected(screen);
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true until the scroll ends; each frame moves the view and asks
        // for another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // Once a drag has been claimed, later moves are intercepted without testing the slop
        // again.
        if (action == MotionEvent.ACTION_MOVE && mTouchState != TOUCH_STATE_REST) {
            return true;
        }
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                // A down during a running snap claims the gesture at once, so the finger can catch
                // the page that is still moving.
                mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(mLastMotionX - x);
                float dy = Math.abs(mLastMotionY - y);
                // For example, with a slop of 16 px, a move of 20 px across and 5 px down starts a
                // drag, while one of 20 px across and 30 px down does not.
                if (dx > mTouchSlop && dx > dy) {
                    mTouchState = TOUCH_STATE_SCROLLING;
                    // Resetting the anchor means the drag starts where the slop was crossed, so
                    // the page does not jump by the slop distance.
                    mLastMotionX = x;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mTouchState = TOUCH_STATE_REST;
                break;
            default:
                break;
        }
        return mTouchState != TOUCH_STATE_REST;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is obtained on the first event of a gesture and recycled on up or cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A down stops an unfinished snap, so the page stays under the finger.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left gives a positive deltaX, which scrolls toward later
                // pages; the target is clamped to 0..(count-1) × width.
                int deltaX = (int) (mLastMotionX - x);
                mLastMotionX = x;
                int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
                int target = Math.max(0, Math.min(maxX, getScrollX() + deltaX));
                scrollTo(target, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                // A positive velocity means the finger moved right, so it goes to the previous
                // page; at -800 px/s on page 1 of 3 the view snaps to page 2.
                if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
                    snapToScreen(mCurScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
                    snapToScreen(mCurScreen + 1);
                } else {
                    snapToDestination();
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mTouchState = TOUCH_STATE_REST;
                break;
            default:
                break;
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }
}
