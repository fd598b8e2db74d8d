package com.yy.mobile.ui.basicgunview.danmucanvas.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.BaseDanmaku;
import com.yy.mobile.ui.basicgunview.danmucanvas.utils.DanmakuTimer;
import com.yy.mobile.ui.basicgunview.danmucanvas.utils.SystemClock;

/**
 * Frame loop of a danmu view. prepare waits until the view has a size and then tells the callback;
 * start and resume run frames every frameInterval ms while there are items; pause stops them.
 * After each frame the callback is told the time and asked to check its lanes.
 */
public class DrawHandler extends Handler {

    /** Told about the loop's progress; called on the handler's thread. */
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void drawingFinished();

        void danmakuShown(BaseDanmaku danmaku);

        void checkAvaiableLine();
    }

    /** What the loop draws on: invalidates itself and says whether it can draw yet. */
    public interface FrameTarget {
        boolean isReadyToDraw();

        void onPrepared();

        void requestFrame();
    }

    public static final int START = 1;
    public static final int UPDATE = 2;
    public static final int RESUME = 3;
    public static final int PREPARE = 5;
    public static final int QUIT = 6;
    public static final int PAUSE = 7;
    public static final int WAKE = 8;

    private static final long PREPARE_RETRY_MS = 50;

    private final FrameTarget mTarget;
    private Callback mCallback;
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private long mFrameInterval = 34;
    private long mLastFrameTime;
    private volatile boolean mPrepared;
    private volatile boolean mPaused = true;
    private volatile boolean mQuitted;
    /** No frame is scheduled because the last one drew nothing; only touched on the handler's thread. */
    private boolean mIdle;

    public DrawHandler(Looper looper, FrameTarget target) {
        super(looper);
        mTarget = target;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setFrameInterval(long ms) {
        mFrameInterval = Math.max(1, ms);
    }

    public DanmakuTimer getTimer() {
        return mTimer;
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public boolean isStop() {
        return mPaused || mQuitted;
    }

    public void prepare() {
        mQuitted = false;
        removeMessages(PREPARE);
        sendEmptyMessage(PREPARE);
    }

    public void start() {
        sendEmptyMessage(START);
    }

    public void pause() {
        mPaused = true;
        removeMessages(UPDATE);
        sendEmptyMessage(PAUSE);
    }

    public void resume() {
        mPaused = false;
        sendEmptyMessage(RESUME);
    }

    public void quit() {
        mQuitted = true;
        mPrepared = false;
        mPaused = true;
        removeCallbacksAndMessages(null);
    }

    /** Wakes an idle loop when an item arrives. */
    public void notifyNewItem() {
        if (!isStop() && mPrepared) {
            sendEmptyMessage(WAKE);
        }
    }

    /**
     * Called by the target after drawing a frame: nothingRendered stops the loop until the next
     * item; otherwise the next frame follows after the interval.
     */
    public void onFrameDrawn(boolean nothingRendered) {
        if (mCallback != null) {
            mCallback.updateTimer(mTimer);
            mCallback.checkAvaiableLine();
        }
        if (nothingRendered) {
            if (!mIdle) {
                mIdle = true;
                if (mCallback != null) {
                    mCallback.drawingFinished();
                }
            }
            return;
        }
        if (!isStop()) {
            removeMessages(UPDATE);
            sendEmptyMessageDelayed(UPDATE, mFrameInterval);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (mQuitted) {
            return;
        }
        switch (msg.what) {
            case PREPARE:
                if (!mTarget.isReadyToDraw()) {
                    sendEmptyMessageDelayed(PREPARE, PREPARE_RETRY_MS);
                    return;
                }
                mTarget.onPrepared();
                mPrepared = true;
                if (mCallback != null) {
                    mCallback.prepared();
                }
                break;
            case START:
            case RESUME:
                mPaused = false;
                if (!mPrepared) {
                    // The frames start once prepared: prepared() calls start again.
                    return;
                }
                mLastFrameTime = SystemClock.uptimeMillis();
                mIdle = false;
                removeMessages(UPDATE);
                sendEmptyMessage(UPDATE);
                break;
            case UPDATE:
                if (isStop() || !mPrepared) {
                    return;
                }
                long now = SystemClock.uptimeMillis();
                mTimer.add(now - mLastFrameTime);
                mLastFrameTime = now;
                mTarget.requestFrame();
                break;
            case WAKE:
                if (mIdle && !isStop() && mPrepared) {
                    mIdle = false;
                    mLastFrameTime = SystemClock.uptimeMillis();
                    removeMessages(UPDATE);
                    sendEmptyMessage(UPDATE);
                }
                break;
            case PAUSE:
                mPaused = true;
                removeMessages(UPDATE);
                break;
            default:
                break;
        }
    }
}
