/*
 * Subclass of CostCommonOptionSampling whose getKey names the codec config request time-cost
 * sample.
 */
package com.garvato.core.statistic.mobilelive;

import com.garvato.core.statistic.CostCommonOptionSampling;

public class MobileLiveCodecConfigReqCostSampling extends CostCommonOptionSampling {
    @Override
    protected String getKey() {
        return "codec_config_req_timecost";
    }
}
