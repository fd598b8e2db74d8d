/*
 * Supplies the key string that the CostSamplingWithChannel parent obtains through getKey.
 */
package com.garvato.core.statistic;

public class VideoJoinchannelBroadcastCostSampling extends CostSamplingWithChannel{
    @Override
    protected String getKey() {
        return "video_joinchannel_broadcast_timecost";
    }
}
