/*
 * Adds a channel check to cost sampling. begin(topSid, subSid) remembers the channel ids, and
 * end(topSid, subSid) reports only when both ids match; otherwise it cancels. checkChannel cancels
 * on any mismatch. Both end and cancel reset the stored ids to 0.
 */
package com.garvato.core.statistic;

import com.yy.mobile.util.log.MLog;

public class CostSamplingWithChannel extends CostCommonOptionSampling {

    private long mTopSid = 0;
    private long mSubSid = 0;

    @Override
    public void begin() {
        super.begin();
    }

    @Override
    public void end() {
        // The ids are cleared before reporting, because the base end does not read them.
        clear();
        super.end();
    }

    public void begin(long topSid, long subSid) {
        MLog.info(this, "wallen begin topSid =" + topSid + ", subSid =" + subSid);
        mTopSid = topSid;
        mSubSid = subSid;

        begin();
    }

    public void end(long topSid, long subSid) {
        MLog.info(this, "wallen end topSid =" + topSid + ", subSid =" + subSid);
        if (mTopSid == topSid && subSid == mSubSid) {
            end();
        } else {
            cancel();
        }
    }

    public void checkChannel(long topSid, long subSid) {
        if (topSid != mTopSid || subSid != mSubSid) {
            cancel();
        }
    }

    @Override
    public void cancel() {
        clear();
        super.cancel();
    }

    private void clear() {
        mTopSid = 0;
        mSubSid = 0;
    }
}
