/*
 * Supplies the key string that the CostCommonOptionSampling parent obtains through getKey.
 */
package com.garvato.core.statistic;

public class MomentNextPageLoadCostSampling extends CostCommonOptionSampling{
    @Override
    protected String getKey() {
        return "moment_next_page_load_timecost";
    }
}
