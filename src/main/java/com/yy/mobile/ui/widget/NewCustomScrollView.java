/*
 * Stretches a header above a ScrollView when the user pulls down at the top, and sends each touch
 * gesture either to the scroll view or to its children. dispatchTouchEvent sees every event first.
 * It refreshes the tab strip offset from the listener and classifies the scroll position as
 * EXPAND, MIDDLE or SHRINK. It then locks the gesture to a vertical or horizontal direction after
 * the touch slop, and either resizes the header through onTouchMoveView or flips routing through
 * setTouchEvent. onInterceptTouchEvent and onTouchEvent read the flags dispatchTouchEvent sets,
 * and initTouch on ACTION_DOWN and resetTouch on release or cancel bracket each gesture.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

public class NewCustomScrollView extends ScrollView {
    private static final int HEADER_VIEW_MARGIN = 0;
    private int mTouchSlop;
    private int mMinimumFlingVelocity;
    private int mMaximumFlingVelocity;
    /**
     * Set once a downward pull at the top starts stretching the header; while set, onTouchEvent
     * consumes moves so the content does not scroll, and upward moves shrink the header instead of
     * rerouting the gesture.
     */
    private boolean pullToRefreshBase;
    /**
     * Current routing: true while this scroll view may intercept moves, false while its children
     * receive them; only setTouchEvent and resetTouch change it.
     */
    private boolean isIntercept = true;
    private float mInitialMotionY;
    private float mInitialMotionX;
    private float density;
    private int mBgHeight;
    /**
     * Scroll offset at which the tab strip reaches the top, refreshed from the listener on every
     * dispatched event; 0 means not known and never counts as SHRINK.
     */
    private int tabTopHeight;
    /**
     * Set by onInterceptTouchEvent when it declines a move, so that the matching release is
     * intercepted; it is cleared only by initTouch on the next ACTION_DOWN.
     */
    private boolean isSliding;


    public enum Direction {NONE, TOPORBOTTOM, LEFTORRIGHT}
    public enum HeaderExpand {EXPAND, MIDDLE, SHRINK}

    private Direction mDirection = Direction.NONE;
    private View mTopHeader;
    private AutoAdjustImageView mImageView;
    private AutoAdjustView mImageViewCover;

    /**
     * Pull distance in pixels accumulated during the current gesture; the header images are drawn
     * moveOffset / heightScale taller than mBgHeight.
     */
    private float moveOffset;
    private int headerViewMoveMargin;
    private int minHeaderViewTopMargin;
    private float lastY;
    private float lastX;
    private boolean isTitleTop;
    private boolean mIsBeingMove;

    private HeaderExpand mIsHeaderExpand = HeaderExpand.EXPAND;
    private Interpolator mInterpolator = new DecelerateInterpolator();
    private OnScrollViewTouchListener mOnScrollViewTouchListener;
    private static final String TAG = NewCustomScrollView.class.getSimpleName();
    private float heightScale;
    private float marginScale;
    private int factor;
    private int maxOffset;

    public NewCustomScrollView(Context context) {
        super(context);
        init();
    }

    public NewCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnTouchlistener(OnScrollViewTouchListener listener) {
        this.mOnScrollViewTouchListener = listener;
    }

    /**
     * Sets up member variables
     */
    private void init() {
        density = getContext().getResources().getDisplayMetrics().density;
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // Resting height of the header images, computed from the screen width; onTouchMoveView
        // adds the pull growth on top of it.
        mBgHeight = (int) (ResolutionUtils.getScreenWidth(getContext()) / 1.0744);
        // HEADER_VIEW_MARGIN is 0, so this is 0 px; resetTouch puts both images' top margin back
        // to it.
        minHeaderViewTopMargin = (int) ResolutionUtils.convertDpToPixel(HEADER_VIEW_MARGIN, getContext());
        // Both limits scale with density: at density 3, maxOffset is 450 px and heightScale is
        // (int) 3.54 = 3, so a 90 px pull makes the header images 30 px taller.
        maxOffset = (int) (150f * density);
        marginScale = (int) (1.7*density);
        heightScale = (int) (1.18*density);
        MLog.debug(this, "init mTouchSlop  = " + mTouchSlop + " density = " + density + " mBgHeight = " + mBgHeight + "  mMinimumFlingVelocity = " + mMinimumFlingVelocity + "  mMaximumFlingVelocity = " + mMaximumFlingVelocity);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        MLog.debug(this, "onScrollChanged getScrollY  = " + getScrollY());
        // Reports only changes: isTitleTop turns true once the scroll reaches a known tabTopHeight
        // and false again below it, and the listener hears each flip once. The first and last
        // branches act the same.
        if (getScrollY() <= 0) {
            if (null != mOnScrollViewTouchListener && isTitleTop) {
                isTitleTop = isTitleTop ? false : true;
                mOnScrollViewTouchListener.isTitleTop(isTitleTop);
            }
        } else if (getScrollY() >= tabTopHeight && tabTopHeight != 0) {
            if (null != mOnScrollViewTouchListener && !isTitleTop) {
                isTitleTop = isTitleTop ? false : true;
                mOnScrollViewTouchListener.isTitleTop(isTitleTop);
            }
        } else {
            if (null != mOnScrollViewTouchListener && isTitleTop) {
                isTitleTop = isTitleTop ? false : true;
                mOnScrollViewTouchListener.isTitleTop(isTitleTop);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mOnScrollViewTouchListener != null) {
            // Asked on every event so the SHRINK boundary follows layout changes; without a
            // listener tabTopHeight keeps its last value, 0 at first, and the state is never
            // SHRINK.
            tabTopHeight = mOnScrollViewTouchListener.getTabStripTopHeight(ev);
            MLog.debug(this, "NewCustomScrollView-- tabTopHeight = " + tabTopHeight + " getRootView().findViewById(R.id.tabs_anchor_info).getTop() = " + getRootView().findViewById(R.id.tabs_anchor_info).getTop() +
                    "  getContext().getResources().getDimensionPixelSize(R.dimen.navigation_bar_height) = " + getContext().getResources().getDimensionPixelSize(R.dimen.navigation_bar_height));
        }
        int action = ev.getAction();

        // Same thresholds as onScrollChanged: scrollY at or below 0 is EXPAND, where a downward
        // drag stretches the header; at or past tabTopHeight is SHRINK; anything between is
        // MIDDLE.
        if (getScrollY() <= 0) {
            mIsHeaderExpand = HeaderExpand.EXPAND;
        } else if (getScrollY() >= tabTopHeight && tabTopHeight != 0) {
            mIsHeaderExpand = HeaderExpand.SHRINK;
        } else {
            mIsHeaderExpand = HeaderExpand.MIDDLE;
        }
        float x = ev.getX();
        float y = ev.getY();
        MLog.debug(this, "dispatchTouchEvent x =" + x + " y = " + y + " action = " + action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down point is also the slop reference: lastX and lastY only advance after a
                // direction is locked, so the slop is measured from here.
                mInitialMotionX = x;
                lastX = x;
                mInitialMotionY = y;
                lastY = y;
                initTouch();
                MLog.debug(this, "dispatchTouchEvent action:ACTION_DOWN tabTopHeight = " + tabTopHeight + " action = " + action);

                break;
            case MotionEvent.ACTION_UP:
                resetTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move turns vertical once the vertical distance from the reference is at least
                // the slop and not smaller than the horizontal one, e.g. slop 24, dx 10, dy 30.
                // After that mDirection keeps the gesture vertical until it ends.
                if ((Math.abs(y - lastY) >= Math.abs(x - lastX) && (Math.abs(y - lastY) >= mTouchSlop) && !mIsBeingMove) || mDirection == Direction.TOPORBOTTOM) {
                    mDirection = Direction.TOPORBOTTOM;
                    mIsBeingMove = true;
                    // Finger moving down. In SHRINK the listener's isSlidingTop decides whether
                    // this view takes the drag; in MIDDLE this view scrolls; in EXPAND the header
                    // is stretched by the move distance.
                    if (y >= lastY) {
                        if (mIsHeaderExpand == HeaderExpand.SHRINK) {
                            if (mOnScrollViewTouchListener != null && mOnScrollViewTouchListener.isSlidingTop(ev)) {
                                setTouchEvent(ev, true);
                            } else {
                                setTouchEvent(ev, false);
                            }
                        } else if (mIsHeaderExpand == HeaderExpand.MIDDLE) {
                            setTouchEvent(ev, true);
                        } else if (mIsHeaderExpand == HeaderExpand.EXPAND) {
                            isIntercept = true;
                            pullToRefreshBase = true;
                            onTouchMoveView(y - lastY, true);
                        }
                    } else if (y < lastY) {
                        // Finger moving up while the header is still pulled down (translation
                        // above 0) shrinks it first. Only gestures that never started a pull are
                        // rerouted: SHRINK goes to the children, the other states to this view.
                        if (pullToRefreshBase && mTopHeader != null && mTopHeader.getTranslationY() > 0) {
                            isIntercept = true;
                            pullToRefreshBase = true;
                            onTouchMoveView(lastY - y, false);
                        } else {
                            if (!pullToRefreshBase) {
                                if (mIsHeaderExpand == HeaderExpand.SHRINK) {
                                    setTouchEvent(ev, false);
                                } else if (mIsHeaderExpand == HeaderExpand.MIDDLE) {
                                    setTouchEvent(ev, true);
                                } else if (mIsHeaderExpand == HeaderExpand.EXPAND) {
                                    setTouchEvent(ev, true);
                                }
                            }
                        }
                    }
                    // References advance only for vertically locked moves, so each onTouchMoveView
                    // call gets the distance since the previous move.
                    lastX = x;
                    lastY = y;
                } else {
                    // The horizontal lock mirrors the vertical one but needs the horizontal
                    // distance to be strictly greater; a horizontal gesture is always routed to
                    // the children.
                    if ((Math.abs(x - lastX) > Math.abs(y - lastY) && (Math.abs(x - lastX) >= mTouchSlop) && !mIsBeingMove) || mDirection == Direction.
                            LEFTORRIGHT) {
                        mDirection = Direction.LEFTORRIGHT;
                        mIsBeingMove = true;
                        setTouchEvent(ev, false);
                        lastX = x;
                        lastY = y;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                break;
        }
        // The event, possibly rewritten to ACTION_DOWN by setTouchEvent, always continues into the
        // normal ScrollView dispatch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * detal is a positive move distance; moveUpOrDown true means the finger moves down (grow) and
     * false means up (shrink). Both images get the same height so the cover follows the
     * background, while the header is translated by the full distance.
     */
    private void onTouchMoveView(final float detal, boolean moveUpOrDown) {
        MLog.debug(this, "dispatchTouchEvent onTouchMoveView   yDiff = " + detal);
        if (moveUpOrDown) {
            // Growth stops once moveOffset reaches maxOffset, though one step may pass it; all
            // three views must already have been found by initTouch.
            if (mImageView != null && mImageViewCover != null && mTopHeader != null && moveOffset < maxOffset) {
                moveOffset += detal;
                headerViewMoveMargin += detal;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
                layoutParams.height = (int) (mBgHeight + (moveOffset / heightScale));
                MLog.debug(this, "dispatchTouchEvent onTouchMoveView headerViewMargin = " + headerViewMoveMargin + " layoutParams.topMargin " + layoutParams.topMargin + "  offset = " + moveOffset + " offset / 10 = " + (moveOffset / 10) + "  layoutParams.height = " + layoutParams.height);
                mImageView.setLayoutParams(layoutParams);

                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mImageViewCover.getLayoutParams();
                layoutParams2.height = (int) (mBgHeight + (moveOffset / heightScale));
                mImageViewCover.setLayoutParams(layoutParams2);
                //向下移动
                mTopHeader.setTranslationY(mTopHeader.getTranslationY() + detal);
            }
        } else {
            //向上移动
            if (!moveUpOrDown && moveOffset >= 0 && mImageView != null && mImageViewCover != null && mTopHeader != null) {
                // Clamped at 0 so the images never get shorter than mBgHeight.
                moveOffset -= detal;
                moveOffset = moveOffset <= 0 ? 0 : moveOffset;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
                layoutParams.height =  (int)(mBgHeight + (moveOffset / heightScale));
                MLog.debug(this, "dispatchTouchEvent onTouchMoveView headerViewMoveMargin = " + headerViewMoveMargin + " layoutParams.topMargin " + layoutParams.topMargin + "  offset = " + moveOffset + " offset / 10 = " + (moveOffset / 10) + "  layoutParams.height = " + layoutParams.height);
                mImageView.setLayoutParams(layoutParams);
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mImageViewCover.getLayoutParams();
                layoutParams2.height = (int)(mBgHeight + (moveOffset / heightScale));
                mImageViewCover.setLayoutParams(layoutParams2);
                mTopHeader.setTranslationY(mTopHeader.getTranslationY() - detal);
            }


        }
    }

    /**
     * When routing changes, rewriting the action to ACTION_DOWN makes the new receiver, the
     * ScrollView or a child, start a fresh gesture at the current point instead of seeing a move
     * with no down before it. Nothing changes if the requested routing is already in effect.
     */
    private void setTouchEvent(MotionEvent event, boolean isIntercepted) {
        if (isIntercepted) {
            if (!isIntercept) {
                MLog.debug(this, "setTouchEvent isIntercept = " + isIntercept);
                event.setAction(MotionEvent.ACTION_DOWN);
                isIntercept = true;
            }
        } else {
            if (isIntercept) {
                MLog.debug(this, "setTouchEvent  isIntercept = " + isIntercept);
                event.setAction(MotionEvent.ACTION_DOWN);
                isIntercept = false;
            }
        }
    }

    /**
     * Views are looked up once by id in the root view and then cached. Auto-adjust is switched off
     * so the heights set in onTouchMoveView hold during the drag; both image views must exist in
     * the hierarchy, since setAutoAdjust is called on them without a null check.
     */
    private void initTouch() {
        if (mTopHeader == null) {
            mTopHeader = getRootView().findViewById(R.id.rl_header);
        }
        if (mImageView == null) {
            mImageView = (AutoAdjustImageView) getRootView().findViewById(R.id.iv_header_bg);
        }
        if (mImageViewCover == null) {
            mImageViewCover = (AutoAdjustView) getRootView().findViewById(R.id.iv_header_bg_cover);
        }
        moveOffset = 0;
        headerViewMoveMargin = 0;
        mImageView.setAutoAdjust(false);
        mImageViewCover.setAutoAdjust(false);
        mDirection = Direction.NONE;
        pullToRefreshBase = false;
        mIsBeingMove = false;
        isSliding = false;
    }

    /**
     * On release or cancel the header's translation returns to 0 at once (duration 0), and
     * auto-adjust and the top margin are restored on both images. All gesture state goes back to
     * idle, so the next gesture starts routed to this view; isSliding is left for initTouch to
     * clear.
     */
    private void resetTouch() {
        if (mTopHeader != null) {
            mTopHeader.animate()
                    .translationY(0)
                    .setDuration(0)
                    .setInterpolator(mInterpolator)
                    .start();
        }
        if (mImageView != null) {
            mImageView.setAutoAdjust(true);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();

            layoutParams.topMargin = minHeaderViewTopMargin;
            mImageView.setLayoutParams(layoutParams);
            mImageView.requestLayout();
        }
        if (mImageViewCover != null) {
            mImageViewCover.setAutoAdjust(true);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImageViewCover.getLayoutParams();
            layoutParams.topMargin = minHeaderViewTopMargin;
            mImageViewCover.setLayoutParams(layoutParams);
            mImageViewCover.requestLayout();
        }
        isIntercept = true;
        mIsBeingMove = false;
        pullToRefreshBase = false;
        mDirection = Direction.NONE;
        moveOffset = 0;
        headerViewMoveMargin = 0;
        lastX = 0.0f;
        lastY = 0.0f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        MLog.debug(this, "onInterceptTouchEvent ev.getAction() = " + ev.getAction() + " getScrollY() = " + getScrollY() + "  tabTopHeight = " + tabTopHeight);
        // UP and CANCEL fall through to default unless a move was declined earlier, in which case
        // the release is intercepted. A move is left to ScrollView's own decision only while
        // routing favours this view and the gesture is not horizontal; otherwise the children keep
        // it.
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isSliding) {
                    return true;
                }
            default:
                boolean superTouch = super.onInterceptTouchEvent(ev);
                MLog.debug(this, "onInterceptTouchEvent ev.getAction() = " + ev.getAction() + " getScrollY() = " + getScrollY() + "  superTouch = " + superTouch);
                return superTouch;

            case MotionEvent.ACTION_MOVE:
                if (isIntercept && mDirection != Direction.LEFTORRIGHT) {
                    return super.onInterceptTouchEvent(ev);
                }
                isSliding = true;
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // A move is consumed without scrolling while the header is being pulled, the gesture is
        // horizontal, the children own it, or no direction is locked yet; otherwise it falls
        // through to ScrollView scrolling.
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if ((pullToRefreshBase || mDirection == Direction.LEFTORRIGHT || !isIntercept || !mIsBeingMove)) {
                    return true;
                }
            default:
                MLog.debug(this, "onTouchEvent ev.getAction() = " + ev.getAction());
                return super.onTouchEvent(ev);
        }
    }
    /**
     * Supplied by the hosting screen. This view calls getTabStripTopHeight on every dispatched
     * event, isSlidingTop during downward drags in SHRINK, and isTitleTop when scrolling crosses
     * tabTopHeight.
     */
    public interface OnScrollViewTouchListener {

        void onMoveStarted(float y);

        void onMove(float y, float lastY);

        void onMoveEnded(boolean isFlinging, float mVY);

        boolean isViewBeingDragged(MotionEvent event);

        boolean isSlidingTop(MotionEvent event);

        int getTabStripTopHeight(MotionEvent event);
        void isTitleTop(boolean isExpand);
    }



}
