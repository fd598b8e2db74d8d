/*
 * Channel-checked cost sample reported under the key audio_load_timecost.
 */
package com.garvato.core.statistic;

public class AudioLoadCostSampling extends CostSamplingWithChannel {

    @Override
    protected String getKey() {
        return "audio_load_timecost";
    }
}
