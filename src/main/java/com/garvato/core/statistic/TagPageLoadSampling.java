/*
 * Supplies the key string that the CostSamplingWithChannel parent obtains through getKey.
 */
package com.garvato.core.statistic;

public class TagPageLoadSampling extends CostSamplingWithChannel{
    @Override
    protected String getKey() {
        return "tag_page_load_timecost";
    }
}
