/*
 * Builds a per-second audience count curve from linked segments. Each segment has a time window
 * and a target count. When a segment is appended, addToNext sets its starting value to the
 * previous tail's target. create() then scatters random +1 and −1 steps over the window and sums
 * them into running totals. create() reads mInitValue, so it must run after addToNext. get() walks
 * the chain to the segment whose window holds the given time.
 */
package com.garvato.core.mobilelive;

import com.yy.mobile.util.log.MLog;

import java.util.Random;

public class AudienceSequence {

    protected final int mStartTime;
    protected final int mEndTime;
    protected final int mDuration;
    protected final int mAudienceCount;
    protected int[] mResult;
    protected int[] mResultTotal;
    protected int mInitValue; // 初始值
    protected AudienceSequence mNext;

    protected Random mRandom = new Random();

    public AudienceSequence(int startTime, int duration, int audienceCount) {
        this.mAudienceCount = audienceCount;
        this.mDuration = duration;
        this.mStartTime = startTime;
        this.mEndTime = startTime + duration;
        this.mResult = new int[mDuration];
        this.mResultTotal = new int[mDuration];
    }

    public int get(int time) {
        // Inside the window it returns the running total. Outside, it asks the next segment, and
        // the last segment in the chain answers with its final total. Times before any window also
        // fall through this way.
        return isContain(time) ? mResultTotal[time - mStartTime] : (mNext != null ? mNext.get(time) : mResultTotal[mDuration - 1]);
    }

    public boolean isContain(int time) {
        return time >= mStartTime && time < mEndTime;
    }

    public void addToNext(AudienceSequence audienceSequence) {
        if (mNext == null) {
            // The new segment starts from the target count of the current tail, so the curve
            // continues where the previous segment aims to end.
            audienceSequence.mInitValue = mAudienceCount;
            MLog.info(this, "addToNext mInitValue:" + audienceSequence.mInitValue);
            mNext = audienceSequence;
        } else {
            mNext.addToNext(audienceSequence);
        }
    }

    public void create() {
        int diff = mAudienceCount - mInitValue;
        MLog.info(this, "diff:" + diff);
        if (diff > 0) {
            // For a rise, one fifth extra up-steps are added and the same number of down-steps
            // taken. For example, 0 to 100 gives 120 up-steps and 20 down-steps, for a net of +100
            // before clamping. A diff of 0 adds no steps.
            int changeCount = diff / 5;
            diff = diff + changeCount;
            loopUp(diff);
            loopDown(changeCount);
            loopTotal(mDuration);
        } else {
            diff = Math.abs(diff);
            int changeCount = diff / 5;
            diff = diff + changeCount;
            loopDown(diff);
            loopUp(changeCount);
            loopTotal(mDuration);
        }
    }

    private void loopUp(int count) {
        MLog.info(this, "loopUp count:" + count);
        for (int index = 0; index < count; index++) {
            // The random int is turned into a slot in [0, length). The second abs keeps the
            // remainder non-negative even when the first abs cannot.
            int realIndex = Integer.valueOf(mRandom.nextInt()).hashCode();
            realIndex = Math.abs(realIndex);
            realIndex = Math.abs(realIndex % mResult.length);
            mResult[realIndex] += 1;
        }
    }

    private void loopDown(int count) {
        MLog.info(this, "loopDown count:" + count);
        for (int index = count; index > 0; index--) {
            int realIndex = Integer.valueOf(mRandom.nextInt()).hashCode();
            realIndex = Math.abs(realIndex);
            realIndex = Math.abs(realIndex % mResult.length);
            mResult[realIndex] -= 1;
        }
    }

    private void loopTotal(int index) {
        MLog.info(this, "loopTotal total:" + index);
        // A non-zero start value seeds slot 0 in place of that slot's own step. The running sum is
        // then clamped at 0 second by second, so a falling curve never goes negative.
        if (mInitValue != 0) {
            mResultTotal[0] = mInitValue;
        } else {
            mResultTotal[0] = mResult[0] >= 0 ? mResult[0] : 0;
        }

        MLog.info(this, "mResultTotal[0]:" + mResultTotal[0]);
        for (int num = 1; num < index; num++) {
            int realValue = mResultTotal[num - 1] + mResult[num];
            realValue = realValue <= 0 ? 0 : realValue;
            mResultTotal[num] = realValue;
        }
    }

}
