/*
 * Reports a CostCommonOptionSampling measurement under the key app_launch_timecost.
 */
package com.garvato.core.statistic;

public class AppLaunchLoadCostSampling extends CostCommonOptionSampling {

    @Override
    protected String getKey() {
        return "app_launch_timecost";
    }
}
