/*
 * Measures each child unconstrained, takes the largest side as the button size, derives the radius
 * from the arc span and the count, and sizes itself as a square that fits the circle plus one
 * button. onLayout puts child i at angle fromDegrees + i*step on that circle. switchState animates
 * the children between their laid-out spots and the centre and counts running animations; each End
 * lowers the count once, and the fold that brings it to zero fires onLastHide.
 */
package com.yy.mobile.ui.widget.arclayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Buttons fanned out on an arc around the layout's centre. Angles are degrees, 0 pointing right
 * and growing clockwise (downwards). The radius is the smallest that keeps neighbours childPadding
 * apart (at least 60 dp). switchState expands the buttons out of the centre or folds them back in;
 * when the last one has folded in, the OnLastHideListener is told.
 */
public class ArcLayout extends ViewGroup {

    /**
     * By default the arc runs from straight up (270) to straight right (360), the upper-right
     * quarter.
     */
    private static final float DEFAULT_FROM_DEGREES = 270f;
    private static final float DEFAULT_TO_DEGREES = 360f;
    private static final int MIN_RADIUS_DP = 60;
    private static final long ANIMATION_DURATION = 300;
    /**
     * Extra start delay per button, in milliseconds, so the buttons move one after another.
     */
    private static final long STAGGER = 30;

    public interface OnLastHideListener {
        void onLastHide();
    }

    private float mFromDegrees = DEFAULT_FROM_DEGREES;
    private float mToDegrees = DEFAULT_TO_DEGREES;
    private int mChildPadding = 5;
    private int mChildSize;
    private int mRadius;
    private boolean mExpanded;
    /**
     * Raised once per animation started and lowered by End.finish; the instant path of switchState
     * and clearAnim set it to zero.
     */
    private int mRunningAnimations;
    private OnLastHideListener mOnLastHideListener;

    public ArcLayout(Context context) {
        this(context, null);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Keeps a button from being clipped to its own bounds while it overshoots or moves.
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Folded to begin with: the buttons show on the first switchState.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.INVISIBLE);
        }
    }

    public void setArc(float fromDegrees, float toDegrees) {
        if (mFromDegrees != fromDegrees || mToDegrees != toDegrees) {
            mFromDegrees = fromDegrees;
            mToDegrees = toDegrees;
            requestLayout();
        }
    }

    public float getFromDegrees() {
        return mFromDegrees;
    }

    public float getToDegrees() {
        return mToDegrees;
    }

    public void setChildPadding(int padding) {
        if (mChildPadding != padding) {
            mChildPadding = padding;
            requestLayout();
        }
    }

    public int getChildPadding() {
        return mChildPadding;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setOnLastHideListener(OnLastHideListener listener) {
        mOnLastHideListener = listener;
    }

    /** Whether no button is moving. */
    public boolean isAllAnimationEnd() {
        return mRunningAnimations == 0;
    }

    static int computeRadius(float arcDegrees, int childCount, int childSize, int childPadding, int minRadius) {
        if (childCount < 2) {
            return minRadius;
        }
        // The chord between neighbours must be at least childSize + childPadding, so the radius is
        // half that chord over the sine of half the step angle. For a 90 degree arc with 4 buttons
        // of 48 px and padding 5, the step is 30 degrees and 26.5 / sin 15° gives 102; at density
        // 2 the 120 px minimum wins.
        float perDegrees = arcDegrees / (childCount - 1);
        float perHalfRadians = (float) Math.toRadians(perDegrees / 2);
        // A zero arc would divide by a zero sine, so it falls back to the minimum.
        if (perHalfRadians <= 0) {
            return minRadius;
        }
        int perSize = childSize + childPadding;
        int radius = (int) ((perSize / 2f) / Math.sin(perHalfRadians));
        return Math.max(radius, minRadius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childSize = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            childSize = Math.max(childSize, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        mChildSize = childSize;
        int minRadius = (int) (MIN_RADIUS_DP * getResources().getDisplayMetrics().density);
        mRadius = computeRadius(Math.abs(mToDegrees - mFromDegrees), count, childSize, mChildPadding, minRadius);
        // Twice the radius plus one button plus the padding on both sides; the example above gives
        // a square of 298 px. The parent's specs are ignored.
        int size = mRadius * 2 + childSize + mChildPadding * 2;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Angles grow clockwise because screen y points down: 270 is straight up and 0 is right.
        // The step is negative when toDegrees is below fromDegrees, which runs the buttons the
        // other way. A single child sits at fromDegrees.
        float perDegrees = count < 2 ? 0 : (mToDegrees - mFromDegrees) / (count - 1);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            double rad = Math.toRadians(mFromDegrees + i * perDegrees);
            float x = cx + (float) (mRadius * Math.cos(rad));
            float y = cy + (float) (mRadius * Math.sin(rad));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left = (int) (x - w / 2f);
            int top = (int) (y - h / 2f);
            child.layout(left, top, left + w, top + h);
        }
    }

    /** Expands when folded, folds when expanded; without animation the change is immediate. */
    public void switchState(boolean showAnimation) {
        // The flag flips at once, before any animation ends, so isExpanded reports where the
        // layout is heading.
        boolean expand = !mExpanded;
        mExpanded = expand;
        int count = getChildCount();
        if (!showAnimation) {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // Cancelling first stops any move still running from later overwriting the reset
                // state.
                child.animate().cancel();
                resetChild(child, expand);
            }
            mRunningAnimations = 0;
            if (!expand && mOnLastHideListener != null) {
                mOnLastHideListener.onLastHide();
            }
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // The offset from the child's laid-out centre to the layout's centre, so this relies
            // on layout having run.
            float toCentreX = cx - (child.getLeft() + child.getWidth() / 2f);
            float toCentreY = cy - (child.getTop() + child.getHeight() / 2f);
            child.animate().cancel();
            mRunningAnimations++;
            // Expanding staggers from the first child and folding from the last: with 4 children
            // the expand delays are 0, 30, 60 and 90 ms, and a fold gives child 0 the 90 ms.
            long delay = (expand ? i : count - 1 - i) * STAGGER;
            if (expand) {
                // The child starts at the centre, transparent and shrunk to nothing, then grows
                // out to its place with an overshoot.
                child.setTranslationX(toCentreX);
                child.setTranslationY(toCentreY);
                child.setScaleX(0f);
                child.setScaleY(0f);
                child.setAlpha(0f);
                child.setVisibility(View.VISIBLE);
                child.animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).alpha(1f)
                        .setStartDelay(delay).setDuration(ANIMATION_DURATION)
                        .setInterpolator(new OvershootInterpolator(1.5f))
                        .setListener(new End(child, true));
            } else {
                child.animate().translationX(toCentreX).translationY(toCentreY).scaleX(0f).scaleY(0f).alpha(0f)
                        .setStartDelay(delay).setDuration(ANIMATION_DURATION)
                        .setInterpolator(new AccelerateInterpolator())
                        .setListener(new End(child, false));
            }
        }
        // With no children no End ever runs, so a fold tells the listener here.
        if (count == 0 && !expand && mOnLastHideListener != null) {
            mOnLastHideListener.onLastHide();
        }
    }

    private static void resetChild(View child, boolean shown) {
        child.setTranslationX(0);
        child.setTranslationY(0);
        child.setScaleX(1f);
        child.setScaleY(1f);
        child.setAlpha(1f);
        child.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Finishes one child's move: whether it ended or was cancelled, the child is set to its final
     * state and the running count drops.
     */
    private class End extends AnimatorListenerAdapter {
        private final View mChild;
        private final boolean mExpand;
        private boolean mDone;

        End(View child, boolean expand) {
            mChild = child;
            mExpand = expand;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            finish();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            finish();
        }

        private void finish() {
            // Animator calls onAnimationEnd after onAnimationCancel, so without this guard a
            // cancelled animation would lower the count twice.
            if (mDone) {
                return;
            }
            mDone = true;
            // Detached so this End does not also handle the child's later animations.
            mChild.animate().setListener(null);
            resetChild(mChild, mExpand);
            // The count never goes below zero, even if it was already set to zero while ends were
            // still due.
            mRunningAnimations = Math.max(0, mRunningAnimations - 1);
            if (!mExpand && mRunningAnimations == 0 && mOnLastHideListener != null) {
                mOnLastHideListener.onLastHide();
            }
        }
    }

    /** Stops the buttons where they are going and folds the layout without telling anyone. */
    public void clearAnim() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The listener is removed before cancelling, so no End runs: the count is left alone
            // and onLastHide is not called.
            child.animate().setListener(null);
            child.animate().cancel();
            resetChild(child, false);
        }
        mRunningAnimations = 0;
        mExpanded = false;
    }
}
