package com.yy.mobile.ui.gift.BigGift;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import com.yy.mobile.util.log.MLog;

/**
 * Draws a big-gift effect's frames on its texture view, one every BigGiftEffectTextureView.mspf
 * ms while the view's state is running. When the frames run out (or one fails to load) it clears
 * the view, tells it the animation ended, and waits on itself until the view is running again or
 * the thread is stopped (setRun(false) and a notify).
 */
public class BigGiftDrawThread extends Thread {

    private static final String TAG = "BigGiftDrawThread";

    private final BigGiftEffectTextureView mView;
    private volatile boolean mRun;

    public BigGiftDrawThread(BigGiftEffectTextureView view) {
        super("BigGiftDrawThread");
        mView = view;
    }

    public void setRun(boolean run) {
        mRun = run;
    }

    public boolean isRun() {
        return mRun;
    }

    @Override
    public void run() {
        while (mRun) {
            synchronized (this) {
                while (mRun && BigGiftEffectTextureView.STATE_CURRENT != BigGiftEffectTextureView.STATE_RUNNING) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        mRun = false;
                    }
                }
            }
            if (!mRun) {
                break;
            }
            long start = System.currentTimeMillis();
            mView.logic();
            if (mView.isAnimationEnd()) {
                mView.clearScreen();
                if (BigGiftEffectTextureView.STATE_CURRENT == BigGiftEffectTextureView.STATE_RUNNING) {
                    BigGiftEffectTextureView.STATE_CURRENT = BigGiftEffectTextureView.STATE_DRAWEND;
                }
                mView.EndDraw();
                continue;
            }
            drawFrame();
            long sleep = BigGiftEffectTextureView.mspf - (System.currentTimeMillis() - start);
            if (sleep > 0) {
                try {
                    Thread.sleep(sleep);
                } catch (InterruptedException e) {
                    mRun = false;
                }
            }
        }
        MLog.info(TAG, "draw thread ends");
    }

    private void drawFrame() {
        Canvas canvas = null;
        try {
            canvas = mView.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                mView.doDraw(canvas);
            }
        } catch (Exception e) {
            MLog.error(TAG, "draw frame", e);
        } finally {
            if (canvas != null) {
                try {
                    mView.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    MLog.error(TAG, "post frame", e);
                }
            }
        }
    }
}
