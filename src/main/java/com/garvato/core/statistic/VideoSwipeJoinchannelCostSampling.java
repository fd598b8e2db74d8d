/*
 * Supplies the key string that the CostSamplingWithChannel parent obtains through getKey.
 */
package com.garvato.core.statistic;

public class VideoSwipeJoinchannelCostSampling extends CostSamplingWithChannel{
    @Override
    protected String getKey() {
        return "live_swipe_joinchannel_timecost";
    }
}
