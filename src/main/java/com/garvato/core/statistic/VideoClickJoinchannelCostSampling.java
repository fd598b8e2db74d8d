/*
 * Supplies the key string that the CostSamplingWithChannel parent obtains through getKey.
 */
package com.garvato.core.statistic;

public class VideoClickJoinchannelCostSampling extends CostSamplingWithChannel{
    @Override
    protected String getKey() {
        return "video_click_joinchannel_timecost";
    }
}
