/*
 * A transparent TextureView that draws bitmaps moving across it on a background thread, with one
 * frame every 17 or 34 time units of the frame clock. Callers build an IconAnimation, give each
 * property (position, rotation, scale, alpha) a start value and optionally an end value, then call
 * start(). start() adds the animation to a list shared under the view's monitor and starts an
 * AnimationThread if none is running. Each frame, the thread takes the whole list, draws every
 * animation at its current frame index, and puts back the unfinished ones. It stops once the list
 * is empty, the Activity is finishing, or the surface is destroyed. A clear counter makes sure a
 * clear that happens during a frame is not undone.
 */
package com.yy.mobile.ui.shenqu.tanmu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.TextureView;

import com.yy.mobile.util.log.MLog;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public class IconAnimationTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    public static final int FULL_UPDATE = 1;
    /**
     * One of FULL_UPDATE or Minimal_Update, chosen by setUpdateModel. It decides whether each
     * frame clears the whole canvas or only the areas drawn recently.
     */
    private int mUpdateModel = Minimal_Update;
    public static final int Minimal_Update = 2;
    public static final int HIGH_PERFORMANCE = 1;
    /**
     * One of HIGH_PERFORMANCE or HIGH_QUALITY. It picks the frame interval and the thread
     * priority.
     */
    private int mAnimationModel = HIGH_QUALITY;
    public static final int HIGH_QUALITY = 2;
    OnAnimationEndCallback mAnimationEndCallback;
    private Paint mClearPaint;
    private Paint mPaint;
    /**
     * Bounds drawn in the current frame and the two frames before it. Only Minimal_Update keeps
     * them up to date.
     */
    private RectF mDirtyRF = new RectF();
    private RectF mLastDirtyRF = new RectF();
    private RectF mLastLastDirtyRF = new RectF();
    private LinkedList<IconAnimation> mAnimations = new LinkedList<>();
    /**
     * Bumped by every clearAnimations. drawAnimations uses it to drop survivors from a frame that
     * overlapped a clear.
     */
    private int mClearGeneration = 0;
    private SurfaceTexture mSurfaceTexture;
    private AnimationThread mThread;
    /**
     * Static, so setAnimationModel on any instance changes the frame interval for all instances.
     * Animations whose duration was already set keep the frameCount they computed then.
     */
    private static int TIME_IN_FRAME = 17;
    /**
     * Keys into each IconAnimation's SparseArray of property values.
     */
    private static final int X = 0;
    private static final int Y = 1;
    private static final int ROTATION = 2;
    private static final int SCALE_X = 3;
    private static final int SCALE_Y = 4;
    private static final int ALPHA = 5;

    public IconAnimationTextureView(Context context) {
        super(context);
        init();
    }

    public IconAnimationTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconAnimation createAnimation(Bitmap target) {
        return new IconAnimation(target);
    }

    public class IconAnimation {
        private OnAnimationListener2 listener2;
        private OnAnimationListener listener;

        /**
         * Frames used when duration() is never called.
         */
        private static final long DEFAULT_FRAME_COUNT = 40;
        private static final long FOREVER_FRAME_COUNT = -1;
        public static final long FOREVER = -1;

        public long frameIndex = 0;
        public long frameCount = DEFAULT_FRAME_COUNT;
        public long duration = 0;
        private SparseArray<float[]> animationHolds = new SparseArray<>();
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

        /**
         * Turns a duration into a frame count by integer division. For example, 1000 at 17 per
         * frame gives 58 frames, and at 34 gives 29. A duration of 0 gives 0, which still draws
         * one frame. FOREVER keeps the animation until it is cleared.
         */
        public IconAnimation duration(long duration) {
            this.duration = duration;
            if (duration == FOREVER) {
                frameCount = FOREVER_FRAME_COUNT;
            } else {
                frameCount = duration / TIME_IN_FRAME;
            }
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

        /**
         * The no-argument Handler binds to the calling thread's Looper, so a delayed start must be
         * called from a thread that has one, such as the UI thread.
         */
        public void start(long delay) {
            if (0 == delay) {
                start();
                return;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            }, delay);
        }

        /**
         * Ends every animation on the view, not only this one, and then tells only this
         * animation's listener.
         */
        public void end() {
            endAnimation(this);
            if (listener != null) {
                listener.onAnimationEnd(this);
            }
        }
    }

    public void endAllAnimation() {
        endAllAnimation(null);
    }

    /**
     * The callback runs later on the animation thread, as it exits. It fires only when the thread
     * stopped because mRunning was cleared, not when the list simply ran empty.
     */
    public void endAllAnimation(OnAnimationEndCallback callback) {
        mAnimationEndCallback = callback;
        if (mThread != null) {
            mThread.mRunning.set(false);
        }
        clearAnimations();
    }

    public void setUpdateModel(int model) {
        this.mUpdateModel = model;
    }

    /**
     * 34 halves the frame rate compared with 17. Set this before creating animations so that
     * duration() divides by the intended interval.
     */
    public void setAnimationModel(int model) {
        this.mAnimationModel = model;
        if (HIGH_PERFORMANCE == mAnimationModel) {
            TIME_IN_FRAME = 34;
        } else {
            TIME_IN_FRAME = 17;
        }
    }

    protected class IconFrameHolds {
        public float x = 0, y = 0, rotation = 0, scaleX = 1, scaleY = 1, alpha = 1;
        public Bitmap bitmap;
    }

    /**
     * Each start spawns a new thread only after the previous one has reported mRunning false.
     * mDestroyed tells the thread the surface is gone, so it must not lock the canvas again.
     */
    class AnimationThread extends Thread {
        private AtomicBoolean mRunning = new AtomicBoolean(true);
        private AtomicBoolean mDestroyed = new AtomicBoolean(false);

        public AnimationThread() {
            super("client IconAnimationTextureView Animation Thread");
            // In high-performance mode the thread runs one step below normal priority, clamped so
            // it never goes below MIN_PRIORITY.
            if (HIGH_PERFORMANCE == mAnimationModel) {
                int priority = Thread.NORM_PRIORITY - 1;
                if (Thread.MIN_PRIORITY > priority) {
                    priority = Thread.MIN_PRIORITY;
                }
                setPriority(priority);
            }
        }

        @Override
        public void run() {
            long last = System.currentTimeMillis();
            boolean emptied = false;
            while (mRunning.get() && !mDestroyed.get()) {
                // The empty check and the clearing of mRunning happen under the same monitor as
                // startAnimation. So a new animation is either seen by this thread or makes
                // startAnimation spawn a fresh one.
                synchronized (IconAnimationTextureView.this) {
                    if (isFinished()) {
                        emptied = mRunning.getAndSet(false);
                        break;
                    }
                }
                // The context must be an Activity, because the cast fails for any other context.
                if (getContext() != null && ((Activity) getContext()).isFinishing()) {
                    endAllAnimation();
                    break;
                }
                Canvas canvas = null;
                SurfaceTexture holder = mSurfaceTexture;
                try {
                    if (holder != null) {
                        canvas = lockCanvas();
                    }
                    if (canvas != null) {
                        drawAnimations(canvas);
                    }
                } catch (Exception e) {
                    MLog.error(this, e);
                } finally {
                    if (canvas != null) {
                        try {
                            unlockCanvasAndPost(canvas);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Sleeps out the rest of the frame and advances last on a fixed grid. For example,
                // if drawing took 5, it sleeps 12 and last moves ahead by exactly 17. If a frame
                // overran, the grid restarts from now instead of rushing to catch up.
                long now = System.currentTimeMillis();
                int sleepSpan = (int) (now - last);
                if (sleepSpan < TIME_IN_FRAME) {
                    try {
                        Thread.sleep(TIME_IN_FRAME - sleepSpan);
                    } catch (InterruptedException e) {
                        MLog.error(this, e);
                    }
                    last += TIME_IN_FRAME;
                } else {
                    last = now;
                }
            }
            if (!emptied && !mRunning.get() && mAnimationEndCallback != null) {
                mAnimationEndCallback.onAnimationEnd();
                mAnimationEndCallback = null;
            }
            // A destroyed surface can't be locked, so it is wiped only while it still exists.
            if (!mDestroyed.get()) {
                clearCanvas();
            }
            // Marks the thread stopped so the next startAnimation creates a new one.
            mRunning.set(false);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new surface invalidates any thread tied to the old one. Dropping the reference lets
        // the next start spawn a fresh thread.
        mSurfaceTexture = surface;
        if (mThread != null) {
            mThread.mRunning.set(false);
            mThread = null;
        }
        clearCanvas();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning true lets TextureView release the SurfaceTexture itself. mDestroyed is set first
     * so the exiting thread skips clearCanvas.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mThread != null) {
            mThread.mDestroyed.set(true);
        }
        endAllAnimation();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public interface OnAnimationEndCallback {
        void onAnimationEnd();
    }

    public interface OnAnimationListener2 {
        void onAnimationEnd(IconAnimation animation);
    }

    public interface OnAnimationListener {
        void onAnimationEnd(IconAnimation animation);
    }

    protected synchronized void clearAnimations() {
        mClearGeneration++;
        mAnimations.clear();
    }

    private synchronized boolean isFinished() {
        return mAnimations.size() == 0;
    }

    private synchronized void addAnimation(IconAnimation animation) {
        mAnimations.add(animation);
    }

    /**
     * Swaps in a fresh list so drawing can run without holding the monitor. Animations started
     * meanwhile go into the new list.
     */
    private synchronized LinkedList<IconAnimation> popAllAnimaiton() {
        LinkedList<IconAnimation> ret = mAnimations;
        mAnimations = new LinkedList<>();
        return ret;
    }

    private synchronized void addAnimations(LinkedList<IconAnimation> animation) {
        mAnimations.addAll(animation);
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        // CLEAR mode erases pixels to transparent. Together with setOpaque(false), this lets views
        // beneath show through the cleared areas.
        mClearPaint = new Paint();
        mClearPaint.setColor(Color.TRANSPARENT);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        setSurfaceTextureListener(this);

        setOpaque(false);
    }

    private void drawAnimations(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        clearDirty(canvas);

        LinkedList<IconAnimation> notFinishedAnimations = new LinkedList<>();

        LinkedList<IconAnimation> animations;
        int generation;
        synchronized (this) {
            generation = mClearGeneration;
            animations = popAllAnimaiton();
        }

        // Animations with no bitmap or no properties are dropped silently, and their listener is
        // not called.
        while (!animations.isEmpty()) {
            IconAnimation animation = animations.pop();
            if (animation.target == null || animation.animationHolds.size() == 0) {
                continue;
            }
            IconFrameHolds frameHolds = getCurrentFrame(animation);

            drawFrame(canvas, frameHolds);

            frameDrew(animation, frameHolds);

            // frameIndex runs from 0 to frameCount inclusive, so the last frame drawn lands
            // exactly on the end value. With frameCount 40, there are 41 frames and then the
            // listener fires on this thread.
            long frameCount = animation.frameCount;
            if (frameCount == IconAnimation.FOREVER_FRAME_COUNT) {
                notFinishedAnimations.add(animation);
            } else {
                animation.frameIndex += 1;
                if (animation.frameIndex > frameCount) {
                    if (animation.listener != null) {
                        animation.listener.onAnimationEnd(animation);
                    }
                } else {
                    notFinishedAnimations.add(animation);
                }
            }
        }
        synchronized (this) {
            // If a clear happened while this frame was drawing, the survivors are thrown away
            // instead of bringing cleared animations back.
            if (generation == mClearGeneration && notFinishedAnimations.size() != 0) {
                addAnimations(notFinishedAnimations);
            }
        }
    }

    /**
     * Called after each frame is drawn, with the interpolated values including rotation and alpha,
     * so subclasses can react to them.
     */
    protected void frameDrew(IconAnimation animation, IconFrameHolds frameHolds) {

    }

    public synchronized boolean isThreadStopped() {
        return (mThread == null || !mThread.mRunning.get());
    }

    private void clearDirty(Canvas c) {
        if (FULL_UPDATE == mUpdateModel) {
            c.drawRect(0, 0, c.getWidth(), c.getHeight(), mClearPaint);
            return;
        }
        // Erases the box spanning the current and two previous dirty rects. The rect is then reset
        // inverted, with left set to the width and right set to 0, so the first drawn bitmap's
        // bounds take over through min and max.
        float left = ArkMath.min(mDirtyRF.left, mLastDirtyRF.left, mLastLastDirtyRF.left);
        float top = ArkMath.min(mDirtyRF.top, mLastDirtyRF.top, mLastLastDirtyRF.top);
        float right = ArkMath.max(mDirtyRF.right, mLastDirtyRF.right, mLastLastDirtyRF.right);
        float bottom = ArkMath.max(mDirtyRF.bottom, mLastDirtyRF.bottom, mLastLastDirtyRF.bottom);
        c.drawRect(left, top, right, bottom, mClearPaint);

        mLastLastDirtyRF.set(mLastDirtyRF);
        mLastDirtyRF.set(mDirtyRF);
        mDirtyRF.left = c.getWidth();
        mDirtyRF.top = c.getHeight();
        mDirtyRF.right = 0;
        mDirtyRF.bottom = 0;
    }

    private void drawFrame(Canvas c, IconFrameHolds holds) {
        Bitmap bitmap = holds.bitmap;
        float l = holds.x;
        float top = holds.y;
        float scaleX = holds.scaleX;
        float scaleY = holds.scaleY;
        float rotation = holds.rotation;
        // The bitmap is stretched into a box at (x, y) whose size is the bitmap size times scaleX
        // and scaleY.
        float width = bitmap.getWidth() * scaleX;
        float height = bitmap.getHeight() * scaleY;
        float centerX = l + width / 2;
        float centerY = top + height / 2;
        float r = l + width;
        float b = top + height;
        RectF rectF = new RectF(l, top, r, b);
        c.drawBitmap(bitmap, null, rectF, mPaint);

        if (Minimal_Update == mUpdateModel) {
            calcDirtyRect(l, top, r, b);
        }
    }

    /**
     * Grows the frame's dirty rect to include this bitmap, then pads each side by the square root
     * of half-width times half-height. For example, a 100 by 36 union pads by sqrt(50 * 18) = 30
     * on each side. Because the rect carries over between calls, the padding compounds with each
     * bitmap drawn in the same frame.
     */
    private void calcDirtyRect(float l, float t, float r, float b) {
        mDirtyRF.left = Math.min(l, mDirtyRF.left);
        mDirtyRF.top = Math.min(t, mDirtyRF.top);
        mDirtyRF.right = Math.max(r, mDirtyRF.right);
        mDirtyRF.bottom = Math.max(b, mDirtyRF.bottom);

        double radius = Math.sqrt((mDirtyRF.width() / 2) * (mDirtyRF.height() / 2));
        mDirtyRF.left -= radius;
        mDirtyRF.top -= radius;
        mDirtyRF.right += radius;
        mDirtyRF.bottom += radius;
    }

    private IconFrameHolds getCurrentFrame(IconAnimation animation) {
        IconFrameHolds frameHolds = new IconFrameHolds();
        frameHolds.bitmap = animation.target;
        SparseArray<float[]> animationHolds = animation.animationHolds;
        int size = animationHolds.size();
        for (int i = 0; i < size; i++) {
            int key = animationHolds.keyAt(i);
            float[] holds = animationHolds.get(key);
            float value = getCurrentValue(holds, animation.frameIndex, animation.frameCount);
            setFrameHolds(frameHolds, key, value);
        }
        return frameHolds;
    }

    /**
     * Only the first two values are used, interpolated linearly by frame. For example, {0, 100} at
     * frame 10 of 40 gives 25. A single value, or a FOREVER animation with count -1, stays fixed
     * at holds[0].
     */
    private float getCurrentValue(float[] holds, long index, long count) {
        float ret;
        if (holds.length == 1) {
            ret = holds[0];
        } else {
            ret = holds[0];
            if (-1 != count) {
                ret += (holds[1] - holds[0]) * index / count;
            }
        }
        return ret;
    }

    private void setFrameHolds(IconFrameHolds frameHolds, int key, float value) {
        switch (key) {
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
        }
    }

    /**
     * Adding the animation and checking the thread under one lock pairs with the thread's locked
     * empty check, so no animation is left without a running thread.
     */
    private void startAnimation(IconAnimation animation) {
        synchronized (this) {
            addAnimation(animation);
            if (mThread == null || !mThread.mRunning.get()) {
                mThread = null;
                mThread = new AnimationThread();
                mThread.start();
            }
        }
    }

    private void endAnimation(IconAnimation animation) {
        endAllAnimation();
    }

    /**
     * Wipes the whole surface to transparent when a surface is attached. Failures are logged
     * rather than thrown.
     */
    private void clearCanvas() {
        Canvas canvas = null;
        try {
            if (mSurfaceTexture != null) {
                canvas = lockCanvas();
            }
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        } catch (Exception e) {
            MLog.error(this, e);
        } finally {
            if (canvas != null) {
                try {
                    unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
