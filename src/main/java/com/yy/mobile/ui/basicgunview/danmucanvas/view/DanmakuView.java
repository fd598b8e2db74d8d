/*
 * A custom View that drives danmu drawing through a DrawHandler on the main looper. prepare builds
 * the renderer and hands this view to the handler as its FrameTarget. Its methods let the handler
 * check the view's size, set up the displayer and request a frame. Each requested frame ends in
 * onDraw, which runs the renderer over the queued items and passes the result back with
 * onFrameDrawn. The Danmakus is not synchronized, so addDanmaku, removeAllDanmakus,
 * getCurrentVisibleDanmakus and onDraw each lock on it. Items are accepted only after prepare,
 * because addDanmaku needs the context.
 */
package com.yy.mobile.ui.basicgunview.danmucanvas.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.BaseDanmaku;
import com.yy.mobile.ui.basicgunview.danmucanvas.controller.DrawHandler;
import com.yy.mobile.ui.basicgunview.danmucanvas.model.AbsDisplayer;
import com.yy.mobile.ui.basicgunview.danmucanvas.model.android.DanmakuContext;
import com.yy.mobile.ui.basicgunview.danmucanvas.model.android.Danmakus;
import com.yy.mobile.ui.basicgunview.danmucanvas.renderer.IRenderer;
import com.yy.mobile.ui.basicgunview.danmucanvas.renderer.android.DanmakuRenderer;
import com.yy.mobile.ui.basicgunview.danmucanvas.utils.BitMapPool;
import com.yy.mobile.ui.basicgunview.danmucanvas.utils.SystemClock;
import com.yy.mobile.ui.basicgunview.newgunpower.IDanmuClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A view moving danmu items across itself: prepare with a context, start, then add items; each
 * frame the renderer moves them by the context's offset and drops those gone past the left edge.
 */
public class DanmakuView extends View implements DrawHandler.FrameTarget {

    /**
     * Null before prepare and after release, so the control methods do nothing then.
     */
    private DrawHandler mHandler;
    /**
     * Kept so that a callback set before prepare still reaches the handler when prepare creates
     * it.
     */
    private DrawHandler.Callback mCallback;
    private DanmakuContext mContext;
    private DanmakuRenderer mRenderer;
    /**
     * Also the lock object that every reader and writer of the items holds.
     */
    private final Danmakus mDanmakus = new Danmakus();
    private boolean mShowFps;
    private final Paint mFpsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Start of the current one-second window; 0 until the first FPS frame.
     */
    private long mFpsWindowStart;
    private int mFpsFrames;
    private float mFps;

    public DanmakuView(Context context) {
        super(context);
        init();
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        mFpsPaint.setColor(Color.RED);
        // 14 dp in pixels, for example 28 px at density 2.
        mFpsPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    /** Listener of taps on items; the subclasses that take one return it. */
    public IDanmuClickListener getIDanmakuClickListener() {
        return null;
    }

    public void prepare(DanmakuContext context) {
        mContext = context;
        mRenderer = new DanmakuRenderer(context);
        // The handler is reused across repeated prepare calls; only the renderer is rebuilt for
        // the new context.
        if (mHandler == null) {
            mHandler = new DrawHandler(Looper.getMainLooper(), this);
        }
        mHandler.setCallback(mCallback);
        mHandler.prepare();
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
        if (mHandler != null) {
            mHandler.setCallback(callback);
        }
    }

    public boolean isPrepared() {
        return mHandler != null && mHandler.isPrepared();
    }

    public boolean isPaused() {
        // Counts as paused whenever no handler exists, before prepare or after release.
        return mHandler == null || mHandler.isStop();
    }

    public void start() {
        if (mHandler != null) {
            mHandler.start();
        }
    }

    public void pause() {
        if (mHandler != null) {
            mHandler.pause();
        }
    }

    public void resume() {
        if (mHandler != null) {
            mHandler.resume();
        }
    }

    public void showFPS(boolean show) {
        mShowFps = show;
    }

    /** Stops the loop and drops every item (their unpooled bitmaps are recycled). */
    public void release() {
        if (mHandler != null) {
            mHandler.quit();
            // Cleared so that onDraw returns early and the control methods do nothing until
            // prepare runs again.
            mHandler = null;
        }
        removeAllDanmakus(true);
    }

    /** Measures the item against this view and queues it; it shows on the next frame. */
    public void addDanmaku(BaseDanmaku item) {
        if (item == null || mContext == null) {
            return;
        }
        // Every item shares the context's one flags object, so a single updateVisibleFlag call in
        // removeAllDanmakus reaches all of them.
        item.flags = mContext.mGlobalFlagValues;
        if (mHandler != null) {
            // Stamps the current play time; without a handler the item keeps the time the caller
            // gave it.
            item.time = mHandler.getTimer().currMillisecond;
        }
        // Measured before the lock is taken, so a frame being drawn does not wait for the
        // measuring.
        item.measure(mContext.getDisplayer(), true);
        synchronized (mDanmakus) {
            mDanmakus.addItem(item);
        }
        if (mHandler != null) {
            // Lets the handler know a new item is queued.
            mHandler.notifyNewItem();
        }
    }

    /** Drops the queued items; with isClearDanmakusOnScreen those drawn are hidden at once too. */
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        synchronized (mDanmakus) {
            Iterator<BaseDanmaku> it = mDanmakus.getItems().iterator();
            while (it.hasNext()) {
                BaseDanmaku item = it.next();
                // A poolPos of -1 marks a bitmap not taken from BitMapPool. Pooled bitmaps are
                // only marked unused; the rest are recycled and cleared.
                if (item.poolPos != -1) {
                    BitMapPool.getInstance().setPosNoUse(item.poolPos);
                } else if (item.cache != null) {
                    item.cache.recycle();
                    item.cache = null;
                }
                // Removing through the backing list's iterator empties mDanmakus itself.
                it.remove();
            }
        }
        if (isClearDanmakusOnScreen && mContext != null) {
            mContext.mGlobalFlagValues.updateVisibleFlag();
        }
        // postInvalidate also works when called off the UI thread.
        postInvalidate();
    }

    /** The items now on screen, newest last. */
    public List<BaseDanmaku> getCurrentVisibleDanmakus() {
        List<BaseDanmaku> out = new ArrayList<>();
        synchronized (mDanmakus) {
            for (Object o : mDanmakus.getItems()) {
                BaseDanmaku item = (BaseDanmaku) o;
                // Items without flags are left out before isShown is asked.
                if (item.flags != null && item.isShown()) {
                    out.add(item);
                }
            }
        }
        return out;
    }

    @Override
    public boolean isReadyToDraw() {
        // Both are 0 before layout, so the view reports it is not ready until it has been
        // measured.
        return getWidth() > 0 && getHeight() > 0;
    }

    @Override
    public void onPrepared() {
        AbsDisplayer displayer = mContext.getDisplayer();
        // The displayer takes the view's size and density before the first frame, so items are
        // laid out in view pixels.
        displayer.setSize(getWidth(), getHeight());
        displayer.setDensities(getResources().getDisplayMetrics().density,
                getResources().getDisplayMetrics().densityDpi);
    }

    @Override
    public void requestFrame() {
        // The handler runs on the main looper, so a plain invalidate is enough here.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mContext != null) {
            mContext.getDisplayer().setSize(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The local copy keeps one handler for the whole frame even if release clears mHandler.
        DrawHandler handler = mHandler;
        if (handler == null || !handler.isPrepared() || mRenderer == null) {
            return;
        }
        AbsDisplayer<Canvas> displayer = mContext.getDisplayer();
        // The canvas is lent to the displayer for this frame only and taken back afterwards, so no
        // stale canvas is kept.
        displayer.setExtraData(canvas);
        IRenderer.RenderingState state;
        synchronized (mDanmakus) {
            // The lock is held while drawing, so adds and removals wait until the frame is done.
            state = mRenderer.draw(displayer, mDanmakus, handler.getTimer().currMillisecond);
        }
        if (mShowFps) {
            drawFps(canvas);
        }
        displayer.setExtraData(null);
        // Puts the displayer back to the view's size for the next frame.
        displayer.setSize(getWidth(), getHeight());
        // Passes on whether the frame drew nothing.
        handler.onFrameDrawn(state.nothingRendered);
    }

    private void drawFps(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        mFpsFrames++;
        // The first frame only opens a window.
        if (mFpsWindowStart == 0) {
            mFpsWindowStart = now;
        } else if (now - mFpsWindowStart >= 1000) {
            // Frames divided by elapsed seconds: 61 frames over 1017 ms gives about 59.98.
            mFps = mFpsFrames * 1000f / (now - mFpsWindowStart);
            mFpsFrames = 0;
            mFpsWindowStart = now;
        }
        // Shows the last completed window's rate, which is 0.00 during the first second.
        canvas.drawText(String.format("fps %.2f", mFps), 10, getHeight() - 10, mFpsPaint);
    }
}
