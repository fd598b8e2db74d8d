package com.yy.mobile.util;

import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * Fires onTick every interval on the handler thread and then onFinish once, with timing based on
 * elapsedRealtime.
 */
public abstract class CountDownTimer {

  /**
   * Elapsed realtime in millis when the countdown should stop.
   */
  long mFutureStopTimer = 0;
  long mTotalTime;
  long mInterval;
  /**
   * -1 means not running; isStart relies on this value.
   */
  long mTick = -1;
  InnerHandler mHandler;
  static final int MSG = 1;
  static final int MSG_FINISH = 2;

  /**
   * @param millisInFuture The number of millis in the future from the call
   *   to {@link #start()} until the countdown is done and {@link #onFinish()}
   *   is called.
   * @param countDownInterval The interval along the way to receive
   *   {@link #onTick(long)} callbacks.
   */
  public CountDownTimer(long millisInFuture, long countDownInterval) {
    mTotalTime = millisInFuture;
    mInterval = countDownInterval;

    mHandler = new InnerHandler(this);

  }

  /**
   * Start the countdown.
   */
  public synchronized void start() {
    // If the total is shorter than one interval, onFinish is called right away on the caller's
    // thread and no tick is sent.
    if (mTotalTime < mInterval) {
      this.onFinish();
    } else {
      mTick = 0;
      mFutureStopTimer = mTotalTime + SystemClock.elapsedRealtime();
      // The first tick, number 0, goes out at once, not after one interval.
      mHandler.sendMessage(mHandler.obtainMessage(MSG));
    }
  }

  public boolean isStart() {
    return mTick != -1;
  }

  /**
   * Cancel the countdown.
   */
  public void cancel() {
    // Pending ticks and a queued MSG_FINISH are removed, and mTick is reset.
    mHandler.removeMessages(MSG);
    mHandler.removeMessages(MSG_FINISH);
    mTick = -1;
  }

  /**
   * Callback fired on regular interval.
   * @param mTick The number of ticks fired before this one.
   */
  public abstract void onTick(long mTick);

  /**
   * Callback fired when the time is up.
   */
  public abstract void onFinish();

  private static final class InnerHandler extends SafeDispatchHandler {

    /**
     * Held weakly so the queued messages do not keep a discarded timer alive.
     */
    WeakReference<CountDownTimer> weakReference;

    public InnerHandler(CountDownTimer context) {
      weakReference = new WeakReference<CountDownTimer>(context);
    }

    @Override public void handleMessage(Message msg) {

      if (weakReference.get() == null)
        return;

      synchronized (weakReference.get()) {
        switch (msg.what) {

          case MSG_FINISH:
            if (weakReference.get() != null) {
              weakReference.get().mTick = -1;
              weakReference.get().onFinish();
            }
            break;

          case MSG:
            if (weakReference.get() == null)
              break;
            // elapsed real time in milliseconds
            final long mResoveTime = SystemClock.elapsedRealtime();
            // Remaining time is measured before onTick, so a slow onTick is not counted toward it.
            final long lastTime = weakReference.get().mFutureStopTimer - mResoveTime;

            // onTick callback
            weakReference.get().onTick(weakReference.get().mTick);
            weakReference.get().mTick += 1;

            // When one interval or less remains, MSG_FINISH is sent after the remaining time.
            if (lastTime > weakReference.get().mInterval) {
              sendMessageDelayed(obtainMessage(MSG), weakReference.get().mInterval);
            } else {
              // For example, 300 ms remaining with a 1000 ms interval schedules the finish after
              // 300 ms.
              sendMessageDelayed(obtainMessage(MSG_FINISH), lastTime);
            }

            break;
        }
      }
    }
  }
}
