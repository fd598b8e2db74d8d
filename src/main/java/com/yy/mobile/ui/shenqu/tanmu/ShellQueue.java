package com.yy.mobile.ui.shenqu.tanmu;

import java.util.LinkedList;

/**
 * The bullet comments waiting for a free line: the viewer's own first, then by explosive level
 * (high, normal, low), each in arrival order. At most MAX_SIZE wait; past that the oldest
 * lowest-level one is dropped (the viewer's own are never dropped for others). Thread safe.
 */
public class ShellQueue {

    static final int MAX_SIZE = 200;

    private final LinkedList<GunPowder> mMine = new LinkedList<>();
    private final LinkedList<GunPowder> mHigh = new LinkedList<>();
    private final LinkedList<GunPowder> mNormal = new LinkedList<>();
    private final LinkedList<GunPowder> mLow = new LinkedList<>();

    public synchronized boolean offer(GunPowder powder) {
        if (powder == null) {
            return false;
        }
        if (size() >= MAX_SIZE && !dropOne(powder)) {
            return false;
        }
        queueOf(powder).add(powder);
        return true;
    }

    /** The next to show, or null when none waits. */
    public synchronized GunPowder poll() {
        if (!mMine.isEmpty()) {
            return mMine.poll();
        }
        if (!mHigh.isEmpty()) {
            return mHigh.poll();
        }
        if (!mNormal.isEmpty()) {
            return mNormal.poll();
        }
        return mLow.poll();
    }

    public synchronized GunPowder peek() {
        if (!mMine.isEmpty()) {
            return mMine.peek();
        }
        if (!mHigh.isEmpty()) {
            return mHigh.peek();
        }
        if (!mNormal.isEmpty()) {
            return mNormal.peek();
        }
        return mLow.peek();
    }

    public synchronized int size() {
        return mMine.size() + mHigh.size() + mNormal.size() + mLow.size();
    }

    public synchronized boolean isEmpty() {
        return size() == 0;
    }

    public synchronized void clear() {
        mMine.clear();
        mHigh.clear();
        mNormal.clear();
        mLow.clear();
    }

    private LinkedList<GunPowder> queueOf(GunPowder powder) {
        if (powder.mIsMyself) {
            return mMine;
        }
        if (powder.mExplosive >= GunPowder.EXPLOSIVE_HIGH) {
            return mHigh;
        }
        if (powder.mExplosive <= GunPowder.EXPLOSIVE_LOW) {
            return mLow;
        }
        return mNormal;
    }

    /** Makes room for incoming: drops the oldest of the lowest level not above it. */
    private boolean dropOne(GunPowder incoming) {
        LinkedList<GunPowder> target = queueOf(incoming);
        LinkedList<?>[] order = {mLow, mNormal, mHigh, mMine};
        for (LinkedList<?> q : order) {
            if (!q.isEmpty() && (q != mMine || target == mMine)) {
                q.removeFirst();
                return true;
            }
            if (q == target) {
                break;
            }
        }
        return false;
    }
}
