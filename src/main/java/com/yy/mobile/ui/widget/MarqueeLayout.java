/*
 * Scrolls the first child leftward by exactly the part that does not fit, at 60 px per second,
 * then jumps back and repeats without end; content that fits stays still. startMarquee resets
 * first through reserverAnimation, which cancels any running scroll and puts the content back at
 * translation 0, so repeated starts never stack animators.
 */
package com.yy.mobile.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * Scrolls its content (its first child) from right to left, over and over, when the content is
 * wider than the layout.
 */
public class MarqueeLayout extends FrameLayout {
    /** pixels per second */
    private static final float SPEED = 60f;
    private ObjectAnimator mAnimator;

    public MarqueeLayout(Context context) {
        super(context);
    }

    public MarqueeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startMarquee() {
        reserverAnimation();
        final View content = getChildAt(0);
        if (content == null) {
            return;
        }
        // Posted so the layout's own width is known by the time it runs.
        post(new Runnable() {
            @Override
            public void run() {
                // Measured without limits to get the content's full width, not the width the
                // layout would allow it.
                content.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                int overflow = content.getMeasuredWidth() - getWidth();
                if (overflow <= 0) {
                    return;
                }
                mAnimator = ObjectAnimator.ofFloat(content, "translationX", 0, -overflow);
                // Duration comes from the overflow at the fixed speed: 120 px over gives 2000 ms.
                mAnimator.setDuration((long) (overflow * 1000 / SPEED));
                mAnimator.setInterpolator(new LinearInterpolator());
                mAnimator.setRepeatCount(ValueAnimator.INFINITE);
                mAnimator.setRepeatMode(ValueAnimator.RESTART);
                mAnimator.start();
            }
        });
    }

    /** Stops the scrolling and puts the content back in place. */
    public void reserverAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        View content = getChildAt(0);
        if (content != null) {
            content.setTranslationX(0);
        }
    }
}
