/*
 * Subclass of CostCommonOptionSampling whose getKey names the anchor mic-sequence list load
 * time-cost sample.
 */
package com.garvato.core.statistic.mobilelive;

import com.garvato.core.statistic.CostCommonOptionSampling;

public class MobileLiveAnchorMicSeqListCostSampling extends CostCommonOptionSampling {
    @Override
    protected String getKey() {
        return "anchor_mike_seq_list_load_timecost";
    }
}
