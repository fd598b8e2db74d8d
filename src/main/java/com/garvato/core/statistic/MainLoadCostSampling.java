/*
 * Reports a CostCommonOptionSampling measurement under the key main_page_first_load_timecost.
 */
package com.garvato.core.statistic;

public class MainLoadCostSampling extends CostCommonOptionSampling {

    @Override
    protected String getKey() {
        return "main_page_first_load_timecost";
    }
}
