/*
 * start adds an animation to a locked list and, on the main thread, startFrames runs a DrawThread.
 * It does so only when the surface exists, the list is not empty and no live running thread
 * exists. Each frame takes the whole list, draws every animation at its current frame, advances it
 * and puts back the unfinished ones. None are put back if clearAnimations ran in between, which
 * mClearCount detects. When the list empties, the thread wipes the surface and either starts a
 * successor for animations that arrived meanwhile or, when stopped on purpose, calls the end
 * callback. surfaceDestroyed stops the thread; surfaceCreated restarts it for animations still
 * waiting.
 */
package com.yy.mobile.ui.shenqu.tanmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yy.mobile.util.log.MLog;

import java.util.LinkedList;

/**
 * Bitmap animations drawn on a transparent surface by a drawing thread: each animation moves its
 * bitmap between start and end values (x, y, rotation, scale, alpha) over its duration, one frame
 * every 17 ms (34 ms in the high-performance model). The same API as IconAnimationTextureView,
 * for windows where a texture view cannot be used. Nothing is drawn until the surface exists.
 */
public class IconAnimationView extends SurfaceView implements SurfaceHolder.Callback {

    public static final int FULL_UPDATE = 1;
    public static final int Minimal_Update = 2;
    /**
     * setAnimationModel maps HIGH_PERFORMANCE to 34 ms frames; HIGH_QUALITY or any other value
     * gives 17 ms.
     */
    public static final int HIGH_PERFORMANCE = 1;
    public static final int HIGH_QUALITY = 2;

    /**
     * Keys into each animation's animationHolds; getCurrentFrame switches on them.
     */
    private static final int X = 0;
    private static final int Y = 1;
    private static final int ROTATION = 2;
    private static final int SCALE_X = 3;
    private static final int SCALE_Y = 4;
    private static final int ALPHA = 5;

    private int mUpdateModel = Minimal_Update;
    private int mAnimationModel = HIGH_QUALITY;
    /**
     * Frame period in ms (about 58 frames a second at 17). duration() reads it when called, so
     * changing the model later does not change existing frame counts.
     */
    private int mTimeInFrame = 17;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Guarded by this view's lock; popAllAnimations swaps in a new list rather than copying.
     */
    private LinkedList<IconAnimation> mAnimations = new LinkedList<>();
    /**
     * Runs delayed starts and starts requested from other threads on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mClearPaint = new Paint();
    /**
     * Written by the surface callbacks and read in the drawing loop's condition, hence volatile.
     */
    private volatile boolean mSurfaceReady;
    private DrawThread mThread;
    /**
     * Bumped on every clear, so a frame already in progress does not put back animations taken
     * before the clear.
     */
    private int mClearCount;

    public IconAnimationView(Context context) {
        super(context);
        init();
    }

    public IconAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A translucent format lets the cleared surface show whatever lies beneath it.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
        mClearPaint.setColor(Color.TRANSPARENT);
        mClearPaint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /** Draws frames while there are animations, then ends. */
    private class DrawThread extends Thread {
        /**
         * Cleared by stopFrames, endAllAnimation or an interrupt, and by the thread itself on
         * exit, so isThreadStopped and startFrames see it as done.
         */
        volatile boolean mRunning = true;
        /**
         * Set by endAllAnimation just before mRunning is cleared, so the thread reads it after
         * leaving the loop.
         */
        OnAnimationEndCallback mEndCallback;

        DrawThread() {
            super("IconAnimationView");
        }

        @Override
        public void run() {
            long last = System.currentTimeMillis();
            while (mRunning && mSurfaceReady && !isFinished()) {
                Canvas canvas = null;
                try {
                    canvas = getHolder().lockCanvas();
                    if (canvas != null) {
                        // Wipes the whole surface every frame so the last frame's bitmaps do not
                        // remain.
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        drawAnimations(canvas);
                    }
                } catch (Exception e) {
                    MLog.error("IconAnimationView", e);
                } finally {
                    if (canvas != null) {
                        try {
                            getHolder().unlockCanvasAndPost(canvas);
                        } catch (Exception e) {
                            MLog.error("IconAnimationView", e);
                        }
                    }
                }
                long now = System.currentTimeMillis();
                long spent = now - last;
                // Keeps a fixed cadence: a 5 ms frame at 17 ms sleeps 12 and moves last on by
                // exactly 17. A frame slower than the period skips the sleep and resets last to
                // now.
                if (spent < mTimeInFrame) {
                    try {
                        Thread.sleep(mTimeInFrame - spent);
                    } catch (InterruptedException e) {
                        // An interrupt is handled like a stop request, so the end-callback path
                        // below runs.
                        mRunning = false;
                    }
                    last += mTimeInFrame;
                } else {
                    last = now;
                }
            }
            // Removes the last drawn frame; skipped when the surface is already gone.
            if (mSurfaceReady) {
                clearCanvas();
            }
            boolean stopped;
            // Under the view's lock, so an animation added just as the loop saw an empty list
            // still gets a successor thread. mRunning is cleared first so startFrames accepts this
            // thread as finished.
            synchronized (IconAnimationView.this) {
                stopped = !mRunning;
                mRunning = false;
                if (!stopped) {
                    startFrames();
                }
            }
            // Only a requested stop reports here; a natural finish is reported through each
            // animation's listeners.
            if (stopped && mEndCallback != null) {
                mEndCallback.onAnimationEnd();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Clears whatever the new surface holds, then resumes animations queued before it existed
        // or while it was gone.
        mSurfaceReady = true;
        clearCanvas();
        if (!isFinished()) {
            startFrames();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        // Together with mSurfaceReady false, this ends the drawing loop after its current frame.
        stopFrames();
    }

    private void clearCanvas() {
        Canvas canvas = null;
        try {
            canvas = getHolder().lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        } catch (Exception e) {
            MLog.error("IconAnimationView", e);
        } finally {
            if (canvas != null) {
                try {
                    getHolder().unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    MLog.error("IconAnimationView", e);
                }
            }
        }
    }

    public IconAnimation createAnimation(Bitmap target) {
        return new IconAnimation(target);
    }

    public class IconAnimation {
        /**
         * Used when duration is never set: 40 frames, or 680 ms at 17 ms.
         */
        private static final long DEFAULT_FRAME_COUNT = 40;
        /**
         * frameIndex is never advanced for this count, and currentValue returns the first value
         * when count is not positive, so a forever animation stays at its start values.
         */
        private static final long FOREVER_FRAME_COUNT = -1;
        public static final long FOREVER = -1;

        private OnAnimationListener listener;
        private OnAnimationListener2 listener2;
        /**
         * Runs from 0 to frameCount inclusive, so frameCount + 1 frames are drawn; 40 gives 41.
         */
        public long frameIndex = 0;
        public long frameCount = DEFAULT_FRAME_COUNT;
        public long duration = 0;
        /**
         * Only the first two values of each array are used by currentValue. An animation with no
         * entries is dropped without calling its listeners.
         */
        private final SparseArray<float[]> animationHolds = new SparseArray<>();
        public Bitmap target;

        protected IconAnimation(Bitmap target) {
            this.target = target;
        }

        public IconAnimation x(float... xs) {
            animationHolds.put(X, xs);
            return this;
        }

        public IconAnimation y(float... ys) {
            animationHolds.put(Y, ys);
            return this;
        }

        public float[] getY() {
            return animationHolds.get(Y);
        }

        public IconAnimation rotation(float... rotations) {
            animationHolds.put(ROTATION, rotations);
            return this;
        }

        public IconAnimation scaleX(float... scaleXs) {
            animationHolds.put(SCALE_X, scaleXs);
            return this;
        }

        public IconAnimation scaleY(float... scaleYs) {
            animationHolds.put(SCALE_Y, scaleYs);
            return this;
        }

        public IconAnimation alpha(float... alphas) {
            animationHolds.put(ALPHA, alphas);
            return this;
        }

        /** Milliseconds, or FOREVER; set after the animation model, whose frame time it uses. */
        public IconAnimation duration(long duration) {
            this.duration = duration;
            // Integer division: 1000 ms is 58 frames at 17 ms and 29 at 34 ms. A duration shorter
            // than one period gives 0 frames, so the start values are drawn once and the animation
            // ends.
            frameCount = duration == FOREVER ? FOREVER_FRAME_COUNT : duration / mTimeInFrame;
            return this;
        }

        public IconAnimation setListener(OnAnimationListener listener) {
            this.listener = listener;
            return this;
        }

        public IconAnimation setListener2(OnAnimationListener2 listener) {
            this.listener2 = listener;
            return this;
        }

        public void start() {
            startAnimation(this);
        }

        public void start(long delay) {
            if (delay <= 0) {
                start();
                return;
            }
            // Posted to the main-looper handler, so the delayed start runs on the main thread and
            // calls startFrames directly.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            }, delay);
        }

        /** Ends every animation of the view, then tells this one's listener. */
        public void end() {
            // Only listener is told here, not listener2. The drawing thread is stopped without a
            // callback.
            endAllAnimation();
            if (listener != null) {
                listener.onAnimationEnd(this);
            }
        }
    }

    protected class IconFrameHolds {
        /**
         * Defaults for properties an animation does not set: top-left at 0,0, no rotation,
         * unscaled and opaque.
         */
        public float x = 0, y = 0, rotation = 0, scaleX = 1, scaleY = 1, alpha = 1;
        public Bitmap bitmap;
    }

    public interface OnAnimationEndCallback {
        void onAnimationEnd();
    }

    public interface OnAnimationListener {
        void onAnimationEnd(IconAnimation animation);
    }

    public interface OnAnimationListener2 {
        void onAnimationEnd(IconAnimation animation);
    }

    public void setUpdateModel(int model) {
        mUpdateModel = model;
    }

    public int getUpdateModel() {
        return mUpdateModel;
    }

    public void setAnimationModel(int model) {
        mAnimationModel = model;
        mTimeInFrame = HIGH_PERFORMANCE == model ? 34 : 17;
    }

    public void endAllAnimation() {
        endAllAnimation(null);
    }

    /**
     * Drops every animation; the callback is told on the drawing thread once it has stopped
     * (never when no thread runs).
     */
    public void endAllAnimation(OnAnimationEndCallback callback) {
        // Read into a local once, since mThread may be replaced; the callback is stored before the
        // stop flag is cleared.
        DrawThread thread = mThread;
        if (thread != null) {
            thread.mEndCallback = callback;
            thread.mRunning = false;
        }
        // Bumping mClearCount stops a frame in progress from putting its animations back, so the
        // thread then finds the list empty.
        clearAnimations();
    }

    protected synchronized void clearAnimations() {
        mAnimations.clear();
        mClearCount++;
    }

    /** Whether no drawing thread runs. */
    public synchronized boolean isThreadStopped() {
        return mThread == null || !mThread.mRunning || !mThread.isAlive();
    }

    private synchronized void addAnimation(IconAnimation animation) {
        mAnimations.add(animation);
    }

    private synchronized LinkedList<IconAnimation> popAllAnimations() {
        // Drawing works on the old list outside the lock, while new animations go to the fresh
        // one.
        LinkedList<IconAnimation> ret = mAnimations;
        mAnimations = new LinkedList<>();
        return ret;
    }

    private synchronized void addAnimations(LinkedList<IconAnimation> animations) {
        mAnimations.addAll(animations);
    }

    private synchronized boolean isFinished() {
        return mAnimations.isEmpty();
    }

    private void startAnimation(final IconAnimation animation) {
        addAnimation(animation);
        // Called on the main thread directly; from any other thread, startFrames is posted to the
        // main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            startFrames();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    startFrames();
                }
            });
        }
    }

    private synchronized void startFrames() {
        // Starts a thread only if none is alive and running, so two threads never draw at once.
        if (mSurfaceReady && !isFinished() && (mThread == null || !mThread.mRunning || !mThread.isAlive())) {
            mThread = new DrawThread();
            mThread.start();
        }
    }

    private synchronized void stopFrames() {
        if (mThread != null) {
            // Only raises the flag; the thread ends after its current frame.
            mThread.mRunning = false;
        }
    }

    private void drawAnimations(Canvas canvas) {
        LinkedList<IconAnimation> animations;
        int clears;
        synchronized (this) {
            animations = popAllAnimations();
            clears = mClearCount;
        }
        LinkedList<IconAnimation> notFinished = new LinkedList<>();
        while (!animations.isEmpty()) {
            IconAnimation animation = animations.pop();
            // Animations with a null or recycled bitmap or no properties are dropped here, and
            // their listeners are never called.
            if (animation.target == null || animation.target.isRecycled() || animation.animationHolds.size() == 0) {
                continue;
            }
            IconFrameHolds holds = getCurrentFrame(animation);
            drawFrame(canvas, holds);
            frameDrew(animation, holds);
            if (animation.frameCount == IconAnimation.FOREVER_FRAME_COUNT) {
                notFinished.add(animation);
            } else {
                animation.frameIndex += 1;
                // With frameCount 40, drawing index 40 moves it to 41, which ends the animation
                // after its last frame; listener is told first, then listener2.
                if (animation.frameIndex > animation.frameCount) {
                    if (animation.listener != null) {
                        animation.listener.onAnimationEnd(animation);
                    }
                    if (animation.listener2 != null) {
                        animation.listener2.onAnimationEnd(animation);
                    }
                } else {
                    notFinished.add(animation);
                }
            }
        }
        synchronized (this) {
            // Puts the unfinished animations back only if no clear happened since they were taken.
            if (!notFinished.isEmpty() && clears == mClearCount) {
                addAnimations(notFinished);
            }
        }
    }

    /** Called after each frame of an animation is drawn. */
    protected void frameDrew(IconAnimation animation, IconFrameHolds frameHolds) {
    }

    private void drawFrame(Canvas c, IconFrameHolds holds) {
        Bitmap bitmap = holds.bitmap;
        // x and y give the top-left corner; width and height are the bitmap size times the scale.
        float width = bitmap.getWidth() * holds.scaleX;
        float height = bitmap.getHeight() * holds.scaleY;
        mRect.set(holds.x, holds.y, holds.x + width, holds.y + height);
        // Alpha is clamped to 0..1 and then truncated to 0..255, so 0.5 becomes 127.
        mPaint.setAlpha((int) (Math.max(0f, Math.min(1f, holds.alpha)) * 255));
        if (holds.rotation != 0) {
            c.save();
            // Rotates by the given degrees about the rect's centre, then restores, so later
            // bitmaps are not rotated.
            c.rotate(holds.rotation, mRect.centerX(), mRect.centerY());
            c.drawBitmap(bitmap, null, mRect, mPaint);
            c.restore();
        } else {
            c.drawBitmap(bitmap, null, mRect, mPaint);
        }
    }

    private IconFrameHolds getCurrentFrame(IconAnimation animation) {
        IconFrameHolds frameHolds = new IconFrameHolds();
        frameHolds.bitmap = animation.target;
        SparseArray<float[]> holdsArray = animation.animationHolds;
        // Visits only the properties that were set; others keep the IconFrameHolds defaults.
        for (int i = 0; i < holdsArray.size(); i++) {
            float value = currentValue(holdsArray.valueAt(i), animation.frameIndex, animation.frameCount);
            switch (holdsArray.keyAt(i)) {
                case X:
                    frameHolds.x = value;
                    break;
                case Y:
                    frameHolds.y = value;
                    break;
                case ROTATION:
                    frameHolds.rotation = value;
                    break;
                case SCALE_X:
                    frameHolds.scaleX = value;
                    break;
                case SCALE_Y:
                    frameHolds.scaleY = value;
                    break;
                case ALPHA:
                    frameHolds.alpha = value;
                    break;
                default:
                    break;
            }
        }
        return frameHolds;
    }

    /** Linear from the first value to the second: 0 to 100 over 40 frames is 25 at frame 10. */
    static float currentValue(float[] holds, long index, long count) {
        float ret = holds[0];
        // A single value, a forever count (-1) or a zero count returns the first value unchanged.
        if (holds.length > 1 && count > 0) {
            ret += (holds[1] - holds[0]) * index / count;
        }
        return ret;
    }
}
