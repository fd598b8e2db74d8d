package com.garvato.core.crash;

import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;

/**
 * ANR detection.
 */
public class NewANRDetector {

    public interface ANRListener {
        void onAppNotResponding(ANRError error);
    }

    public interface InterruptionListener {
        void onInterrupted(InterruptedException exception);
    }

    private static NewANRDetector mANRDetector = null;

    private ANRListener mAnrListener = new ANRListener() {
        @Override
        public void onAppNotResponding(ANRError error) {
            MLog.error("NewANRDetector",error);
        }
    };

    private InterruptionListener mInterruptionListener = new InterruptionListener() {
        @Override
        public void onInterrupted(InterruptedException exception) {
            MLog.info("NewANRDetector","Interrupted: " + exception.getMessage());
        }
    };

    private Handler mUiHandler = new SafeDispatchHandler(Looper.getMainLooper());

    private int mTimeoutInterval = 6000;
    private String mNamePrefix = "";
    private boolean mLogThreadsWithoutStackTrace = false;
    /**
     * Incremented on the main thread and read from the scheduler thread, hence volatile.
     */
    private volatile int mTick = 0;
    /**
     * -1 never equals a tick value, so the first check always re-arms rather than reporting.
     */
    private int mLastTick = -1;
    private volatile boolean mStop = false;

    private Runnable command = new Runnable() {
        @Override public void run() {
            if (ScheduledTask.getInstance().isInterrupted() || mStop) {
                return;
            }

            // An unchanged tick means the main thread did not run mTicker within one interval,
            // treated as an ANR; checking then stops until start() is called again.
            if (mTick == mLastTick) {
                final ANRError error;
                // A null prefix selects the main-thread-only report; an empty string reports all
                // threads.
                if (mNamePrefix != null) {
                    error = ANRError.New(mNamePrefix, mLogThreadsWithoutStackTrace);
                } else {
                    error = ANRError.NewMainOnly();
                }
                mAnrListener.onAppNotResponding(error);
                stop();
            } else {
                if (!mStop) {
                    // Record the tick, post a new increment to the main thread, then check again
                    // after one interval.
                    mLastTick = mTick;
                    mUiHandler.post(mTicker);
                    ScheduledTask.getInstance().scheduledDelayed(command, mTimeoutInterval);
                } else {
                    stop();
                }
            }
        }
    };

    private Runnable mTicker = new Runnable() {
        @Override public void run() {
            // Wraps within 0..9; only a change is compared, so wrapping is harmless while at least
            // one step happens per interval.
            mTick = (mTick + 1) % 10;
        }
    };

    private NewANRDetector() {
    }

    /**
     * Double-checked locking on a field that is not volatile.
     */
    public static NewANRDetector getInstance() {
        if (mANRDetector == null) {
            synchronized (NewANRDetector.class) {
                if (mANRDetector == null) {
                    mANRDetector = new NewANRDetector();
                }
            }
        }

        return mANRDetector;
    }

    /**
     * Set a listener called each time an ANR is detected. The listener is
     * invoked from a background thread. If no listener is set, the default
     * behavior is to log the {@link ANRError}.
     *
     * @param listener to get called for each detected ANR.
     */
    public void setANRListener(ANRListener listener) {
        if (listener != null) {
            mAnrListener = listener;
        }
    }

    /**
     * Set the interval for ANR checks. Defaults to 6000ms.
     *
     * @param timeoutInterval the desired interval in ms.
     */
    public void setTimeoutInterval(int timeoutInterval) {
        this.mTimeoutInterval = timeoutInterval;
    }

    /**
     * Set a listener for interruptions. If no listener is set, the default
     * behavior is to log the interruption.
     *
     * @param listener to get called on interruption.
     */
    public void setInterruptionListener(InterruptionListener listener) {
        if (listener != null) {
            mInterruptionListener = listener;
        }
    }

    /**
     * Report only threads starting with the given name prefix. The main thread
     * is always reported. Empty string or null means all threads.
     *
     * @param prefix of the threads to be reported.
     */
    public void setReportThreadNamePrefix(String prefix) {
        mNamePrefix = (prefix == null) ? "" : prefix;
    }

    /**
     * Report only the main thread.
     */
    public void setReportMainThreadOnly() {
        mNamePrefix = null;
    }

    /**
     * Log additional threads for which no stack trace information can be
     * provided.
     *
     * @param flag true to log them.
     */
    public void setLogThreadsWithoutStackTrace(boolean flag) {
        mLogThreadsWithoutStackTrace = flag;
    }

    public void init(){
        MLog.info("NewANRDetector","init");
        mStop = false;
        // Unlike start(), init schedules regardless of the current state; calling both, or init
        // twice, leaves two check chains running.
        ScheduledTask.getInstance().scheduledDelayed(command, mTimeoutInterval);
    }

    public void start() {
        // Has effect only after stop(); on a running detector it does nothing.
        if(mStop) {
            MLog.info("NewANRDetector", "start");
            mLastTick = -1;
            mTick = 0;
            mStop = false;
            ScheduledTask.getInstance().scheduledDelayed(command, mTimeoutInterval);
        }
    }

    public void stop() {
        MLog.info("NewANRDetector","stop");
        // Removes both the pending check and any queued tick, then resets the counters so a later
        // start() begins from the no-report state.
        ScheduledTask.getInstance().removeCallbacks(command);
        mUiHandler.removeCallbacks(mTicker);
        mLastTick = -1;
        mTick = 0;
        mStop = true;
    }
}
