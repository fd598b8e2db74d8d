/*
 * Draws a three-frame volume icon, tinted a single colour, that cycles frames every 500 ms while
 * playing. onDraw both paints the current frame and, when playing, advances the frame counter and
 * schedules its own next redraw, so the loop runs only through repeated invalidation. start, stop
 * and setColor change the shared play flag and frame counter that this loop reads.
 */
package com.duowan.lolbox.moment.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.lolbox.R;

public class BoxMomentVolAnimView extends View {

    private BitmapDrawable mVol0;
    private BitmapDrawable mVol1;
    private BitmapDrawable mVol2;

    private ColorMatrix mFilterMatrix;
    private float[] mFilterArray;

    /**
     * Frame counter read modulo 3; 2 is the resting frame with the most volume bars, to which stop
     * and setColor return.
     */
    private int mState = 2;
    private boolean mIsPlay = false;

    public BoxMomentVolAnimView(Context context) {
        super(context);
        init(context);
    }

    public BoxMomentVolAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BoxMomentVolAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        Resources res = context.getResources();
        mVol0 = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.box_moment_oui_audio_vol0_icon));
        mVol1 = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.box_moment_oui_audio_vol1_icon));
        mVol2 = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.box_moment_oui_audio_vol2_icon));

        // Colour matrix whose colour rows have zero weights and only constant offsets at indexes
        // 4, 9 and 14, so every pixel takes that fixed RGB while the alpha row keeps the source
        // alpha. Each icon therefore shows its shape in one flat colour.
        mFilterArray = new float[] { 0, 0, 0, 0, 52, 0, 0, 0, 0, 199, 0, 0, 0, 0, 145, 0, 0, 0, 1, 0 };
        mFilterMatrix = new ColorMatrix();
        mFilterMatrix.set(mFilterArray);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(mFilterMatrix);
        mVol0.setColorFilter(filter);
        mVol1.setColorFilter(filter);
        mVol2.setColorFilter(filter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starting from state 2, playing draws frame 2, then 3 % 3 = 0, then 1, then 2 again, one
        // step per 500 ms redraw.
        switch (mState % 3) {
        case 0:
            // Height is set from the width as well, so each frame is drawn as a square the width
            // of the view.
            mVol0.setBounds(0, 0, getMeasuredWidth(), getMeasuredWidth());
            mVol0.draw(canvas);
            if (mIsPlay) {
                mState++;
                // Each draw while playing queues exactly one more redraw; once the flag is
                // cleared, the next draw queues nothing and the loop ends.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                }, 500);
            }
            break;
        case 1:
            mVol1.setBounds(0, 0, getMeasuredWidth(), getMeasuredWidth());
            mVol1.draw(canvas);
            if (mIsPlay) {
                mState++;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                }, 500);
            }
            break;
        case 2:
            mVol2.setBounds(0, 0, getMeasuredWidth(), getMeasuredWidth());
            mVol2.draw(canvas);
            if (mIsPlay) {
                mState++;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                }, 500);
            }
            break;
        }
    }

    public void setColor(int color) {
        mIsPlay = false;
        mState = 2;
        // Only the offset slots are overwritten, so the new colour replaces the old tint without
        // touching the alpha row.
        mFilterArray[4] = Color.red(color);
        mFilterArray[9] = Color.green(color);
        mFilterArray[14] = Color.blue(color);
        mFilterMatrix.set(mFilterArray);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(mFilterMatrix);
        mVol0.setColorFilter(filter);
        mVol1.setColorFilter(filter);
        mVol2.setColorFilter(filter);
        invalidate();
    }

    public synchronized boolean ismIsPlay() {
        return mIsPlay;
    }

    public synchronized void start() {
        mIsPlay = true;
        invalidate();
    }

    /**
     * Does not redraw by itself; a redraw already queued paints the resting frame and then stops
     * the cycle.
     */
    public synchronized void stop() {
        mIsPlay = false;
        mState = 2;
    }
}
