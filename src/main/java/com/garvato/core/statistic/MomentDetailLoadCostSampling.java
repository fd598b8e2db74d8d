/*
 * Reports a CostCommonOptionSampling measurement under the key moment_detail_load_timecost.
 */
package com.garvato.core.statistic;

public class MomentDetailLoadCostSampling extends CostCommonOptionSampling{

    @Override
    protected String getKey() {
        return "moment_detail_load_timecost";
    }
}
