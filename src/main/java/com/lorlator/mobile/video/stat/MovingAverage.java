/*
 * Keeps the last size ints in a circular array with a running long sum, so add and getAverage take
 * constant time.
 */
package com.lorlator.mobile.video.stat;

/**
 * Average of the last size values added.
 */
public class MovingAverage {
    private final int[] mValues;
    private int mCount = 0;
    private int mNext = 0;
    private long mSum = 0;

    public MovingAverage(int size) {
        mValues = new int[size];
    }

    public synchronized void add(int value) {
        // Once the window is full, the slot being overwritten holds the oldest value, so that
        // value leaves the sum. For example, with size 3 holding 1, 2 and 3, adding 7 leaves 2, 3
        // and 7, and the average is 12 / 3 = 4.
        if (mCount == mValues.length) {
            mSum -= mValues[mNext];
        } else {
            mCount++;
        }
        mValues[mNext] = value;
        mSum += value;
        mNext = (mNext + 1) % mValues.length;
    }

    public synchronized int getAverage() {
        return mCount == 0 ? 0 : (int) (mSum / mCount);
    }
}
