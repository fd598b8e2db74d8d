/*
 * Polls the system's list of processes in error state for this app's own process being marked not
 * responding, and tells a listener once per such episode. The constructor starts a dedicated
 * handler thread. start() runs the first check on the caller's thread, and each later check is
 * posted to that thread 500 ms after the previous one. Polling stops after a report and resumes
 * only when start() is called again. A flag kept across checks stops an ongoing episode from being
 * reported twice.
 */
package com.yy.sdk.crashreport.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import java.util.List;

public class ANRDetector {
    private static final String TAG = "ANRDetector";

    /**
     * The single task whose run() both checks and reposts itself; start() and every rescheduled
     * check go through it.
     */
    private ANRDetectTask mANRDetectTask;

    public ANRDetector(Context context, final ANRListener mListener) {
        HandlerThread workingThread = new HandlerThread("ANRDetector");
        workingThread.start();
        Handler mHandler = new Handler(workingThread.getLooper());
        mANRDetectTask = new ANRDetectTask(context, mHandler, mListener);
    }

    public void start() {
        mANRDetectTask.run();
    }

    public interface ANRListener {
        public void onANRDetected(ActivityManager.ProcessErrorStateInfo errorState);
    }

    static class ANRDetectTask implements Runnable {
        private ANRListener mListener;
        private Handler mHandler;
        private Context mContext;

        /**
         * True from the check that reported an ANR until a check finds none for this process, so
         * an episode that stays listed is not reported again.
         */
        private boolean mHasDetected = false;

        public ANRDetectTask(Context context, Handler mHandler, final ANRListener mListener) {
            this.mContext = context;
            this.mHandler = mHandler;
            this.mListener = mListener;
        }

        @Override
        public void run() {
            // A false result (no new ANR, a repeat sighting, or an error) keeps polling. A report
            // ends the chain, because stop() drops any pending post and nothing is reposted.
            if (!detectANR()) {
                scheduleNextANRDetect();
            } else {
                stop();
            }
        }

        private void scheduleNextANRDetect() {
            // The task posts itself, so each run() queues the next one 500 ms later on the handler
            // thread.
            mHandler.postDelayed(this, 500);
        }

        public void stop() {
            mHandler.removeCallbacks(this);
        }

        private boolean detectANR() {
            boolean foundANR = false;
            try {
                ActivityManager activityManager =
                        (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                // A null list from getProcessesInErrorState means no process is in error, and it
                // is handled like an empty list.
                List<ActivityManager.ProcessErrorStateInfo> list = (activityManager != null) ?
                        activityManager.getProcessesInErrorState() : null;
                if (list != null) {
                    for (ActivityManager.ProcessErrorStateInfo errorStateInfo : list) {
                        // 判断哪些错误类型是ANR
                        // NOT_RESPONDING -> ANR;CRASHED -> JAVA_CRASH; CRASHED_NATIVE -> NDK_CRASH
                        if
                        (
                            errorStateInfo.pid == Process.myPid() &&
                            errorStateInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING
                        ) {
                            // Only the first sighting is reported. The listener runs synchronously
                            // here, before run() reaches stop().
                            if (!mHasDetected) {
                                mHasDetected = true;
                                foundANR = true;
                                Log.e(
                                    TAG,
                                    "process error: " + errorStateInfo.condition
                                    + ", pid: " + errorStateInfo.pid
                                    + ", name: " + errorStateInfo.processName
                                    + "msg: " + errorStateInfo.shortMsg
                                );
                                if (mListener != null) {
                                    mListener.onANRDetected(errorStateInfo);
                                }
                                break;
                            } else {
                                // already reported, keep the detected flag
                                return false;
                            }
                        }
                    }
                }
                // No entry for this process means the episode is over, so the flag is cleared and
                // the next ANR will be reported.
                if (!foundANR) {
                    mHasDetected = false;
                }
            } catch (Throwable e) {
                // Any failure, including one thrown by the listener, counts as no ANR and clears
                // the flag, so polling goes on.
                foundANR = false;
                mHasDetected = false;
            }
            return foundANR;
        }
    }
}
