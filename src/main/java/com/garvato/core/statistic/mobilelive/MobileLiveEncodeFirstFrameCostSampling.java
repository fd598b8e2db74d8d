/*
 * Subclass of CostCommonOptionSampling whose getKey names the first encoded frame time-cost
 * sample.
 */
package com.garvato.core.statistic.mobilelive;

import com.garvato.core.statistic.CostCommonOptionSampling;

public class MobileLiveEncodeFirstFrameCostSampling extends CostCommonOptionSampling {
    @Override
    protected String getKey() {
        return "encode_first_frame_timecost";
    }
}
