/*
 * Queues hearts and floats them up this layout one at a time, 200 ms apart, from a main-thread
 * handler. addFavor adds to the count waiting and starts the mNext chain when the queue was empty;
 * each run floats one heart and posts itself again until the count is zero or the page pauses.
 * onPause halts the chain but keeps the count, onResume restarts it, and onStop also drops the
 * count.
 */
package com.yy.mobile.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garvato.yylive.R;

import java.util.Random;

/**
 * The likes of a replay: each like floats a heart up from the bottom, one after another. While the
 * page is paused the hearts wait and are let go on resume.
 */
public class FavorLayout extends RelativeLayout {
    private static final int[] HEARTS = {R.drawable.box_live_heart1, R.drawable.box_live_heart2,
            R.drawable.box_live_heart3, R.drawable.box_live_heart4, R.drawable.box_live_heart5};
    private static final long INTERVAL = 200;
    /**
     * Cap on queued hearts, so a burst plays for at most 6 s (30 × 200 ms).
     */
    private static final int MAX_WAITING = 30;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Random mRandom = new Random();
    private long mWaiting;
    private boolean mPaused;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mPaused || mWaiting <= 0) {
                return;
            }
            mWaiting--;
            floatHeart();
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public FavorLayout(Context context) {
        super(context);
    }

    public FavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param local the viewer's own like, shown at once
     */
    public void addFavor(long num, boolean local) {
        if (local) {
            floatHeart();
            // The heart just shown counts as one of num; for num 0 the Math.max below keeps the
            // queue from shrinking.
            num--;
        }
        // Read before adding: a non-empty queue already has a chain running or waiting for
        // onResume, and a second post would double the rate. With 25 waiting, adding 10 gives 30,
        // not 35.
        boolean idle = mWaiting <= 0;
        mWaiting = Math.min(MAX_WAITING, mWaiting + Math.max(0, num));
        if (idle) {
            mHandler.post(mNext);
        }
    }

    private void floatHeart() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(HEARTS[mRandom.nextInt(HEARTS.length)]);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(heart, lp);
        // The height is 0 before the first layout, so 600 px is used; a 1000 px layout makes a
        // heart rise 800 px.
        int height = getHeight() > 0 ? getHeight() : 600;
        AnimatorSet set = new AnimatorSet();
        // The sideways drift lies within a quarter of the width either way.
        set.playTogether(ObjectAnimator.ofFloat(heart, "translationY", 0, -height * 0.8f),
                ObjectAnimator.ofFloat(heart, "translationX", 0, (mRandom.nextFloat() - 0.5f) * getWidth() * 0.5f),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        set.setDuration(2500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the heart when it ends keeps finished hearts from piling up as
                // children.
                removeView(heart);
            }
        });
        set.start();
    }

    public void onPause() {
        mPaused = true;
        mHandler.removeCallbacks(mNext);
    }

    public void onResume() {
        mPaused = false;
        // Removing first keeps two chains from running at once.
        mHandler.removeCallbacks(mNext);
        mHandler.post(mNext);
    }

    public void onStop() {
        mPaused = true;
        mWaiting = 0;
        mHandler.removeCallbacks(mNext);
    }
}
