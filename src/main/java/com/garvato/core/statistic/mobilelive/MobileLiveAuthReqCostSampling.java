/*
 * Subclass of CostCommonOptionSampling whose getKey names the start-live auth request time-cost
 * sample.
 */
package com.garvato.core.statistic.mobilelive;

import com.garvato.core.statistic.CostCommonOptionSampling;

public class MobileLiveAuthReqCostSampling extends CostCommonOptionSampling {
    @Override
    protected String getKey() {
        return "start_live_auth_req_timecost";
    }
}
