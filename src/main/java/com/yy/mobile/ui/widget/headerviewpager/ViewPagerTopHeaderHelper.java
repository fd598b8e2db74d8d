/*
 * Turns raw touch events from a layout with a collapsible top header into move gestures for a
 * listener. The layout passes events to onLayoutInterceptTouchEvent, which records the down point
 * and starts a move once a mostly vertical drag in the allowed direction passes the checks,
 * reporting onMoveStarted. onLayoutTouchEvent then reports each vertical step through onMove and
 * finishes with onMoveEnded, which carries the fling velocity. The header-expanded flag is set
 * from outside and chooses which drag direction may start a move. resetTouch clears all
 * per-gesture state on up or cancel.
 */
package com.yy.mobile.ui.widget.headerviewpager;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.yy.mobile.util.log.MLog;

public class ViewPagerTopHeaderHelper {

    private float mInitialMotionX;

    private int mTouchSlop;

    private float mInitialMotionY;

    /**
     * -1 means no step position has been recorded yet in this gesture; a move step seen while it
     * is -1 gets a delta of 0.
     */
    private float mLastMotionY = -1;

    private VelocityTracker mVelocityTracker;

    private int mMaximumFlingVelocity;

    private int mMinimumFlingVelocity;

    /**
     * Cached from the last intercept call so onLayoutTouchEvent can rerun the intercept checks
     * with the same header height.
     */
    private int mHeaderHeight;

    private OnViewPagerTouchListener mListener;

    /**
     * Set when this gesture's down reached onLayoutTouchEvent directly; while no move has started,
     * the following events are routed back through the intercept checks.
     */
    private boolean mHandlingTouchEventFromDown;

    private boolean mIsBeingMove;

    /**
     * Starts true. While expanded, only an upward drag starts a move; while collapsed, only a
     * downward drag beyond the touch slop does.
     */
    private boolean mIsHeaderExpand = true;
    public ViewPagerTopHeaderHelper(Context context, OnViewPagerTouchListener listener) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        mTouchSlop = viewConfiguration.getScaledTouchSlop();
        mMinimumFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        mListener = listener;
    }

    private ViewPagerTopHeaderHelper() {

    }


    /**
     * Returns true once a move has started, so the caller takes over the gesture; headerHeight is
     * stored for later onLayoutTouchEvent calls.
     */
    public boolean onLayoutInterceptTouchEvent(MotionEvent ev, int headerHeight) {
        mHeaderHeight = headerHeight;
        final float x = ev.getX();
        final float y = ev.getY();
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = x;
                mInitialMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                MLog.debug(this, "onLayoutInterceptTouchEvent MotionEvent.ACTION_MOVE = 2  mListener.isSlidingTop(event) = " + mListener.isSlidingTop(ev) + "  y = " + y + " headerHeight = " + headerHeight + " y - headerHeight = " + (y - headerHeight));
                // Declines when isSlidingTop is false and either the header is expanded with the
                // touch at or below the header height, or the header is collapsed at any position.
                if ((!mListener.isSlidingTop(ev) && mIsHeaderExpand && y >= headerHeight) || (!mIsHeaderExpand && !mListener.isSlidingTop(ev))) {
                    MLog.debug(this, "onLayoutInterceptTouchEvent MotionEvent.ACTION_MOVE return false ");
                    return false;
                } else {
                    // mInitialMotionY is -1 after resetTouch, so a move can only start after a
                    // down has been recorded in this gesture.
                    if (mInitialMotionY > 0 && !mIsBeingMove) {
                        final float yDiff = y - mInitialMotionY;
                        final float xDiff = x - mInitialMotionX;
                        MLog.debug(this, "onLayoutInterceptTouchEvent yDiff = " + yDiff + "  xDiff = " + xDiff);

                        // && binds tighter than ||, so collapsed needs a downward drag past the
                        // slop and expanded needs any upward drag. Example: collapsed, slop 8,
                        // down at y=100, move to y=110 with an x shift of 3 gives yDiff 10 > 8 and
                        // 10 > 3, so a move starts.
                        if (!mIsHeaderExpand && yDiff > mTouchSlop || mIsHeaderExpand && yDiff < 0) {

                            MLog.debug(this, "onLayoutInterceptTouchEvent Math.abs(yDiff) = " + Math.abs(yDiff) + "  Math.abs(xDiff) = " + Math.abs(xDiff));
                            if (Math.abs(yDiff) > Math.abs(xDiff)) {
                                mIsBeingMove = true;
                                MLog.debug(this, "onLayoutInterceptTouchEvent MotionEvent.ACTION_MOVE  mIsBeingMove = " + mIsBeingMove);
                                mListener.onMoveStarted(y);
                            }
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingMove) {
                    // An up or cancel seen here ends the move with no fling and zero velocity.
                    mListener.onMoveEnded(false, 0);
                }
                resetTouch();
                break;
        }
        MLog.debug(this, "onLayoutInterceptTouchEvent action = " + action + " mIsBeingMove = " + mIsBeingMove);
        return mIsBeingMove;
    }

    /**
     * Always consumes the event, and drives the move once one has started.
     */
    public boolean onLayoutTouchEvent(MotionEvent e) {
        MLog.debug(this, "onLayoutTouchEvent MotionEvent = " + e.getAction());
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mHandlingTouchEventFromDown = true;
        }
        if (mHandlingTouchEventFromDown) {
            MLog.debug(this, "onLayoutTouchEvent mIsBeingMove3 = " + mIsBeingMove);
            if (!mIsBeingMove) {
                // With no move yet, the intercept checks are reused so a move can still begin
                // within this gesture.
                onLayoutInterceptTouchEvent(e, mHeaderHeight);
                return true;
            } else if (mLastMotionY == -1) {
                // The first event after the move starts fixes the baseline, so the next step
                // reports a real delta.
                mLastMotionY = e.getY();
            }
        }

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(e);
        final int action = e.getAction();
        final int count = e.getPointerCount();
        switch (action) {

            case MotionEvent.ACTION_MOVE:
                final float y = e.getY();
                MLog.debug(this, "onLayoutTouchEvent MotionEvent.ACTION_MOVE y =  " + y + " mLastMotionY = " + mLastMotionY);
                if (mIsBeingMove && y != mLastMotionY) {

                    final float yDx;
                    if (mLastMotionY == -1) {
                        yDx = 0;
                    } else {
                        yDx = y - mLastMotionY;
                    }

                    MLog.debug(this, "onLayoutTouchEvent MotionEvent.ACTION_MOVE y =  " + y + " yDx = " + yDx);
                    mListener.onMove(y, yDx);
                    mLastMotionY = y;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                boolean isFling = false;
                float velocityY = 0;
                // A cancel skips the velocity computation, so it ends as no fling with velocity 0.
                if (action == MotionEvent.ACTION_UP) {
                    VelocityTracker vt = mVelocityTracker;
                    final int pointerId = e.getPointerId(0);
                    // Velocity is in pixels per second, capped at the maximum fling speed; for
                    // example, with a minimum of 150, a velocityY of -2500 makes isFling true.
                    vt.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                    velocityY = vt.getYVelocity(pointerId);
                    isFling = (Math.abs(velocityY) > mMinimumFlingVelocity);
                }
                if (mIsBeingMove) {
                    mListener.onMoveEnded(isFling, velocityY);

                }
                resetTouch();
                break;

            case MotionEvent.ACTION_POINTER_UP: {
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                final int upIndex = e.getActionIndex();
                final int upId = e.getPointerId(upIndex);
                final float upX = mVelocityTracker.getXVelocity(upId);
                final float upY = mVelocityTracker.getYVelocity(upId);
                // If a remaining pointer moves against the lifted one (a negative dot product of
                // their velocities), the tracker is cleared so the opposing motion does not skew
                // the fling velocity.
                for (int i = 0; i < count; ++i) {
                    if (i == upIndex)
                        continue;
                    final int id = e.getPointerId(i);
                    final float x = upX * mVelocityTracker.getXVelocity(id);
                    final float y1 = upY * mVelocityTracker.getYVelocity(id);
                    final float dot = x + y1;
                    if (dot < 0) {
                        mVelocityTracker.clear();
                        break;
                    }
                }
                break;
            }
        }
        return true;
    }

    /**
     * Clears per-gesture state and recycles the VelocityTracker; a new one is obtained on the next
     * event that reaches the tracking code.
     */
    private void resetTouch() {
        mIsBeingMove = false;
        mHandlingTouchEventFromDown = false;
        mLastMotionY = -1;
        mInitialMotionY= -1;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * onMoveStarted, onMove and onMoveEnded bracket one move, and isSlidingTop decides whether a
     * move may start.
     */
    public interface OnViewPagerTouchListener {

        void onMoveStarted(float y);

        boolean isSlidingTop(MotionEvent event);

        void onMove(float y, float yDx);

        void onMoveEnded(boolean isFling, float velocityY);

        boolean isViewBeingDragged(MotionEvent event);

    }

    public void setHeaderExpand(boolean isHeaderExpand) {
        mIsHeaderExpand = isHeaderExpand;
    }


    public boolean getHeaderExpand() {
        return mIsHeaderExpand;
    }

    public float getInitialMotionY() {
        return mInitialMotionY;
    }

    public float getLastMotionY() {
        return mLastMotionY;
    }
}
