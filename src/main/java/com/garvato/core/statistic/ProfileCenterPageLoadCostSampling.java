/*
 * Supplies the key string that the CostCommonOptionSampling parent obtains through getKey.
 */
package com.garvato.core.statistic;

public class ProfileCenterPageLoadCostSampling extends CostCommonOptionSampling{
    @Override
    protected String getKey() {
        return "profile_center_page_load_timecost";
    }
}
