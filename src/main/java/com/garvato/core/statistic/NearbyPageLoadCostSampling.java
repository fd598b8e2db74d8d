/*
 * Supplies the key string for this first-render time cost to the parent through getKey.
 */
package com.garvato.core.statistic;

/**
 * 附近页面第一次渲染的的响应的时间
 */
public class NearbyPageLoadCostSampling extends CostCommonOptionSampling{
    @Override
    protected String getKey() {
        return "nearby_page_load_timecost";
    }
}
