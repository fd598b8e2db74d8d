/*
 * Subclass of CostCommonOptionSampling whose getKey names the online viewer list load time-cost
 * sample.
 */
package com.garvato.core.statistic.mobilelive;

import com.garvato.core.statistic.CostCommonOptionSampling;

public class MobileLiveOnlineListCostSampling extends CostCommonOptionSampling {
    @Override
    protected String getKey() {
        return "online_viewer_list_load_timecost";
    }
}
