/*
 * Supplies the key string that the CostSamplingWithChannel parent obtains through getKey.
 */
package com.garvato.core.statistic;

public class VideoLoadCostSampling extends CostSamplingWithChannel{
    @Override
    protected String getKey() {
        return "video_load_timecost";
    }
}
