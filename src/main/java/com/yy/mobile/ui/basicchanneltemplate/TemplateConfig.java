/*
 * Holds one business's template setup as plain public fields (template id, business id and the
 * components it swaps in), and toString prints all three for logging.
 */
package com.yy.mobile.ui.basicchanneltemplate;

import com.yy.mobile.ui.basicchanneltemplate.component.ComponetConfig;

import java.util.List;

/**
 * 业务的模板配置：模板id、业务id和业务替换的组件。
 */
public class TemplateConfig {
    public long templateId;
    public String businessId;
    public List<ComponetConfig> componetConfigs;

    @Override
    public String toString() {
        return "TemplateConfig{templateId=" + templateId + ", businessId='" + businessId + "', componetConfigs="
                + componetConfigs + "}";
    }
}
