/*
 * Subclass of CostCommonOptionSampling whose getKey names the enter-channel time-cost sample.
 */
package com.garvato.core.statistic.mobilelive;

import com.garvato.core.statistic.CostCommonOptionSampling;

public class MobileLiveJoinChannelCostSampling extends CostCommonOptionSampling {
    @Override
    protected String getKey() {
        return "enter_channel_timecost";
    }
}
