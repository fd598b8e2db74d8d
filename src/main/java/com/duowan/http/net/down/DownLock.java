/*
 * Monitor that download threads park on while the shared isPause flag is set; notifyDL wakes every
 * waiter.
 */
package com.duowan.http.net.down;

import com.duowan.lolbox.download.utils.DebugLog;

public class DownLock {
	
    private static final String TAG = DownLock.class.getSimpleName();

    public boolean isPause;

    public synchronized void notifyDL() {
        notifyAll();
    }

    /**
     * Waits at most once per call. After a wake-up or an interrupt it returns without checking
     * isPause again, and an interrupt is only printed.
     */
    public synchronized void waitDL() {
        if (isPause) {
            DebugLog.d(TAG, "----------waitDL()------------" + this.toString());
            try {
                super.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
