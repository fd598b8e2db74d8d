/*
 * Reports a CostCommonOptionSampling measurement under the key community_page_load_timecost.
 */
package com.garvato.core.statistic;

public class CommunityPageLoadCostSampling extends CostCommonOptionSampling {

    @Override
    protected String getKey() {
        return "community_page_load_timecost";
    }
}
