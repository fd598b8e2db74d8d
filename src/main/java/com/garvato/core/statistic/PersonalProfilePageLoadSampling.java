/*
 * Supplies the key string that the CostSamplingWithChannel parent obtains through getKey.
 */
package com.garvato.core.statistic;

public class PersonalProfilePageLoadSampling extends CostSamplingWithChannel{
    @Override
    protected String getKey() {
        return "personal_profile_page_load_timecost";
    }
}
