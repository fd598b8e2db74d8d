/*
 * Base SurfaceView that redraws its content on a background thread about every 42 ms, wiping the
 * surface and calling doDraw for each frame. The thread object is created in surfaceCreated or
 * onResume but only runs after startRender. stopRender or onPause ends the thread, and the thread
 * wipes the surface as it exits. By default the surface is placed on top and made transparent so
 * it can overlay other views.
 */
package com.yy.mobile.ui.likelamp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yy.mobile.util.log.MLog;

import java.lang.ref.WeakReference;

public abstract class SurfaceViewTemplate extends SurfaceView implements SurfaceHolder.Callback {

    protected SurfaceHolder mHolder;
    private Canvas mCanvas = null;
    protected int height;
    private final String TAG = "SurfaceViewTemplate_TAG";

    /**
     * Current render thread. It is null after onPause until surfaceCreated or onResume makes a new
     * one.
     */
    protected SurfaceViewThread task;


    private Paint mClearPaint;

    public SurfaceViewTemplate(Context context) {
        this(context, null);
    }

    public SurfaceViewTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);

        mClearPaint = new Paint();
        mClearPaint.setColor(Color.TRANSPARENT);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        mHolder = getHolder();
        mHolder.addCallback(this);
        // Subclasses that return false keep the default opaque format and z-order.
        if (isTransparent()) {
            setZOrderOnTop(true);//使surfaceview放到最顶层
            mHolder.setFormat(PixelFormat.TRANSPARENT);//使窗口支持透明度
        }

        setFocusable(true);
        setFocusableInTouchMode(true);
        this.setKeepScreenOn(true);
    }

    protected boolean isTransparent() {
        return true;
    }

    /**
     * Starts only when a thread object exists and is not running. A finished Thread cannot be
     * started again, so a fresh one replaces it. Does nothing while task is null.
     */
    protected void startRender() {
        if (task != null && !task.isRunning) {
            task = null;
            task = new SurfaceViewThread(this);
            task.isRunning = true;
            task.start();
        }
    }

    /**
     * The interrupt wakes the thread from its sleep, and the cleared flag stops the loop if the
     * thread is between sleeps. The thread then wipes the canvas on exit.
     */
    protected void stopRender() {
        if (task != null) {
            task.interrupt();
            task.isRunning = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only prepares the thread; drawing begins when startRender is called.
        if (task == null) {
            task = new SurfaceViewThread(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Runs on the render thread. Each frame is wiped to transparent before doDraw, so subclasses
     * must redraw everything. The canvas is posted only if the surface is still valid, and errors
     * are logged rather than ending the loop.
     */
    private void draw() {
        try {
            if (mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
                mCanvas = mHolder.lockCanvas();
                if (mCanvas != null) {
                    mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    doDraw(mCanvas);
                }
            }
        } catch (Throwable e) {
            MLog.error(TAG, "draw error " + e);
        }finally {
            if (mCanvas != null) {
                try {
                    if (mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
                        mHolder.unlockCanvasAndPost(mCanvas);
                    }
                } catch (Throwable e) {
                    MLog.error(TAG, "unlockCanvasAndPost error " + e);
                }
            }
        }
    }

    //针对具体的动画实现同步重绘
    protected abstract void doDraw(Canvas canvas);

    /**
     * Locks the surface, wipes it to transparent and posts it once. Called on resume and when the
     * render thread exits.
     */
    protected void clearCanvas() {
        if (mHolder != null) {
            Canvas canvas = null;
            try {
                if (mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
                    canvas = mHolder.lockCanvas();
                    if (canvas != null) {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    }
                }
            }catch (Exception e){
                MLog.error(this, "clear canvas error: " + e);
            }finally {
                try{
                    if (canvas != null && mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
                        mHolder.unlockCanvasAndPost(canvas);
                    }
                }catch (Exception e){
                    MLog.error(this, "clear canvas unlock error: " + e);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured height is kept for subclasses.
        height = getMeasuredHeight();
    }

    public void onResume() {

        clearCanvas();

        if (task == null) {
            task = new SurfaceViewThread(this);
        }
    }

    /**
     * Stops the thread and drops it, so onResume or surfaceCreated must create a new one before
     * startRender can run again.
     */
    public void onPause() {
        if (task != null) {
            stopRender();
            task = null;
        }
    }

    static class SurfaceViewThread extends Thread {
        /**
         * Written from the UI thread and read by the loop, hence volatile.
         */
        private volatile boolean isRunning = false;
        /**
         * Weak, so the thread does not keep the view alive; frames are skipped once the view is
         * collected.
         */
        private WeakReference<SurfaceViewTemplate> wr;
        /**
         * Sleep between frames in ms; 1000 / 42 is about 24 frames per second.
         */
        public long gap_time = 42;

        public SurfaceViewThread(SurfaceViewTemplate t) {
            wr = new WeakReference<SurfaceViewTemplate>(t);
        }

        @Override
        public void run() {
            setName("Atmos_SurfaceThread");
            System.currentTimeMillis();
            try {
                while (isRunning && !Thread.interrupted()) {//防止非正常的interrupt没有销毁

                    if (wr != null && wr.get() != null) {
                        wr.get().draw();
                    }

                    Thread.sleep(gap_time);

                }
            } catch (Exception e) {
                // An interrupt during the sleep arrives here as InterruptedException and ends the
                // loop.
                MLog.info(this, "task is error=" + e);
            } finally {
                // However the loop ends, the flag is reset and the surface is wiped.
                isRunning = false;
                if (wr != null && wr.get() != null) {
                    wr.get().clearCanvas();
                }
            }
        }

    }


}
