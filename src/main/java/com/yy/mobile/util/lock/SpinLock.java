package com.yy.mobile.util.lock;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A lock that busy-waits; for very short critical sections. Not reentrant.
 */
public class SpinLock {

    private final AtomicBoolean mLocked = new AtomicBoolean(false);

    public void lock() {
        while (!mLocked.compareAndSet(false, true)) {
            Thread.yield();
        }
    }

    public void unlock() {
        mLocked.set(false);
    }
}
