/*
 * Reports a CostCommonOptionSampling measurement under the key moment_list_load_timecost.
 */
package com.garvato.core.statistic;

public class MomentListLoadCostSampling extends CostCommonOptionSampling{

    @Override
    protected String getKey() {
        return "moment_list_load_timecost";
    }
}
