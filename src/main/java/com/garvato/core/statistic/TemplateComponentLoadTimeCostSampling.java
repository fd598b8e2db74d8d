/*
 * Supplies the key string for this component time cost to the parent through getKey.
 */
package com.garvato.core.statistic;

/**
 * 统计组件从加载到显示的耗时
 */
public class TemplateComponentLoadTimeCostSampling extends CostSamplingWithChannel{
    @Override
    protected String getKey() {
        return "template_component_load_timecost";
    }
}
