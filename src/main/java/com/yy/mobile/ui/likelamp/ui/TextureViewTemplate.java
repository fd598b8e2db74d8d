/*
 * Runs a background thread that redraws an abstract, see-through TextureView about 30 times a
 * second. Each frame locks the canvas, clears it to transparent, and passes it to the subclass's
 * doDraw. Calls must come in order. onResume creates the thread object, startRender replaces it
 * with a fresh thread and starts it, and stopRender interrupts it and clears its flag. onPause
 * stops the thread, wipes the canvas and drops the thread object. Surface callbacks only clear the
 * canvas, and the measured height is cached for subclasses.
 */
package com.yy.mobile.ui.likelamp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.yy.mobile.util.log.MLog;

/**
 * 特效绘图控制：TextureView
 */
public abstract class TextureViewTemplate extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Set by onResume and nulled by onPause; while it is null, startRender does nothing, so
     * onResume must come before startRender.
     */
    private TextureRenderThread task;
    protected int height; //测量后的高度

    private class TextureRenderThread extends Thread {
        /**
         * Volatile so that a false written from the UI thread by stopRender is seen by the render
         * loop at its next check.
         */
        private volatile boolean isRunning = false;

        @Override
        public void run() {
            setName("LikeLamp_TextureThread");
            // 34 ms per frame is 1000/30 (about 33.3) rounded up, so the rate is a little under 30
            // fps.
            final int TIME_IN_FRAME = 34; // 1000 / 30
            int diffTime;
            long startTime = System.currentTimeMillis();
            long endTime;
            try {
                while (isRunning) {
                    // Ends the loop if an interrupt arrives while drawing; an interrupt during
                    // sleep instead throws and lands in the catch below.
                    if (Thread.interrupted()) {
                        break;
                    }
                    draw();
                    endTime = System.currentTimeMillis();
                    diffTime = (int) (endTime - startTime);
                    // Keeps frames on a fixed 34 ms grid. Example: if draw finishes 10 ms after
                    // startTime, the thread sleeps 24 ms and startTime moves forward exactly 34.
                    // If a frame takes 50 ms, there is no sleep and startTime resets to now, so
                    // missed frames are dropped rather than rushed.
                    if (diffTime < TIME_IN_FRAME) {
                        Thread.sleep(TIME_IN_FRAME - diffTime);
                        startTime += TIME_IN_FRAME;
                    } else {
                        startTime = endTime;
                    }
                }
            } catch (InterruptedException e) {
                MLog.info(this, "task is interrupted error=" + e);
            } finally {
                // Clears the flag however the loop ends, so startRender's not-running check lets a
                // new thread be launched.
                isRunning = false;
            }
        }
    }

    public TextureViewTemplate(Context context) {
        this(context, null);
    }

    public TextureViewTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Non-opaque so the cleared, transparent pixels show whatever lies behind this view.
        setOpaque(false);
        setSurfaceTextureListener(this);
    }

    protected void startRender() {
        // A Thread can be started only once, so a new thread replaces the idle one. After
        // onResume, this starts a thread; a second call while it runs does nothing.
        if (task != null && !task.isRunning) {
            task = null;
            task = new TextureRenderThread();
            // Set before start so the loop condition is already true on its first check.
            task.isRunning = true;
            task.start();
        }
    }

    protected void stopRender() {
        if (task != null) {
            task.interrupt();
            // Both steps are used: the flag stops the loop at its next check, and the interrupt
            // wakes a sleeping thread at once.
            task.isRunning = false;
        }
    }

    public void onResume() {
        clearCanvas();
        if (task == null) {
            task = new TextureRenderThread();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        clearCanvas();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        clearCanvas();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    private void draw() {
        Canvas mCanvas = null;
        try {
            mCanvas = lockCanvas(null);
            if (mCanvas != null) {
                // CLEAR with transparent wipes the previous frame, so doDraw always paints onto an
                // empty buffer.
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                doDraw(mCanvas);
            }
        } catch (Throwable e) {
            MLog.error(this, "draw error " + e);
        } finally {
            try {
                if (mCanvas != null) {
                    unlockCanvasAndPost(mCanvas);
                }
            } catch (Throwable e) {
                MLog.error(this, "unlockCanvasAndPost error " + e);
            }
        }
    }

    protected void clearCanvas() {
        Canvas canvas = null;
        try {
            // Posts one empty frame; when no surface is ready, lockCanvas returns null and nothing
            // is drawn.
            canvas = lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        } catch (Exception e) {
            MLog.error(this, e);
        } finally {
            try {
                if (canvas != null) {
                    unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {
                MLog.error(this, e);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = getMeasuredHeight();
    }

    public void onPause() {
        // The null check makes a second pause, or a pause before onResume, do nothing.
        if (task != null) {
            stopRender();
            clearCanvas();
            task = null;
        }
    }

    /**
     * Called on the render thread once per frame with an already cleared canvas; it must not keep
     * the canvas after returning.
     */
    protected abstract void doDraw(Canvas canvas);
}
