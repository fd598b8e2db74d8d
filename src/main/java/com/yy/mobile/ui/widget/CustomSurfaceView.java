/*
 * Base class for a SurfaceView drawn by a background thread. Subclasses supply doDraw, and a
 * SurfaceViewThread calls draw about every 34 ms; each frame locks the canvas (or only dirtyRect),
 * clears it to transparent, draws and posts it. Rendering starts in surfaceCreated through
 * startRender and ends in surfaceDestroyed through onDestroy, which stops the thread, clears the
 * canvas and releases the Surface. onPause and onResume let a host stop and prepare the thread
 * around its own lifecycle. task is the handle shared by the UI thread and the render thread, and
 * isRunning is its stop flag.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.ref.WeakReference;

public abstract class CustomSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private Canvas mCanvas = null;
    protected SurfaceHolder mHolder;
    protected int height;
    protected SurfaceViewThread task;
    private final String TAG = "CustomSurfaceView";
    private Paint mClearPaint;

    static class SurfaceViewThread extends Thread {

        /**
         * A weak reference, so the running thread does not keep the view alive; once the view is
         * collected, draw calls are skipped while the loop continues.
         */
        private WeakReference<CustomSurfaceView> viewRef;
        /**
         * volatile because stopRender writes it from another thread, and the loop must see the
         * change.
         */
        private volatile boolean isRunning = false;
        public SurfaceViewThread(CustomSurfaceView surfaceViewTemplate) {
            super();
            this.viewRef = new WeakReference<CustomSurfaceView>(surfaceViewTemplate);
        }

        @Override
        public void run() {
            setName("SurfaceViewThread");
            try {
                while (isRunning && !Thread.interrupted()) {
                    long time = System.currentTimeMillis();
                    if (viewRef != null && viewRef.get() != null) {
                        viewRef.get().draw();
                    }
                    // Sleeps out the rest of the frame: a 10 ms draw is followed by a 24 ms sleep.
                    // A draw of 34 ms or more, or a negative time from a clock change, skips the
                    // sleep.
                    time = System.currentTimeMillis() - time;
                    if (time >= 0 && time < CustomSurfaceView.TIME_IN_FRAME) {
                        sleep(CustomSurfaceView.TIME_IN_FRAME - time);
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt() from stopRender ends up here when it arrives during sleep;
                // finally then marks the thread stopped so that startRender builds a new one.
                Log.e("CustomSurfaceView", "task is interrupted error=" + e);
            } finally {
                isRunning = false;
            }
        }
    }
    /**
     * Called from the constructor, so an override runs before the subclass's own fields are
     * initialized and must not rely on them; returning false keeps the default z-order and pixel
     * format.
     */
    protected boolean isTransparent() {
        return true;
    }
    /**
     * Frame period in milliseconds, about 29 frames per second.
     */
    private static int TIME_IN_FRAME = 34;

    protected void startRender() {
        // A Thread can be started only once, so a new one is built when there is none or the old
        // one has stopped; isRunning is set before start so that the loop's first check passes.
        if (task != null && !task.isRunning || task == null) {
            task = new SurfaceViewThread(CustomSurfaceView.this);
            task.isRunning = true;
            task.start();
        }
    }

    protected void stopRender() {
        if (task != null) {
            // interrupt() wakes a sleeping loop, and the cleared flag ends the loop at its next
            // check.
            task.interrupt();
            task.isRunning = false;
            // join waits for the current frame to finish, so no draw is in progress when the
            // caller clears the canvas or releases the Surface; joining from the render thread
            // itself would block forever, so it is skipped there.
            if (task != Thread.currentThread()) {
                try {
                    task.join();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag of the waiting thread.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A paint set up to erase pixels with CLEAR mode.
        mClearPaint = new Paint();
        mClearPaint.setColor(Color.TRANSPARENT);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        mHolder = getHolder();
        mHolder.addCallback(this);
        if (isTransparent()) {
            setZOrderOnTop(true);//置于窗口顶层
            mHolder.setFormat(PixelFormat.TRANSLUCENT);//设置背景透明
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        setKeepScreenOn(true);
    }

    public CustomSurfaceView(Context context) {
        this(context, null);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startRender();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        onDestroy();
    }

    protected abstract void doDraw(Canvas canvas);
    private Rect dirtyRect;

    /**
     * null locks the whole surface; the given Rect is used by both draw and clearCanvas.
     */
    public void setDirtyRect(Rect rect) {
        dirtyRect = rect;
    }

    private void draw() {

        try {
            // lockCanvas can return null, for example when the surface is not ready; in that case
            // nothing is drawn or posted.
            if (dirtyRect != null) {
                mCanvas = mHolder.lockCanvas(dirtyRect);
            } else {
                mCanvas = mHolder.lockCanvas();
            }
            if (mCanvas != null && mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
                // Clearing to transparent makes each frame start empty, so earlier frames do not
                // show through on the translucent surface.
                mCanvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
                doDraw(mCanvas);
            }
        } catch (Throwable t) {
            Log.e(TAG, "draw error " + t);
        } finally {
            // Posting in finally keeps the surface from staying locked after an exception in
            // doDraw.
            if (mCanvas != null) {
                try {
                    mHolder.unlockCanvasAndPost(mCanvas);
                } catch (Throwable t) {
                    Log.e(TAG, "unlockCanvasAndPost error " + t);
                }
                mCanvas = null;
            }
        }
    }

    /**
     * Same lock, clear and post steps as draw, but with a local canvas; onPause and onDestroy call
     * it only after stopRender has ended the render thread.
     */
    protected void clearCanvas() {
        if (mHolder != null) {
            Canvas mCanvas = null;
            try {
                if (dirtyRect != null) {
                    mCanvas = mHolder.lockCanvas(dirtyRect);
                } else {
                    mCanvas = mHolder.lockCanvas();
                }
                if (mCanvas != null) {
                    mCanvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            } finally {
                if (mCanvas != null) {
                    try {
                        mHolder.unlockCanvasAndPost(mCanvas);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured height kept for subclasses.
        height = getMeasuredHeight();
    }

    public void onResume() {
        clearCanvas();
        // Only creates the thread object; rendering starts from startRender in surfaceCreated,
        // which replaces a task that is not running with a new thread.
        if (task == null) {
            task = new SurfaceViewThread(CustomSurfaceView.this);
        }
    }

    public void onPause() {
        // Runs only when a task exists, and stops it before clearing so that the two never lock
        // the canvas at the same time.
        if (task != null) {
            stopRender();
            clearCanvas();
            task = null;
        }
    }

    public void onDestroy() {
        if (task != null) {
            stopRender();
            clearCanvas();
            task = null;
        }
        // Releases the Surface on destroy, after the render thread has finished; any canvas still
        // held in the field is unlocked first.
        if (mHolder != null && mHolder.getSurface() != null) {
            if (mCanvas != null) {
                try {
                    mHolder.unlockCanvasAndPost(mCanvas);
                } catch (Throwable t) {
                    Log.e(TAG, "onPause unlockCanvasAndPost error " + t);
                }
            }
            mHolder.getSurface().release();
        }
    }
}
