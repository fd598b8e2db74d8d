/*
 * Supplies the key string that the CostSamplingWithChannel parent obtains through getKey.
 */
package com.garvato.core.statistic;

public class VideoSwipeSwitchCostSampling extends CostSamplingWithChannel{
    @Override
    protected String getKey() {
        return "live_studio_video_swipe_switch_timecost";
    }
}
